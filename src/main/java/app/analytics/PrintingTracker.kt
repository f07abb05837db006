/*
 * Reports printing outcomes as analytics views under defaultTrackingPage. The caller first stores
 * the printers expected to print with setUpcomingPrinters. handlePrintResult then logs one failed
 * view for each failed printer, drops those printers from the stored list, and logs one successful
 * view for each printer left.
 */
package app.analytics

import app.printing3.KitchenBatchPrintingResultData
import app.report.SettingsUtils
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import tracking.TrackingPage

class PrintingTracker(
    private val statsTracking: AnalyticsTracker,
    var defaultTrackingPage: TrackingPage
) {
    /**
     * Holds a copy of the list from setUpcomingPrinters, so removals here do not touch the
     * caller's list; it is null until that method is called.
     */
    private var upcomingPrintingPrinters: ArrayList<Printer>? = null

    constructor(statsTracking: AnalyticsTracker) : this(statsTracking, TrackingPage(""))

    /**
     * Logs a single failed view using the connection type of the first stored printer.
     */
    fun reportFailure() {
        statsTracking.trackView(
            defaultTrackingPage.pageType,
            defaultTrackingPage.pageSection,
            defaultTrackingPage.targetType,
            "failed",
            SettingsUtils.getPrinterConnectionType(upcomingPrintingPrinters?.get(0)))
    }

    fun handlePrintResult(result: KitchenBatchPrintingResultData?) {
        if (result?.printerEvent == null) {
            return
        }

        result.failedPrinters?.forEach { printer ->
            statsTracking.trackView(
                defaultTrackingPage.pageType,
                defaultTrackingPage.pageSection,
                defaultTrackingPage.targetType,
                "failed",
                SettingsUtils.getPrinterConnectionType(printer)
            )
            // The removal must come before the success loop so that a failed printer is not also
            // reported as successful.
            upcomingPrintingPrinters?.remove(printer)
        }

        upcomingPrintingPrinters?.forEach { printer ->
            statsTracking.trackView(
                defaultTrackingPage.pageType,
                defaultTrackingPage.pageSection,
                defaultTrackingPage.targetType,
                "successful",
                SettingsUtils.getPrinterConnectionType(printer))
        }
    }

    fun setUpcomingPrinters(printers: List<Printer>) {
        upcomingPrintingPrinters = ArrayList(printers)
    }
}
