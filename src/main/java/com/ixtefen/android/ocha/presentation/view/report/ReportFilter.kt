/*
 * Mutable value holder for a report query: start and end times, start and end window values, a
 * filter type, a delivery flag, a date rollback flag, and a settlement hour and minute. The
 * constructor properties are private vars, so they are read and written through explicit getters
 * and setters. As a data class, its generated equals, hashCode and copy still cover all nine
 * properties. BaseReportView compares filters through hasDifferentTimeRange and
 * isFilterTypeChanged to decide whether a report reloads.
 */
package com.ixtefen.android.ocha.presentation.view.report

data class ReportFilter(
        private var startTime: Long = 0L,
        private var endTime: Long = 0L,
        private var startWnd: Long = 0L,
        private var endWnd: Long = 0L,
        private var filterType: Int = 0,
        private var enableDelivery: Boolean = false,
        private var shouldRollBackDate: Boolean = false,
        private var settleHour: Int = 0,
        private var settleMin: Int = 0
) {

    /**
     * Only the four Long range fields take part. Example: filters that differ only in endWnd (5
     * versus 6) return true, while filters differing only in filterType or settleHour return
     * false.
     */
    fun hasDifferentTimeRange(filter: ReportFilter): Boolean {
        return startTime != filter.startTime ||
                endTime != filter.endTime ||
                startWnd != filter.startWnd ||
                endWnd != filter.endWnd
    }

    fun isEnableDelivery(): Boolean {
        return enableDelivery
    }

    fun getEndTime(): Long {
        return endTime
    }

    fun getEndWnd(): Long {
        return endWnd
    }

    fun getFilterType(): Int {
        return filterType
    }

    fun getSettleHour(): Int {
        return settleHour
    }

    fun getSettleMin(): Int {
        return settleMin
    }

    fun isShouldRollBackDate(): Boolean {
        return shouldRollBackDate
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun getStartWnd(): Long {
        return startWnd
    }

    /**
     * Compares filterType alone and ignores every other field.
     */
    fun isFilterTypeChanged(filter: ReportFilter): Boolean {
        return filterType != filter.filterType
    }

    /**
     * A default-constructed filter is invalid, since both times start at 0. The window fields are
     * not checked, and neither is whether startTime comes before endTime.
     */
    fun isValid(): Boolean {
        return (startTime != 0L && endTime != 0L)
    }

    fun setEnableDelivery(enableDelivery: Boolean) {
        this.enableDelivery = enableDelivery
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun setEndWnd(endWnd: Long) {
        this.endWnd = endWnd
    }

    fun setFilterType(filterType: Int) {
        this.filterType = filterType
    }

    fun setSettleHour(settleHour: Int) {
        this.settleHour = settleHour
    }

    fun setSettleMin(settleMin: Int) {
        this.settleMin = settleMin
    }

    fun setShouldRollBackDate(shouldRollBackDate: Boolean) {
        this.shouldRollBackDate = shouldRollBackDate
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setStartWnd(startWnd: Long) {
        this.startWnd = startWnd
    }

    /**
     * Replaces the generated data class string and labels the output "UIReportFilter" instead of
     * the class's own name.
     */
    override fun toString(): String {
        return "UIReportFilter(startTime=$startTime, endTime=$endTime, startWnd=$startWnd, endWnd=$endWnd" +
                ", filterType=$filterType, enableDelivery=$enableDelivery, shouldRollBackDate=$shouldRollBackDate" +
                ", settleHour=$settleHour, settleMin=$settleMin)"
    }
}
