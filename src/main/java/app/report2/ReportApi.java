/*
 * Two report queries returned as rx Observables; getReport emits untyped Objects.
 */
package app.report2;

import evvarix.EvvaRixModel;

import java.util.List;

import rx.Observable;

public interface ReportApi {
    Observable<Object> getReport(int type);

    Observable<List<EvvaRixModel>> getReportList();
}
