/*
 * Uploads locally stored order changes, then runs the injected statistics printing task with this
 * task's settings and emits that task's printer events.
 */
package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.order.payment.UploadLocalOrderChangesUseCase
import app.report.TimeUtils
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesReport
import rx.Observable
import rx.functions.Func3
import tracking.TrackingPage
import java.io.InputStream

/**
 * Task to upload offline orders and issue printing task
 */
class UploadAndPrintStatisticsTask constructor(
    private val statisticsPrintingTask: StatisticsPrintingTask,
    private val uploadOfflineOrderTask: UploadLocalOrderChangesUseCase,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<PrinterEvent>(batchExecutor, postExecutionThread) {

    lateinit var transformer: Func3<SalesReport, Boolean, Boolean, InputStream>

    var statsInfo = TrackingPage("")

    var startTime = TimeUtils.currentTime()

    var endTime = TimeUtils.currentTime()

    override fun buildObservable(): Observable<PrinterEvent> {
        // Printing starts after the first upload emission. If the upload completes without
        // emitting, nothing prints, and an upload error reaches the subscriber without printing.
        return uploadOfflineOrderTask.buildObservable().take(1)
            .flatMap {
                // The fields are copied onto the shared printing task just before its
                // buildObservable, which reads them when building and subscribing; its application
                // must already be set.
                statisticsPrintingTask.statsInfo = statsInfo
                statisticsPrintingTask.startTime = startTime
                statisticsPrintingTask.endTime = endTime
                statisticsPrintingTask.transformer = transformer
                statisticsPrintingTask.buildObservable()
            }
    }
}
