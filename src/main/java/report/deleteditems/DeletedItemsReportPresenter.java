/*
 * Fetches the deleted-items report in pages for a DeletedItemsReportView. loadReport stops any
 * running request, resets to page 0, sets the time range, window, editing-time type and a fresh
 * Pagination, then runs the task. Its response supplies the list of page start orderings.
 * loadNextPage sets the next ordering as the page start and runs the task again, moving
 * currentPage forward only on success. The task comes from DeletedItemsReportPresenterInjector and
 * must be set before either load runs.
 */
package report.deleteditems;

import app.zalneria.dto.ZalneRiaPage;
import app.zalneria.dto.ZalneRiaResponse;
import app.mvp.BasePresenter;
import app.report.task.ZalneRiaReportTask;

import com.ixtefen.android.ocha.domain.interactor.stats.model.carteditingrequest.ReportZalneRiaLoadPaginationOrdering;

import java.util.List;

import zalneria.Pagination;

import rx.Subscriber;

public class DeletedItemsReportPresenter extends BasePresenter<DeletedItemsReportView> {
    ZalneRiaReportTask interactor;
    /**
     * Page start orderings from the last first-page response; entry i is used as the start of page
     * i.
     */
    private List<ReportZalneRiaLoadPaginationOrdering> paginationOrderings;
    /**
     * Index of the last page delivered to the view; reset to 0 by each loadReport.
     */
    private int currentPage;

    DeletedItemsReportPresenter(DeletedItemsReportView view) {
        super(view);
    }

    @Override
    public void unsubscribe2(){
        super.unsubscribe2();
        interactor.unsubscribe();
    }

    public void loadReport(long startTime, long endTime, long startWnd,long endWnd, int editingTimeType){
        currentPage = 0;
        // Stops any running request before the task's parameters are changed for the new load.
        interactor.unsubscribe();
        interactor.setStartTime(startTime);
        interactor.setEndTime(endTime);
        interactor.setPageStart(startWnd);
        interactor.setPageEnd(endWnd);
        interactor.setEditingTimeType(editingTimeType);
        interactor.setPaginationParam(new Pagination(20));
        // A fresh load shows the refreshing state and clears the loading state; loadNextPage uses
        // the exporting state instead.
        view.setRefreshing(true);
        view.setLoading(false);
        interactor.execute(new Subscriber<ZalneRiaResponse>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                view.onError(e);
            }

            @Override
            public void onNext(ZalneRiaResponse zalneRiaResponse) {
                ZalneRiaPage pagination = zalneRiaResponse.pagination;
                // Orderings are taken from this response only; a response that lacks them clears
                // any earlier list.
                if (pagination != null && pagination.pageBegins != null) {
                    paginationOrderings = pagination.pageBegins;
                } else {
                    paginationOrderings = null;
                }
                // More data exists only when more than one page start came back; for example,
                // three orderings mean pages 1 and 2 can still be loaded.
                view.setHasMoreData(paginationOrderings!=null && paginationOrderings.size() > 1);
                view.setRefreshing(false);
                view.showReport(zalneRiaResponse);
            }
        });
    }

    public void loadNextPage() {
        // Example: with 3 orderings and currentPage 1, 3 > 2, so ordering 2 is loaded; at
        // currentPage 2 the check fails and nothing happens.
        if (paginationOrderings != null && paginationOrderings.size() > currentPage + 1) {
            // Only the page start changes; the range, window and filter set by loadReport stay on
            // the task.
            interactor.getPaginationParam().pageBegin = paginationOrderings.get(currentPage + 1);
            view.setExporting(true);
            interactor.executeWithUnsubscribe(new Subscriber<ZalneRiaResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    view.setExporting(false);
                    view.showLoadError(e);
                }

                @Override
                public void onNext(ZalneRiaResponse zalneRiaResponse) {
                    // Advanced only on success, so after a failed page the same page can be
                    // requested again.
                    currentPage += 1;
                    view.setHasMoreData(paginationOrderings!=null && paginationOrderings.size() > currentPage + 1);
                    view.setExporting(false);
                    view.showReport(zalneRiaResponse);
                }
            }, true);
        }
    }
}
