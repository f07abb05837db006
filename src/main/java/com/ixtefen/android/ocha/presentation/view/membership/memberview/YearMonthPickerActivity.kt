/*
 * Shows day, month and year pickers that start from a passed date or from yesterday, and returns
 * the chosen day at 00:00 as milliseconds in the SELECTED_TIME extra. When
 * CommonHelper.isFeatureAvailable() is true, the year picker shows years 543 higher, and every
 * read subtracts yearOffset again. updateDayRange keeps the day picker's maximum at the length of
 * the shown month whenever the month or the year changes. confirmSelection refuses any date after
 * today.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberview

import android.app.Activity
import android.content.Intent
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import android.widget.NumberPicker
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ochapos.th.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.ViewById
import java.util.Calendar

/**
 * Choose a date with year, month and day pickers.
 */
@EActivity(R.layout.oc_act_year_month_picker)
open class YearMonthPickerActivity : BaseActivity() {

    companion object

    /**
     * Year, month (1 to 12) and day passed in; all three at zero means no date was given.
     */
    @Extra
    @JvmField
    protected var year: Int = 0

    @Extra
    @JvmField
    protected var month: Int = 0

    @Extra
    @JvmField
    protected var day: Int = 0

    @ViewById(R.id.edtDay)
    protected lateinit var edtDay: NumberPicker

    @ViewById(R.id.edtMonth)
    protected lateinit var edtMonth: NumberPicker

    @ViewById(R.id.edtYear)
    protected lateinit var edtYear: NumberPicker

    // Offset of a year to the numbers displayed on screen due to the Buddhist calendar in Thai.
    private var yearOffset: Int = 0

    @AfterViews
    fun init() {
        if (CommonHelper.isFeatureAvailable()) {
            yearOffset = 543
        }
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_MONTH, -1)

        // Default to yesterday when no date was passed in.
        if (year == 0 && month == 0 && day == 0) {
            year = yesterday.get(Calendar.YEAR)
            month = yesterday.get(Calendar.MONTH) + 1
            day = yesterday.get(Calendar.DAY_OF_MONTH)
        }

        // From here year holds the displayed value, e.g. 2024 becomes 2567 when the offset is set.
        year += yearOffset

        edtDay.minValue = 1
        edtDay.maxValue = 31
        edtMonth.minValue = 1
        edtMonth.maxValue = 12
        edtDay!!.value = day
        edtMonth!!.value = month
        edtYear!!.minValue = 1900 + yearOffset
        // The newest selectable year is yesterday's, so on the first day of a year the current
        // year cannot be picked.
        edtYear.maxValue = yesterday.get(Calendar.YEAR) + yearOffset
        edtYear.value = year
        // Keep the day range within the length of the chosen month.
        updateDayRange()
        edtMonth.setOnValueChangedListener { _, _, _ -> updateDayRange() }
        edtYear.setOnValueChangedListener { _, _, _ -> updateDayRange() }
    }

    private fun updateDayRange() {
        val monthStart = Calendar.getInstance()
        monthStart.clear()
        // The month picker counts from 1 while Calendar months count from 0; e.g. a shown February
        // 2567 maps to February 2024, whose maximum is 29.
        monthStart.set(edtYear.value - yearOffset, edtMonth.value - 1, 1)
        // NumberPicker lowers a current value above the new maximum to that maximum, so day 31
        // becomes 29 when switching to February 2024.
        edtDay.maxValue = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    @Click(R.id.btnCancel)
    fun cancel() {
        // Cancelling goes through the back handling, so no result is set here.
        onBackPressed()
    }

    @Click(R.id.btnConfirm)
    fun confirmSelection() {
        val resultIntent = Intent()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, edtYear!!.value - yearOffset)
        calendar.set(Calendar.MONTH, edtMonth!!.value - 1)
        calendar.set(Calendar.DAY_OF_MONTH, edtDay!!.value)
        // The time fields are zeroed so that the value marks the start of the chosen day.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val selectedTimeMillis = calendar.timeInMillis

        // Prevent users from choosing a future date.
        val currentCalendar = Calendar.getInstance()
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0)
        currentCalendar.set(Calendar.MINUTE, 0)
        // Today is also taken at 00:00, so a later day fails this check, shows a toast and keeps
        // the screen open without a result.
        if (selectedTimeMillis <= currentCalendar.timeInMillis) {
            resultIntent.putExtra("SELECTED_TIME", selectedTimeMillis)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            DialogHelper2.showToastResWithIcon(R.string.oc_msg_select_birthday_time, 2131231371)
        }
    }
}
