/*
 * Shows the announcement list and pages through it, working with a NotificationPresenter. The
 * presenter is created and injected in init, then calls back showNotifications,
 * appendNotifications and setInProgress. A first load or a refresh passes a null cursor and
 * replaces the list. Scrolling to the last row passes the last item as the cursor and appends. The
 * inProgress and hasMore fields stop overlapping requests, and stop requests once the end is
 * reached. Opening the screen cancels all system notifications and marks every announcement read.
 * Tapping an announcement records a tracking event and opens its link.
 */
package com.ixtefen.android.ocha.presentation.view.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.announcement.Announcement
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity
import com.ochapos.th.R
import app.notification.NotificationUriMatcher
import app.common.Logger2
import tracking.TrackingEvent
import app.report.StringUtils

open class NotificationActivity : EditTextHelperActivity(), NotificationView {

    private var presenter: NotificationPresenter? = null
    lateinit var mAdapter: NotificationAdapter
    private var inProgress = false
    private var hasMore = false
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    public override fun getContext() = this

    /**
     * Replaces the whole list, stops the refresh spinner and shows or hides the empty view. A null
     * list is ignored.
     */
    override fun showNotifications(notificationList: List<Announcement>?, hasMore: Boolean) {
        notificationList ?: return

        mAdapter.setItems(notificationList)
        this.hasMore = hasMore
        (findCachedViewById(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false

        updateEmptyState()
    }

    /**
     * Sets the items when the adapter is empty and adds them at the end otherwise.
     */
    override fun appendNotifications(notificationList: List<Announcement>?, hasMore: Boolean) {
        notificationList ?: return
        if (mAdapter.itemCount == 0)
            mAdapter.setItems(notificationList)
        else
            mAdapter.addItems(notificationList)
        this.hasMore = hasMore
    }

    /**
     * Stops early when navigationController is null, because the presenter has to be injected
     * before it is used.
     */
    public fun init() {
        navigationController ?: return

        presenter = NotificationPresenter(this)
        navigationController.inject(presenter)

        // The adapter reports a horizontal centre, and the indicator view is moved there and
        // shown.
        mAdapter = NotificationAdapter { centerX ->
            findCachedViewById(R.id.indicatorView)!!.x = centerX.toFloat()
            findCachedViewById(R.id.indicatorView)!!.visibility = View.VISIBLE
        }

        val layoutManager = LinearLayoutManager(this)
        (findCachedViewById(R.id.notificationList) as RecyclerView).layoutManager = layoutManager
        (findCachedViewById(R.id.notificationList) as RecyclerView).adapter = mAdapter
        (findCachedViewById(R.id.notificationList) as RecyclerView).scrollBarFadeDuration = 0
        (findCachedViewById(R.id.notificationList) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findLastVisibleItemPosition()
                // Loads more only when idle and when the last visible row is the last item. For
                // example, 20 items with last visible position 19 gives 20 <= 20, so a load
                // starts.
                if (!inProgress && totalItemCount <= (pastVisibleItems + 1)) {
                    if (hasMore) {
                        try {
                            (findCachedViewById(R.id.loadMoreProgress) as ProgressBar).visibility = View.VISIBLE
                            // The last loaded item is the cursor for the next page. Any exception
                            // is only logged.
                            presenter?.loadNotifications(mAdapter.getItem(mAdapter.itemCount - 1))
                        } catch (e: Exception) {
                            Logger2.e(e)
                        }

                    }
                }
            }
        })
        mAdapter.setItemClickListener { announcement, position ->
            val event = TrackingEvent("click", "ocha_push_noti_click", null, "unread_noti")
            // In Kotlin, "" + null gives "null", so a null announcement is tracked with that id.
            event.setNotificationId("" + announcement?.serverId)
            analytics.track(event)


            announcement?.let {
                if (!StringUtils.isEmpty(it.link)) {
                    val intent = Intent()
                    val uri = Uri.parse(it.link)

                    // Links the URI matcher recognises open a page; all others open in a web view.
                    val match = NotificationUriMatcher.INSTANCE.matcher.match(uri)
                    if (match != UriMatcher.NO_MATCH)
                        intent.action = "com.ixtefen.android.ocha.presentation.DEEPLINK_TO_PAGE"
                    else
                        intent.action = "com.ixtefen.android.ocha.presentation.DEEPLINK_TO_WEBVIEW"

                    intent.data = uri
                    intent.putExtra("NOTIFICATION_SERVER_ID", it.serverId)
                    intent.putExtra("NOTIFICATION_TITLE", it.title)
                    intent.putExtra("NOTIFICATION_BODY", it.body)
                    intent.putExtra("PUSH_DATE", it.deliveryTime)
                    intent.putExtra("NOTIFICATION_LINK", it.link)
                    intent.putExtra("NOTIFICATION_IMAGE_PATH", it.image)

                    // If no activity handles the intent, a toast tells the user the page was not
                    // found.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(getContext(), R.string.oc_page_not_found, Toast.LENGTH_SHORT).show()
                        Logger2.e(e)
                    }

                }
            }
        }
        (findCachedViewById(R.id.swipeRefresh) as SwipeRefreshLayout).setOnRefreshListener { onRefresh() }

        // Clears all of the app's notifications from the system tray when this screen opens.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()

        // Starts the presenter, marks everything read, then requests the first page with a null
        // cursor.
        presenter?.onStart()
        presenter?.markAllNotificationsRead()
        presenter?.loadNotifications(null)
    }

    /**
     * A null cursor reloads from the start, and showNotifications then replaces the list.
     */
    private fun onRefresh() {
        presenter?.loadNotifications(null)
    }


    /**
     * The full-screen loader shows only for a load that has neither the swipe spinner nor the
     * load-more bar visible, which is the first load. Turning progress off hides all three
     * indicators.
     */
    override fun setInProgress(isInProgress: Boolean) {
        inProgress = isInProgress
        if (inProgress) {
            if (!(findCachedViewById(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing && (findCachedViewById(R.id.loadMoreProgress) as ProgressBar).visibility == View.GONE)
                (findCachedViewById(R.id.loadingContainer) as FrameLayout).visibility = View.VISIBLE //To show ProgressBar while first loading
        } else {
            (findCachedViewById(R.id.loadMoreProgress) as ProgressBar).visibility = View.GONE
            (findCachedViewById(R.id.loadingContainer) as FrameLayout).visibility = View.GONE
            (findCachedViewById(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
        }
    }

    private fun updateEmptyState() {
        if (mAdapter.getItems().isEmpty()) (findCachedViewById(R.id.emptyView) as LinearLayout).visibility = View.VISIBLE
        else (findCachedViewById(R.id.emptyView) as LinearLayout).visibility = View.GONE
    }

    /**
     * A view is cached only when findViewById finds it. A missing id is looked up again on the
     * next call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }
}
