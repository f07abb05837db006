/*
 * Lists print requests that failed and lets the user retry or discard one row or all of them.
 * Every action goes to PrintingRequestPresenter, which reports back through showPrintingRequests,
 * removeRequests and setInProgress. The inner adapter keeps the rows in an id-keyed map and uses
 * each row's queueNumber as a marker: 0 means still failed, and 1 means a retry was sent. When the
 * user closes the screen, the activity returns the number of rows still marked 0. init must run
 * before anything touches mPresenter, because the presenter is created there.
 */
package com.ixtefen.android.ocha.presentation.view.setting

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.BasePresenter
import app.setting.presenter.PrintingRequestPresenter
import app.report.StringUtils
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintingRequestUIData
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ochapos.th.R

open class PrintQueueActivity : BaseActivity(), PrinterSettingView3 {
    private lateinit var mPresenter: PrintingRequestPresenter
    private val selectedIds = ArrayList<String>()
    /**
     * Created along with the activity, so the close and retry-all listeners can read it before the
     * presenter has sent any data.
     */
    private val adapter = PrintQueueAdapter()


    /**
     * Builds the presenter and wires all the buttons and the list. Only then does it start
     * monitoring and loading, so that results arriving from the presenter find the adapter already
     * attached.
     */
    fun init() {
        mPresenter = PrintingRequestPresenter(this)
        navigationController.inject(mPresenter)
        findViewById<ImageView>(R.id.closeIcon).setOnClickListener { view ->
            val returnIntent = Intent()
            // The result counts rows whose queueNumber is still 0. For example, with three rows
            // where one was retried and set to 1, the result is 2.
            returnIntent.putExtra("FAILED_PRINTING_COUNT", adapter.countFailedItems());
            setResult(Activity.RESULT_OK, returnIntent);
            finish()
        }
        // Discarding everything needs the user's confirmation. The ids are only collected when the
        // dialog's positive button is pressed.
        findViewById<OcTextView>(R.id.discardAllButton).setOnClickListener { view ->
            val dialog = MaterialDialog.Builder(this)
                .content(R.string.oc_confirm_to_discard_all_printing)
                .positiveText(R.string.oc_button_discard)
                .negativeText(R.string.oc_button_cancel)
                .onPositive { dialog: MaterialDialog, which: DialogAction ->
                    discardAll(
                        dialog,
                        which
                    )
                }
                .onNegative { dialog: MaterialDialog, which: DialogAction ->
                    dismissDialog(
                        dialog,
                        which
                    )
                }
                .build()
            DialogHelper2.showDialog(dialog)
        }
        findViewById<OcTextView>(R.id.retryAllButton).setOnClickListener { view ->
            adapter.markAllInProgress()
            val ids = ArrayList<String>()
            ids.addAll(adapter.itemMap.keys)
            // The ids are sorted as strings, so "10" comes before "9". The discard path sends its
            // ids unsorted.
            ids.sort()
            mPresenter.retryFailedPrintingRequests(ids);
        }
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.printRequestList).run {
            setLayoutManager(layoutManager)
            val dividerItemDecoration = DividerItemDecoration(this@PrintQueueActivity,
                DividerItemDecoration.VERTICAL)
            var drawable:Drawable = ContextCompat.getDrawable(this@PrintQueueActivity, R.drawable.oc_line_divider)!!
            dividerItemDecoration.setDrawable(drawable!!)
            addItemDecoration(dividerItemDecoration)
            setAdapter(this@PrintQueueActivity.adapter)
        }
        mPresenter.monitorPrinting()
        mPresenter.loadFailedPrintingRequests()
    }

    /**
     * Takes a snapshot of every id in the map. Rows stay on screen until the presenter confirms
     * them through removeRequests.
     */
    private fun discardAll(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
        val ids = ArrayList<String>()
        ids.addAll(adapter.itemMap.keys)
        mPresenter.discardFailedPrintingRequests(ids);
    }

    private fun dismissDialog(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }

    override fun getPresenter(): BasePresenter<PrinterSettingView3> {
        return mPresenter
    }

    /**
     * Called by the presenter with the ids it has handled. This also clears the adapter's
     * in-progress lock.
     */
    override fun removeRequests(idList: List<String>) {
        adapter.removeByIds(idList)
    }

    /**
     * Replaces the whole list with the presenter's data.
     */
    override fun showPrintingRequests(uiDataList: List<PrintingRequestUIData>) {
        adapter.setItems(uiDataList)
    }

    /**
     * Shows or hides the screen-wide progress view. This is separate from the status indicator on
     * each row.
     */
    override fun setInProgress(inProgress: Boolean) {
        findViewById<View>(R.id.progressView).run {
            setVisibility(if (inProgress) View.VISIBLE else View.GONE)
        }
    }

    private class PrintRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textRefName: OcTextView = itemView.findViewById(R.id.oc_text_ref_name)
        val textActions: OcTextView = itemView.findViewById(R.id.oc_text_actions)
        val textTime: OcTextView = itemView.findViewById(R.id.oc_text_time)
        val textPrinters: OcTextView = itemView.findViewById(R.id.oc_text_printers)
        val iconDiscard: ImageView = itemView.findViewById(R.id.oc_ic_discard)
        val iconRetry: ImageView = itemView.findViewById(R.id.oc_ic_retry)
        /**
         * Typed as View because only its visibility is changed.
         */
        val textStatus: View = itemView.findViewById(R.id.oc_text_status)
    }

    /**
     * Declared inner so the rows can reach mPresenter and the activity's getString.
     */
    private inner class PrintQueueAdapter : RecyclerView.Adapter<PrintRequestViewHolder>() {
        /**
         * A positional copy of itemMap's values, rebuilt after every change so that getItemCount
         * and binding follow the map's order.
         */
        private val items = ArrayList<PrintingRequestUIData>()
        /**
         * Insertion-ordered. Putting an id again replaces its value but keeps its first position.
         */
        val itemMap = LinkedHashMap<String, PrintingRequestUIData>()
        /**
         * Set by retry-all. While true, every bound row shows its status and has its buttons
         * disabled.
         */
        private var inProgress = false
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PrintRequestViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.oc_view_print_request, parent, false)
            return PrintRequestViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: PrintRequestViewHolder, position: Int) {
            val uiData = items[position]
            holder.textStatus.setVisibility(if (inProgress) View.VISIBLE else View.GONE)
            holder.iconRetry.setEnabled(!inProgress)
            holder.iconDiscard.setEnabled(!inProgress)
            // The row name is chosen in this order: table label, then for a cart a take-away name,
            // then "area + table" for a virtual table, then "table N" when tableNumber > 0, and
            // finally the cart name.
            if (!StringUtils.isEmpty(uiData.tableLabel)) {
                holder.textRefName.text = uiData.tableLabel
            } else {
                val cart: Cart? = uiData.cart
                if (cart != null) {
                    if (cart.dineType == DineType.TAKE_AWAY.id) {
                        holder.textRefName.text = cart.name
                    } else if (cart.isVirtualTable) {
                        holder.textRefName.text =
                            this@PrintQueueActivity.getString(R.string.oc_label_table_name_w_area_x,
                                cart.activeTableOrder.areaName, cart.activeTableOrder.tableName)
                    } else if (cart.tableNumber > 0) {
                        holder.textRefName.text = this@PrintQueueActivity.getString(
                            R.string.oc_label_table_name_x,
                            cart.tableNumber.toString()
                        )
                    } else {
                        holder.textRefName.text = cart.name
                    }
                }
            }
            var actions = ""
            // Indices 0 to 6 each append a localized label. Every index, known or not, then
            // appends ", ". For example, [0,2] gives "label0, label2, ", and the last separator is
            // removed below.
            uiData.selectedIndices.iterator().forEach { index ->
                when (index) {
                    0 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_label_new_bill))
                    }
                    1 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_label_add_item))
                    }
                    2 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_button_delete_item))
                    }
                    3 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_label_move_table))
                    }
                    4 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_label_return_item))
                    }
                    5 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_label_change_no_of_customer))
                    }
                    6 -> {
                        actions += (this@PrintQueueActivity.getString(R.string.oc_label_change_note))
                    }
                }
                actions += ", "
            }
            actions = actions.removeSuffix(", ")
            holder.textActions.text = actions
            // Only a positive timestamp is formatted, using the Buddhist calendar. A null or zero
            // timestamp leaves the time text as it is.
            val ts = uiData.timestamp?.toLong()
            if (ts != null && ts > 0L) {
                holder.textTime.text =
                    DateTimeUtils.formatDateBuddhist(DialogHelper2.timeSecondsFormat, ts)
            }

            var printers = ""
            // Joins the printer names with ", " and drops the trailing separator, so one printer
            // shows just its name.
            uiData.printingItems.iterator().forEach { printer ->
                printers += printer.name
                printers += ", "
            }
            printers = printers.removeSuffix(", ")
            holder.textPrinters.text = printers
            // Asks the presenter to discard only this row. The row remains until removeRequests
            // arrives.
            holder.iconDiscard.setOnClickListener { view ->
                val ids = ArrayList<String>()
                ids.add(uiData.id);
                mPresenter.discardFailedPrintingRequests(ids);
            }
            holder.iconRetry.setOnClickListener { view ->
                // mark as retrying and lock the row until the result arrives
                uiData.queueNumber = 1;
                holder.textStatus.setVisibility(View.VISIBLE)
                holder.iconRetry.setEnabled(false)
                holder.iconDiscard.setEnabled(false)
                val ids = ArrayList<String>()
                ids.add(uiData.id);
                mPresenter.retryFailedPrintingRequests(ids);
            }
            // Even positions get a grey background. Odd positions have theirs cleared because
            // recycled holders may still carry the grey.
            if (position.rem(2) == 0) {
                holder.itemView.setBackgroundColor(
                    holder.itemView.context.getResources().getColor(R.color.oc_grey_30)
                );
            } else {
                holder.itemView.setBackground(null)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Ids not in the map are ignored. The list is rebuilt from the map, so the remaining rows
         * keep their order.
         */
        fun removeByIds(idList: List<String>) {
            inProgress = false
            for (id in idList) {
                itemMap.remove(id)
            }
            items.clear()
            items.addAll(itemMap.values)
            this.notifyDataSetChanged()
        }

        /**
         * Marks every row as retried, so countFailedItems returns 0 until the presenter sends new
         * data.
         */
        fun markAllInProgress() {
            inProgress = true
            for (i in itemMap.entries) {
                i.value.queueNumber = 1
            }
            this.notifyDataSetChanged()
        }

        /**
         * If an id appears twice, the later entry's data wins but keeps the position of the first.
         * A full reload also clears the lock.
         */
        fun setItems(data: List<PrintingRequestUIData>) {
            itemMap.clear()
            data.forEach { i ->
                itemMap[i.id] = i
            }
            inProgress = false
            items.clear()
            items.addAll(itemMap.values)
            this.notifyDataSetChanged()
        }

        fun countFailedItems(): Int {
            return itemMap.filterValues { i -> i.queueNumber == 0 }.size
        }

    }

}
