/*
 * Loads a member sales report for a time range and a page window and passes it to a ReportView;
 * the sales report task is set through the injector beforehand.
 */
package app.report3;

import app.mvp.BasePresenter;
import app.report.task.SalesReportTask;
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import rx.Subscriber;

public class ReportPresenter extends BasePresenter<ReportView> {

    SalesReportTask reportInteractor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        reportInteractor.unsubscribe();
    }

    public ReportPresenter(ReportView reportListView) {
        super(reportListView);
    }

    public void loadReport(long startTime, long endTime, long startWnd, long endWnd) {
        reportInteractor.setStartTime(startTime);
        // The end time is lowered by one, which makes the given end exclusive: an end of 1000
        // queries up to 999.
        reportInteractor.setEndTime(endTime - 1);
        reportInteractor.setPageStart(startWnd);
        reportInteractor.setPageEnd(endWnd);

        // Refreshing is set before the request and cleared only in onNext; on error the only call
        // is view.onError.
        view.setRefreshing(true);
        view.setLoading(false);

        reportInteractor.executeWithUnsubscribe(new Subscriber<MemberSalesReport>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                view.onError(throwable);
            }

            @Override
            public void onNext(MemberSalesReport report) {
                view.setRefreshing(false);
                view.showReport(report);
            }
        }, true);
    }
}
