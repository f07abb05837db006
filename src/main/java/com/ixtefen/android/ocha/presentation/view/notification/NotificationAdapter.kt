/*
 * Shows announcements as timeline rows in a RecyclerView and sends row clicks to a listener.
 * onCreateViewHolder sets up each row once: its width, click handling, link touch handling, and a
 * one-time report of the vertical divider's screen x to the constructor callback. onBindViewHolder
 * then passes the item and its position to NotificationViewHolder.bind, which fills in the date,
 * time, poster, title and body. Binding reads the previous entry of the shared items list to
 * decide whether to show the date header, so the order of items decides which rows show a date.
 */
package com.ixtefen.android.ocha.presentation.view.notification

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.announcement.Announcement
import com.bumptech.glide.Glide
import app.report.StringUtils
import com.ixtefen.android.ocha.presentation.widget.OcViewHolderAdapterBase
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_
import com.ochapos.th.R

class NotificationAdapter(private val verticalLineX: (Int) -> Unit) :
    OcViewHolderAdapterBase<Announcement?, RecyclerView.ViewHolder>() {

    /**
     * Stays null until setItemClickListener is called; until then, row clicks do nothing.
     */
    private var itemClickListener: ((item: Announcement?, pos: Int) -> Unit)? = null
    fun setItemClickListener(itemClickListener: ((item: Announcement?, pos: Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateView(R.layout.ocha_notification_view, parent)
        val holder = NotificationViewHolder(view)

        // The listener removes itself after its first layout pass. So verticalLineX runs once for
        // each created holder, not on every bind, and it receives the divider's x position in
        // screen coordinates.
        holder.verticalDividerView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val location: IntArray = intArrayOf(0, 0)
                    holder.verticalDividerView.getLocationOnScreen(location)
                    verticalLineX(location[0])
                    holder.verticalDividerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        // set width with constraint on screen width
        holder.itemLayout.layoutParams.width = (CommonHelper.getScreenWidth(parent.context) -
                (parent.context.resources.getDimension(R.dimen.oc_margin_noti_timeline) * 2) -
                (parent.context.resources.getDimension(R.dimen.oc_now_massive_margin) * 2)).toInt()

        // assign click event
        holder.itemLayout.setOnClickListener { clickedView ->
            clickedView.isEnabled = false
            // The position is read when the click happens rather than when the holder is created,
            // so a recycled holder reports the item it currently shows. The row is disabled only
            // while the listener runs, and is enabled again as soon as the listener returns.
            itemClickListener?.invoke(items[holder.adapterPosition], holder.adapterPosition)
            clickedView.isEnabled = true
        }

        // Without this movement method, the clickable span that bind puts into the body text would
        // not receive touches.
        holder.bodyText.movementMethod = LinkMovementMethod.getInstance()

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as NotificationViewHolder).bind(items[position], position)
    }

    /**
     * Declared as an inner class so bind can read the adapter's items and compare each row with
     * the one before it.
     */
    inner class NotificationViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val context: Context = view.context
        private val dotImage: ImageView = view.findViewById(R.id.ivDot)
        private val dateText: TextView = view.findViewById(R.id.tvDate)
        private val timeText: TextView = view.findViewById(R.id.tvTime)
        private val titleText: TextView = view.findViewById(R.id.tvTitle)
        private val posterImage: ImageView = view.findViewById(R.id.ivPoster)
        private val dividerView: View = view.findViewById(R.id.divider)
        private val checkDetailLayout: FrameLayout = view.findViewById(R.id.layoutCheckDetail)
        /**
         * These three views are public because onCreateViewHolder configures them directly.
         */
        val bodyText: TextView = view.findViewById(R.id.tvBody)
        val verticalDividerView: View = view.findViewById(R.id.verticalDivider)
        val itemLayout: View = view.findViewById(R.id.layoutNotiItem)

        fun bind(item: Announcement?, position: Int) {
            // A null item returns at once, so the row keeps whatever text and visibility an
            // earlier bind gave it.
            if (item == null) return

            // set date and time
            val dateTimePair: Pair<String, String> = DateTimeUtils.formatRelativeDay(
                context, item.deliveryTime, OchaApp.getInstance().language
            )
            // formatRelativeDay returns a pair whose first part is the date label and whose second
            // part is the time label.
            dateText.text = dateTimePair.first
            timeText.text = dateTimePair.second

            // hide duplicate date
            if (position != 0) {
                // A null neighbour counts as time 0L. For example, with rows at 09:00 and 15:00 on
                // the same day, the second row hides its date and dot, so the day shows only once.
                val previousCreationTime = items[position - 1]?.deliveryTime ?: 0L
                val currentCreationTime = items[position]?.deliveryTime ?: 0L
                if (DateTimeUtils.isSameDay(previousCreationTime, currentCreationTime)) {
                    dateText.visibility = View.GONE
                    dotImage.visibility = View.GONE
                } else {
                    // Both branches set visibility explicitly because recycled holders may still
                    // carry GONE from an earlier row.
                    dateText.visibility = View.VISIBLE
                    dotImage.visibility = View.VISIBLE
                }
            } else {
                dateText.visibility = View.VISIBLE
                dotImage.visibility = View.VISIBLE
            }

            // load image
            if (!StringUtils.isEmpty(item.image)) {
                posterImage.visibility = View.VISIBLE
                // Glide loads the image into the poster view, center-cropped.
                Glide.with(context).load(item.image).centerCrop().into(posterImage)
            } else {
                posterImage.visibility = View.GONE
            }

            // text title
            titleText.text = item.title

            // hide "check detail" section and divider when there is no link
            if (StringUtils.isEmpty(item.link)) {
                // Links are not shown in this section itself; only the divider and the detail
                // section's visibility depend on the link being present.
                dividerView.visibility = View.GONE
                checkDetailLayout.visibility = View.GONE
            } else {
                dividerView.visibility = View.VISIBLE
                checkDetailLayout.visibility = View.VISIBLE
            }

            // text body - html text will be passed here
            var notificationBody = item.body
            // Only the first "<a>" and the first "</a>" are found, so any later tag pair gets no
            // span.
            var subStringTagStart = notificationBody.indexOf("<a>")
            val subStringTagEnd = notificationBody.indexOf("</a>")

            // An empty body clears bodyText.
            if (StringUtils.isEmpty(notificationBody)) {
                bodyText.text = ""
                return
            }

            // If either tag is missing, the body is shown as plain text, tags included.
            if (subStringTagStart == -1 || subStringTagEnd == -1) {
                bodyText.text = item.body
                return
            }

            val tagLength: Int = 3
            // Moving past the three characters of "<a>" makes the start index point at the link
            // text. For example, in "Go <a>abc</a>" the start goes from 3 to 6, "</a>" is at 9,
            // and the text between them is "abc".
            subStringTagStart += tagLength

            // skip when the tags do not enclose a valid range
            if (subStringTagStart >= notificationBody.length || subStringTagEnd < 0 || subStringTagStart > subStringTagEnd) return

            // link between <a> and </a>
            val subString: String = notificationBody.substring(subStringTagStart, subStringTagEnd)

            // remove both <a> and </a> from notificationBody
            notificationBody = notificationBody.replace("<a>".toRegex(), "").replace("</a>".toRegex(), "")

            // set clickable span for the link from notificationBody
            val builder = OcClickSpannableBuilder(notificationBody.trim())
            // The span is placed on the trimmed link text inside the trimmed body, which has its
            // tags removed, and is colored with the green button color.
            builder.setClickableSpan(subString.trim(), false,
                ContextCompat.getColor(context, R.color.oc_green_button),
                null,
                OcClickSpannableBuilder.ClickCallback {
                    // The untrimmed text between the tags is used as the URL for the web view
                    // screen.
                    WebviewActivity_.intentBuilder(view.context).url(subString).start()
                }
            )
            // Setting the builder as the text keeps its span, which the movement method makes
            // tappable.
            bodyText.text = builder
        }
    }
}
