package com.ixtefen.android.ocha.presentation.view.report;

import app.mvp.BaseView;
import address.selection.CompactSetting;

/**
 * The report screen as ReportPresenter drives it: the shop's settle time, the report's time range
 * and whether the all-day report is selected.
 */
public interface ReportTimeRangeView extends BaseView {
    void setSettleTimeValue(CompactSetting compactSetting);

    void setTimeRange(long startTime, long endTime, int startHour, int startMin, String dateString);

    void setAllDaySelected(boolean isAllDay);
}
