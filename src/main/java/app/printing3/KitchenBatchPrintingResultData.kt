/*
 * Carries the outcome of a batch print: the printer event and, when printing failed, the job, the
 * printers and the transform functions that rebuild its output streams. All of these except the
 * event and tracking page default to null.
 */
package app.printing3

import app.printing2.PrinterJob
import tracking.TrackingPage
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import rx.functions.Func2
import java.io.InputStream

data class KitchenBatchPrintingResultData(
    val printerEvent: PrinterEvent?,
    val failedJob: PrinterJob? = null,
    val failedPrinters: List<Printer>? = null,
    val failedTransform: Func2<PrinterJob, Printer, InputStream>? = null,
    val failedLabelTransform: Func2<PrinterJob, Printer, List<InputStream?>?>? = null,
    val failedByItemTransform: Func2<PrinterJob, Printer, List<InputStream?>?>? = null,
    val failedTrackingPage: TrackingPage = TrackingPage("")
) {
    /**
     * False for a null event as well as for a PRINT_FAILED state.
     */
    fun hasValidPrinterEvent(): Boolean {
        return this.printerEvent != null && this.printerEvent.state != PrinterEvent.PrinterState.PRINT_FAILED
    }
}
