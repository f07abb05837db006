/*
 * Loads a cancelled-transactions report through an injected CancelledReportTask and drives the
 * view's refresh indicator around the request. The task must be set by
 * DeletedItemsPresenterInjector before loadReport or unsubscribe2 is called.
 */
package app.report.cancelled;

import app.mvp.BasePresenter;
import app.report.task.CancelledReportTask;

import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport;

import rx.Subscriber;

public class DeletedItemsPresenter extends BasePresenter<DeletedItemsDisplay> {

    CancelledReportTask reportRepository;

    public DeletedItemsPresenter(DeletedItemsDisplay view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        reportRepository.unsubscribe();
    }

    /**
     * Takes two ranges: startTime/endTime for the report and pageStart/pageEnd for the page
     * window. All four are written onto the shared task before execute, so a later call overwrites
     * the values from an earlier one. Refreshing is turned off in both outcomes; on error, the
     * view is told about the error before refreshing stops.
     */
    public void loadReport(final long startTime, final long endTime, long pageStart, long pageEnd) {
        view.setRefreshing(true);
        view.setLoading(false);
        reportRepository.setStartTime(startTime);
        reportRepository.setEndTime(endTime);
        reportRepository.setStartTimeWnd(pageStart);
        reportRepository.setEndTimeWnd(pageEnd);
        reportRepository.execute(new Subscriber<TransactionReport>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e);
                view.setRefreshing(false);
            }

            @Override
            public void onNext(TransactionReport report) {
                view.setRefreshing(false);
                view.showReport(report);
            }
        });
    }
}
