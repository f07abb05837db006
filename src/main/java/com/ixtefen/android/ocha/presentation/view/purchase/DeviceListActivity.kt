/*
 * Lists device licenses in a RecyclerView, with one header row above them. init sets the action
 * bar's back button to close the screen, then sets up the list's layout manager, divider and
 * adapter. It copies the licenses from deviceList, which must be set before init runs. Adapter
 * position 0 is the header, and position p shows items[p - 1]. Last-pay and expiry times are in
 * seconds. They are multiplied by 1000 and formatted as Buddhist-calendar dates. A license whose
 * expiry is already past shows an overdue note in red. View lookups go through findCachedView,
 * which keeps each view it finds in viewCache.
 */
package com.ixtefen.android.ocha.presentation.view.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R
import billing.model.DeviceGroup
import billing.model.DeviceLicense
import app.report.TimeUtils

open class DeviceListActivity : BaseActivity() {
    /**
     * Maps view ids to views. Only views that were found are stored, so an id that is missing is
     * looked up again on every call.
     */
    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    @JvmField
    protected var deviceList: DeviceGroup? = null
    private var adapter: DeviceAdapter? = null
    open fun init() {
        (findCachedView(R.id.actionBar) as OcActionBar).setActionListener(object :
            OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            override fun onActionClick() {}
        })
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        (findCachedView(
            R.id.recyclerView
        ) as RecyclerView).setLayoutManager(layoutManager)
        val itemDecoration = DividerItemDecoration(this, RecyclerView.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.oc_line_divider)
        itemDecoration.setDrawable(drawable!!)
        (findCachedView(
            R.id.recyclerView
        ) as RecyclerView).addItemDecoration(itemDecoration)
        adapter = DeviceAdapter()
        (findCachedView(
            R.id.recyclerView
        ) as RecyclerView).setAdapter(adapter)
        // A null group or a null license list leaves the list showing only the header row.
        if (deviceList != null && deviceList!!.deviceList != null) {
            val list = deviceList!!.deviceList!!.toList()
            if (adapter != null) {
                adapter!!.addItems(list)
            }
        }
    }

    private inner class DeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<DeviceLicense>()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Example: with 3 licenses, getItemCount is 4, and position 2 binds items[1]. The
            // header at position 0 binds nothing.
            if (position > 0) {
                // position 0 is the header row
                val deviceLicense = items[position - 1]
                val itemViewHolder = holder as ItemViewHolder
                itemViewHolder.snText.setText(deviceLicense.serialNumber)
                itemViewHolder.productText.setText(deviceLicense.name)
                // Holders are reused, so the date is reset to "-" first. Without this, a license
                // with no last-pay date would show the previous row's date.
                itemViewHolder.dateText.setText("-")
                if (deviceLicense.lastPayDate != null) {
                    val timeStamp: Long = deviceLicense.lastPayDate.toLong()
                    itemViewHolder.dateText.setText(
                        DateTimeUtils.formatDateBuddhist(
                            DialogHelper2.dateSlashFormat,
                            timeStamp * 1000
                        )
                    )
                }
                // Both values are in seconds, and the comparison is strict. Expiry 1000 against
                // now 1001 is overdue, while an expiry equal to now is not.
                if (deviceLicense.expiry < TimeUtils.currentTimeSeconds()) {
                    itemViewHolder.expiryText.setText(
                        DateTimeUtils.formatDateBuddhist(
                            DialogHelper2.dateSlashFormat,
                            deviceLicense.expiry * 1000
                        ) + "\n(" + getString(
                            R.string.oc_label_overdue
                        ) + ")"
                    )
                    // The color is set in both branches, so a reused holder never keeps red text
                    // from an overdue row.
                    itemViewHolder.expiryText.setTextColor(
                        ContextCompat.getColor(
                            this@DeviceListActivity,
                            R.color.oc_common_text_red
                        )
                    )
                } else {
                    itemViewHolder.expiryText.setText(
                        DateTimeUtils.formatDateBuddhist(
                            DialogHelper2.dateSlashFormat,
                            deviceLicense.expiry * 1000
                        )
                    )
                    itemViewHolder.expiryText.setTextColor(
                        ContextCompat.getColor(
                            this@DeviceListActivity,
                            R.color.oc_text_dark
                        )
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Type 1 comes from getItemViewType for every position except 0, and type 0 gets the
            // header layout.
            return if (viewType == 1) {
                ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.ocha_item_device, parent,
                        false
                    )
                )
            } else {
                HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.ocha_view_hardware_list_header, parent,
                        false
                    )
                )
            }
        }

        fun addItems(list: List<DeviceLicense>?) {
            // A null or empty list returns early and sends no change notification.
            if (list == null || list.isEmpty()) {
                return
            }
            val start = items.size
            items.addAll(list)
            this.notifyItemRangeInserted(start, list.size)
        }

        override fun getItemCount(): Int {
            // One extra row is counted for the header, so an empty list still has a count of 1.
            return 1 + items.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }
    }

    private inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val snText: OcTextView
        val productText: OcTextView
        val dateText: OcTextView
        val expiryText: OcTextView

        init {
            snText = itemView.findViewById<View>(R.id.oc_rental_sn) as OcTextView
            productText = itemView.findViewById<View>(R.id.oc_rental_product) as OcTextView
            dateText = itemView.findViewById<View>(R.id.oc_rental_date) as OcTextView
            expiryText = itemView.findViewById<View>(R.id.oc_rental_expiry) as OcTextView
        }
    }

    open fun findCachedView(viewId: Int): View? {
        // If the view is not yet cached, findViewById is called. A null result is returned as-is
        // and not stored.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }
}
