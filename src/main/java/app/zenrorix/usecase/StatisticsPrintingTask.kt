/*
 * Builds a sales report for a time range, prints it through the printer gateway and logs an
 * analytics view for the outcome. The caller sets transformer and application, and optionally the
 * time range and tracking page, before building. The print setting, the print job status and the
 * compact setting are each read once and combined; the report is then filled in, rendered to a
 * stream by transformer and sent to the printer. The connection type found while combining is kept
 * in printerType so the later tracking calls can report it.
 */
package app.zenrorix.usecase

import android.app.Application
import app.analytics.AnalyticsTracker
import app.binding.model.PrinterGateway
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.payment3.addFormatted
import app.printsetting.PrintSettingRepository
import app.report.FoodySettingsUtils
import app.report.SessionState
import app.report.SettingsUtils
import app.report.TimeUtils
import app.storage2.AppStore
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesReport
import printing2.PrintingRepository
import rx.Observable
import rx.functions.Func3
import tracking.TrackingPage
import java.io.InputStream
import java.math.BigDecimal

/**
 * Task to combine data from all sources and issue a print stream request
 */
class StatisticsPrintingTask constructor(
    private val printerDataStore: PrintingRepository,
    private val settingDataStore: AppStore,
    private val printSettingDataStore: PrintSettingRepository,
    private val printingService: PrinterGateway,
    private val statsTracking: AnalyticsTracker,
    batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider
) : BaseTask<PrinterEvent>(batchExecutor, postExecutionThread) {

    /**
     * Renders the filled report to a printable stream, given the isPrinterMode58 and isDriver6
     * flags of the print setting.
     */
    lateinit var transformer: Func3<SalesReport, Boolean, Boolean, InputStream>

    lateinit var application: Application

    /**
     * Both default to the time the task object was created, so start and end are equal unless the
     * caller sets them.
     */
    var startTime: Long = TimeUtils.currentTime()

    var endTime: Long = TimeUtils.currentTime()

    var statsInfo: TrackingPage = TrackingPage("")

    private var printerType = UNKNOWN

    public override fun buildObservable(): Observable<PrinterEvent> {
        // Reset on every build so that a run failing before the setting is read reports unknown
        // rather than the previous run's type.
        printerType = UNKNOWN
        return Observable.just(transformer)
            .concatMap { transformFunc ->
                val printJobStatus = SessionState.getUserId().run {
                    printerDataStore.getPrintJobStatus(this, startTime, endTime).take(1)
                }
                // All three sources are limited to one item, so this combines at most once; a null
                // setting or null report yields null instead of a pair.
                Observable.combineLatest(
                    printSettingDataStore.printSetting.take(1),
                    printJobStatus,
                    settingDataStore.items.take(1),
                    { printerConfig, salesReport, compactSetting ->
                        // Nothing to print without the print setting and the report data
                        printerConfig ?: return@combineLatest null
                        salesReport ?: return@combineLatest null

                        printerType = SettingsUtils.getConnectionType(printerConfig)
                        salesReport.startTime = startTime
                        salesReport.endTime = endTime
                        // hasData is true only when FoodySettingsUtils does not report the compact
                        // setting as blocked.
                        salesReport.hasData = !FoodySettingsUtils.isFoodyBlocked(compactSetting)
                        compactSetting?.shopProfile?.apply {
                            if (vatRegistered == true) salesReport.shopName = shopTaxKey ?: ""
                        }
                        salesReport.currency = compactSetting?.shopProfile?.registerId ?: ""
                        // Each total is per-receipt sales times the count, e.g. 25 per receipt
                        // with 4 receipts gives 100; netSales then adds the shop and delivery
                        // totals.
                        salesReport.totalAmountFromShop =
                            salesReport.receipt.salesPerReceipt.multiply(BigDecimal(salesReport.receipt.receiptCount))
                        salesReport.totalAmountFromDelivery =
                            salesReport.receipt.salesPerDeliveryOrder.multiply(BigDecimal(salesReport.receipt.deliveryOrderCount))
                        salesReport.sales.netSales = salesReport.totalAmountFromShop.addFormatted(salesReport.totalAmountFromDelivery)
                        return@combineLatest Pair(printerConfig, salesReport)
                    }
                )
                    .concatMap { data ->
                        data ?: return@concatMap Observable.just<PrinterEvent>(null)
                        return@concatMap printingService
                            .printWithSetting(
                                application, data.first,
                                transformFunc.call(
                                    data.second, data.first.isPrinterMode58,
                                    data.first.isDriver6
                                )
                            )
                    }
                    .doOnNext {
                        // Any event other than PRINT_SUCCEED, including null, is tracked as
                        // failed, so each emitted event produces exactly one tracking call.
                        if (it != null && it.state == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                            statsTracking.trackView(
                                statsInfo.pageType,
                                statsInfo.pageSection,
                                statsInfo.targetType,
                                "successful",
                                printerType
                            )
                        } else {
                            statsTracking.trackView(
                                statsInfo.pageType,
                                statsInfo.pageSection,
                                statsInfo.targetType,
                                "failed",
                                printerType
                            )
                        }
                    }
                    .doOnError {
                        // Errors are also tracked as failed and still propagate to the subscriber.
                        statsTracking.trackView(
                            statsInfo.pageType, statsInfo.pageSection,
                            statsInfo.targetType, "failed", printerType
                        )
                    }
            }
    }

    companion object {
        private const val UNKNOWN = "unknown"
    }
}
