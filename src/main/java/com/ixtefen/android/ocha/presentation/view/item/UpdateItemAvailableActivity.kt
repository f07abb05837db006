/*
 * Edits an item's delivery-unavailability setting and saves it. AndroidAnnotations binds the views
 * and the itemId extra, then calls init. init creates and registers an AvailabilityPresenter,
 * wires the action bar and the switch, and asks the presenter to load the item. The presenter
 * answers through the LoadingView callbacks: showResult builds an editable DeliveryUnavailable
 * record from the item, the switch and the date-time pickers change that record, and Save hands it
 * back to the presenter. The record holds times in seconds, which are scaled to milliseconds for
 * display and for the pickers.
 */
package com.ixtefen.android.ocha.presentation.view.item

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import presentation.availability.AvailabilityPresenter
import presentation.availability.LoadingView
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView
import com.ixtefen.android.ocha.presentation.helper.StagingCartStore
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.view.activity.DateTimePickerActivity_
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.google.gson.Gson
import com.ochapos.th.R
import app.item.DeliveryUnavailable
import app.item.Item
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById
import java.util.Calendar

@EActivity(R.layout.oc_update_item_available_layout)
open class UpdateItemAvailableActivity : BaseActivity(), LoadingView<Item> {

    @ViewById(R.id.ioca_start_time)
    lateinit var mTvStartTime: TextView

    @ViewById(R.id.ioca_end_time)
    lateinit var mTvEndTime: TextView

    @ViewById(R.id.ll_start_time)
    lateinit var mStartTimeRow: LinearLayout

    @ViewById(R.id.ll_end_time)
    lateinit var mEndTimeRow: LinearLayout

    @ViewById(R.id.ioca_is_unavailable_switch)
    lateinit var mItemUnAvailableSwitchView: OcTitleSwitchRowView

    @ViewById(R.id.ioc_item_management)
    lateinit var mLoading: View

    private var presenter34: AvailabilityPresenter? = null

    /**
     * Filled from the launching intent by the generated subclass. If the extra is absent, the
     * empty string is passed unchanged to loadItem.
     */
    @JvmField
    @Extra
    var itemId = ""

    private lateinit var mItem: Item
    /**
     * Both fields are set only in showResult. Reading them earlier would throw, which is why the
     * Save and switch handlers check isInitialized first.
     */
    private lateinit var mDeliveryUnavailableRecordData: DeliveryUnavailable

    @AfterViews
    fun init() {
        // When navigationController is null, everything here is skipped, including loading the
        // item, and presenter34 stays null.
        navigationController?.apply {
            // Inside the inner apply, this refers to the new presenter, so it is the presenter
            // that registerPresenter receives.
            presenter34 = AvailabilityPresenter(this@UpdateItemAvailableActivity).apply {
                registerPresenter(this)
            }

            val actionbar = (findViewById<OcActionBar>(R.id.actionBar))
            actionbar.setActionListener(object : OcActionBar.OnActionBarClickListener {
                override fun onActionClick() {
                    // Save reads the record built in showResult, so tapping it before the item has
                    // loaded does nothing.
                    if (::mDeliveryUnavailableRecordData.isInitialized) {
                        presenter34?.saveAvailability(mDeliveryUnavailableRecordData)
                    }
                }

                override fun onNavClick() {
                    finish()
                }
            })

            // The switch shows or hides both time rows. Once the record exists, the switch also
            // copies its state into the record's enabled flag.
            mItemUnAvailableSwitchView.setSwitchListener { _, isChecked ->
                if (isChecked) {
                    mStartTimeRow.visibility = View.VISIBLE
                    mEndTimeRow.visibility = View.VISIBLE
                } else {
                    mStartTimeRow.visibility = View.GONE
                    mEndTimeRow.visibility = View.GONE
                }
                if (::mDeliveryUnavailableRecordData.isInitialized) {
                    mDeliveryUnavailableRecordData.enabled = isChecked
                }
            }

            presenter34!!.loadItem(itemId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's subscriptions. presenter34 is null if init skipped creating it.
        presenter34?.unsubscribe2()
    }

    override fun showResult(item: Item) {
        mItem = item
        // Every later edit and the save act on this record. The time rows get their click
        // listeners only here, so a picker cannot open before the record exists.
        mDeliveryUnavailableRecordData = DeliveryUnavailable(item.deliveryUnavailable)
        mItemUnAvailableSwitchView.setChecked(mDeliveryUnavailableRecordData.isUnavailableNow)

        // A time of zero or less means none is set, and the label keeps the text from the layout.
        if (mDeliveryUnavailableRecordData.unavailableStartTime > 0L) {
            mTvStartTime.text = DateTimeUtils.formatTodayOrDate(this, mDeliveryUnavailableRecordData.unavailableStartTime * 1000)
        }

        if (mDeliveryUnavailableRecordData.unavailableEndTime > 0L) {
            mTvEndTime.text = DateTimeUtils.formatTodayOrDate(this, mDeliveryUnavailableRecordData.unavailableEndTime * 1000)
        }

        mStartTimeRow.setOnClickListener {
            showStartTimePicker(mDeliveryUnavailableRecordData.unavailableStartTime * 1000)
        }
        mEndTimeRow.setOnClickListener {
            showEndTimePicker(mDeliveryUnavailableRecordData.unavailableEndTime * 1000)
        }
    }

    private fun showEndTimePicker(time: Long) {
        // A value of -1 in every field means there is nothing to preset. Otherwise the stored time
        // is split into fields, and Calendar's zero-based month is shifted by one, so a January
        // time gives month 1.
        var month = -1
        var day = -1
        var hour = -1
        var minute = -1
        if (time > 0L) {
            with(Calendar.getInstance()) {
                timeInMillis = time
                month = get(Calendar.MONTH) + 1
                day = get(Calendar.DAY_OF_MONTH)
                hour = get(Calendar.HOUR_OF_DAY)
                minute = get(Calendar.MINUTE)
            }
        }

        // Request code 1009 sends the result to onEndTimePicked, while 1008 is used for the start
        // time.
        DateTimePickerActivity_.createBuilder(this@UpdateItemAvailableActivity)
            .setMonthOfYear(month)
            .setDayOfMonth(day)
            .setHourOfDay(hour)
            .setMinutes(minute)
            .startForResult(1009)
    }
    @OnActivityResult(1009)
    fun onEndTimePicked(result: Int, @OnActivityResult.Extra time: Long) {
        // The picker returns milliseconds and the record stores seconds, so 90000 becomes 90. A
        // cancelled pick leaves the record unchanged.
        if (result == Activity.RESULT_OK) {
            updateEndTimeText(time / 1000)
        }
    }

    private fun showStartTimePicker(time: Long) {
        var month = -1
        var day = -1
        var hour = -1
        var minute = -1
        if (time > 0L) {
            with(Calendar.getInstance()) {
                timeInMillis = time
                month = get(Calendar.MONTH) + 1
                day = get(Calendar.DAY_OF_MONTH)
                hour = get(Calendar.HOUR_OF_DAY)
                minute = get(Calendar.MINUTE)
            }
        }
        DateTimePickerActivity_.createBuilder(this@UpdateItemAvailableActivity)
            .setMonthOfYear(month)
            .setDayOfMonth(day)
            .setHourOfDay(hour)
            .setMinutes(minute)
            .startForResult(1008)
    }

    @OnActivityResult(1008)
    fun onStartTimePicked(result: Int, @OnActivityResult.Extra time: Long) {
        if (result == Activity.RESULT_OK) {
            updateStartTimeText(time / 1000)
        }
    }

    /**
     * The new value goes into the record before it is formatted, so a later save sends it.
     */
    fun updateStartTimeText(time: Long) {
        mDeliveryUnavailableRecordData.unavailableStartTime = time
        mTvStartTime.text = DateTimeUtils.formatTodayOrDate(this, mDeliveryUnavailableRecordData.unavailableStartTime * 1000)
    }

    fun updateEndTimeText(time: Long) {
        mDeliveryUnavailableRecordData.unavailableEndTime = time
        mTvEndTime.text = DateTimeUtils.formatTodayOrDate(this, mDeliveryUnavailableRecordData.unavailableEndTime * 1000)
    }

    /**
     * Both branches close the screen. With true, it first returns RESULT_OK with the item's
     * clientId and the Gson JSON of StagingCartStore.prepareCart(mItem), which needs showResult to
     * have run. With false, no result is set, so the caller receives the default RESULT_CANCELED.
     */
    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            val i = Intent()
            i.putExtra(UpdateItemAvailableActivity.ITEM_ID_KEY, mItem.clientId)

            val gson = Gson()
            i.putExtra(UpdateItemAvailableActivity.EXTRA_ITEM_JSON, gson.toJson(StagingCartStore.prepareCart(mItem)))
            setResult(Activity.RESULT_OK, i)
        }
        finish()
    }

    /**
     * mLoading is shown here and hidden again by hideProgress.
     */
    override fun showEmpty() {
        mLoading.visibility = View.VISIBLE
    }

    override fun showErrorText(errorMsg: String) {
        // An empty message falls back to a generic string resource. Both toasts use the
        // weak-network icon.
        if (TextUtils.isEmpty(errorMsg)) {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.oc_toast_icon_weak_network)
        } else {
            DialogHelper2.showToastWithIcon(errorMsg, R.drawable.oc_toast_icon_weak_network)
        }
    }

    override fun showErrorMessage(resID: Int) {
        DialogHelper2.showToastById(resID)
    }

    override fun hideProgress() {
        mLoading.visibility = View.GONE
    }

    /**
     * Keys under which showLoading stores the result extras, so callers must read the extras by
     * these names.
     */
    companion object {
        const val EXTRA_ITEM_JSON: String = "EXTRA_ITEM"
        const val ITEM_ID_KEY: String = "ITEM_ID"
    }
}
