/*
 * Connects to a USB printer using the address, vendor id and product id set beforehand through the
 * setters. It emits the gateway's PrinterEvent, or a single null when no address is set.
 */
package printer.bond

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import rx.Observable
import app.binding.model.PrinterGateway

class PrinterLookupUseCase(
        private val printingService: PrinterGateway,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider)
    : BaseTask<PrinterEvent>(batchExecutor, postExecutionThread) {

    private var address: String? = null
    private var vid: Int = 0
    private var pid: Int = 0

    public override fun buildUseCaseObservable(): Observable<PrinterEvent> {
        // All three values are read when the observable is built, so setter calls made after that
        // do not change the pending connection.
        val pid = pid
        val vid = vid
        return Observable.just(address).concatMap { address -> fetchPrinterByAddress(pid, vid, address) }
    }

    private fun fetchPrinterByAddress(pid: Int, vid: Int, address: String?): Observable<PrinterEvent?> {
        if (address == null) {
            return Observable.just(null)
        } else {
            return printingService.connectUsbPrinter(address, vid, pid)
        }
    }

    fun setAddress(address: String?) {
        this.address = address
    }

    fun setPid(pid: Int) {
        this.pid = pid
    }

    fun setVid(vid: Int) {
        this.vid = vid
    }

}
