/*
 * Runs a worker loop that takes kitchen print tasks from the shared HostPrintQueue and passes each
 * one to a single PrintKitchenCartTask built from the constructor's printer settings and transform
 * functions. A task is skipped if it has no cart. A task is moved to the queue's history, with a
 * failure broadcast, if Bluetooth scan permission is missing or it has reached three retries.
 * Expired tasks are only logged. Every other task prints asynchronously on the io scheduler, and a
 * task that comes back still holding a job is put back on the queue. printingService must be
 * assigned before run, and stop ends the loop.
 */
package app.binding2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.binding.model.PrinterGateway
import app.common.Logger2
import app.printing2.PrinterJob
import app.printing3.HostPrintQueue
import app.printing3.HostPrintingTask
import app.printing3.PrintKitchenCartTask
import app.sync3.HostManager
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.functions.Func2
import schedulers.MainSchedulerProvider
class KitchenPrintWorker(
    private val context: Context,
    private val printerId: Int,
    private val autoRetry: Boolean,
    private val transformFunc: Func2<PrinterJob, Printer, InputStream?>,
    private val labelTransformFunc: Func2<PrinterJob, Printer, List<InputStream>>,
    private val printByItemTransformFunc: Func2<PrinterJob, Printer, List<InputStream>?>
) : Runnable {
    
    /**
     * Must be assigned before run is called: run builds the PrintKitchenCartTask from it first,
     * and reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var printingService: PrinterGateway
    
    /**
     * Read by run on the worker thread and cleared by stop from another thread, hence atomic; it
     * is checked only between tasks.
     */
    private var running = AtomicBoolean(true)
    
    /**
     * Below API 31 this always returns true; from API 31 on it returns whether the context holds
     * BLUETOOTH_SCAN.
     */
    private fun hasBluetoothScanPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // BLUETOOTH_SCAN is only checked from API 31 on
            true
        }
    }
    
    override fun run() {
        val queue = HostPrintQueue.getInstance()
        // One task object is shared by every job this loop handles, including prints still running
        // on io threads.
        val task = PrintKitchenCartTask(
            context,
            printerId,
            autoRetry,
            printingService,
            transformFunc,
            labelTransformFunc,
            printByItemTransformFunc
        )
        
        while (running.get()) {
            // A null task, or one whose job or cart is null, falls past the let below, so nothing
            // is printed, logged as failed or recorded for it.
            val printingTask = queue.takeJob()
            val jobName = printingTask?.job?.jobName
            Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  begin to proceed this print task: $jobName ")
            
            printingTask?.job?.cart?.let { cart ->
                val permissionGranted = hasBluetoothScanPermission()
                if (!permissionGranted) {
                    Logger2.e("[Printer Log]", "[HostKitchenPrint] WorkerThread - didn't grant BLUETOOTH_SCAN permission")
                    HostPrintQueue.getInstance().addToHistory(printingTask)
                    HostManager.broadcastKitchenPrintFail(printingTask.job?.jobName, HostPrintQueue.getInstance().getHistoryCount())
                } else if (printingTask.retryCount >= 3) {
                    // Reached when retryCount is 3 or more; the task is parked in history and
                    // announced with the history count, the same as the permission failure above.
                    Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  Failed to proceed this failed over 3 times print task: $jobName !!! retry later by user manually ")
                    HostPrintQueue.getInstance().addToHistory(printingTask)
                    HostManager.broadcastKitchenPrintFail(printingTask.job?.jobName, HostPrintQueue.getInstance().getHistoryCount())
                } else if (printingTask.isExpired()) {
                    // Expired tasks stop here: they are neither re-queued nor added to history,
                    // and no failure is broadcast.
                    Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  Can't proceed this TIMEOUT 10 HOURS print task: ${printingTask.job?.jobName}!!!  ")
                } else {
                    // subscribe returns at once because the work runs on the io scheduler, so the
                    // loop moves to the next task without waiting for this print to finish.
                    Observable.just(printingTask)
                        .subscribeOn(MainSchedulerProvider.io())
                        .flatMap { doPrint(task, it) }
                        .map { result -> logPrintResult(jobName, result) }
                        .subscribe(
                            { logFinish(jobName, it) },
                            { e -> logError(jobName, e) }
                        )
                }
            }
        }
    }
    
    companion object {
        private fun doPrint(
            printing: PrintKitchenCartTask,
            task: HostPrintingTask
        ): Observable<HostPrintingTask?> {
            return printing.executePrinting(task)
        }
        
        /**
         * A returned task that still carries a job counts as a failed print and is enqueued again,
         * so the loop takes it later and runs the retry and expiry checks on it again. A null task
         * or null job counts as success. Returns the task's retryCount, or null when the task is
         * null, for logFinish.
         */
        private fun logPrintResult(
            jobName: String?,
            task: HostPrintingTask?
        ): Int? {
            if (task?.job != null) {
                Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  Failed to proceed this print task: $jobName !!! retry again ")
                HostPrintQueue.getInstance().enqueue(task)
            } else {
                Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  Successful to proceed this print task: $jobName !!! ")
            }
            return task?.retryCount
        }
        
        private fun logFinish(jobName: String?, retryCount: Int?) {
            Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  Finish proceed this print task: $jobName !!!  $retryCount")
        }
        
        private fun logError(jobName: String?, e: Throwable) {
            Logger2.de("[Printer Log]", "[HostKitchenPrint] WorkerThread-  Exception proceed this print task: $jobName !!!  $e")
        }
    }
    
    /**
     * Only clears the flag: run leaves after its current pass, and prints already subscribed are
     * not cancelled.
     */
    fun stop() {
        running.set(false)
    }
}
