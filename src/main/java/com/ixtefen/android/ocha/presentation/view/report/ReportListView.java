/*
 * Defines what a report tab and the report screen exchange. The screen pushes in the filter, the
 * date text and the listener. The tab's presenter then drives the state setters and delivers a
 * summary response, one summary detail or a list of enum values. Load failures and other errors
 * arrive on the separate showLoadError and onError methods.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import java.util.List;

import address.model.EnumConfig;
import app.mvp.BaseView;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;

/**
 * A tab of the report screen: it is handed the filter, the date text and the screen's listener,
 * shows the loading, exporting and empty states, and shows what its presenter loaded.
 */
public interface ReportListView extends BaseView {
    void setFilter(ReportFilter filter);

    void setDateText(String dateText);

    void setReportListener(ReportActivity.ReportListener listener);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void setExporting(boolean saving);

    void showEmptyView();

    void showLoadError(Throwable t);

    void onError(Throwable t);

    void showSummary(ReportResponse report);

    void showSummaryDetail(ReportData report);

    void showItems(List<EnumConfig.EnumValue> filterResult);

    /**
     * Called when the report screen closes; tabs that hold a presenter release it here.
     */
    default void onDestroy() {
    }
}
