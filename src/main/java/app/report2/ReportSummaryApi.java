/*
 * Untyped report data by type, page and time, plus a summary, as rx Observables.
 */
package app.report2;

import evvarix.EvvaRixCheckResponseModel;

import rx.Observable;

public interface ReportSummaryApi {
    Observable<Object> getReportData(int type, int page, long time);

    Observable<EvvaRixCheckResponseModel> getSummary();
}
