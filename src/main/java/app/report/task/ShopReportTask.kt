package app.report.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.StatsReportBuilder
import app.stats.StatsService
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData
import java.util.Date
import rx.Observable

/**
 * Shop report request async task
 */
class ShopReportTask(private val reportDataStore: StatsService, batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider) : BaseTask<ReportData>(batchExecutor, postExecutionThread) {

    var startTime: Long = Date().time;
    var endTime: Long = startTime;

    override fun buildObservable(): Observable<ReportData> = reportDataStore.fetchShopReport(startTime, endTime).map { processReport(it) }

    companion object {
        /**
         * Builds a new ReportData; the period and the summary are copied by reference from the
         * export report.
         */
        private fun processReport(report: ExportReport): ReportData {
            var processedReport = ReportData();

            // The return value is discarded, so only effects on report.salesDetails can matter;
            // the sales details are never copied into the result.
            StatsReportBuilder.buildCategoryStats(report.salesDetails);
            processedReport.startTime = report.startTime;
            processedReport.salesSummary = report.summary;
            processedReport.endTime = report.endTime;

            // Totals and products go through the builder instead of being copied directly.
            processedReport.totals = StatsReportBuilder.buildTotalsReport(report.serviceChargeTax);
            processedReport.productReport = StatsReportBuilder.buildProductReport(report.inventory);

            return processedReport
        }
    }
}
