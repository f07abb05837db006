/*
 * Stores the report task in the presenter's package-visible field, which loadReport, loadNextPage
 * and unsubscribe2 all use.
 */
package report.deleteditems;

import app.report.task.ZalneRiaReportTask;

/**
 * Injector for {@link DeletedItemsReportPresenter}.
 *
 */
public final class DeletedItemsReportPresenterInjector {
  public static void injectInteractor(DeletedItemsReportPresenter target, ZalneRiaReportTask interactor) {
    target.interactor = interactor;
  }
}
