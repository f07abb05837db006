/*
 * Prints a delivery order's kitchen tickets: buildUseCaseObservable gives the cart set through
 * setCart(IxreVex) to CartPrinterMapTask, takes its first printer mapping, keeps the connected
 * printers allowed to print, and passes a PrinterRule to PrintJobsFunc, which prints to each
 * chosen printer and merges the outcomes. The cart, the stream providers and the application must
 * be set before building; without a single-stream provider the result is one null. Each build
 * creates a fresh PrintingTracker that PrintResultAction and PrintErrorAction report to, and
 * clearPrintJobs resets the cart, both providers and the mapper.
 */
package app.printing3;

import android.app.Application;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.analytics.AnalyticsTracker;
import app.analytics.PrintingTracker;
import app.binding.model.PrinterGateway;
import app.binding.model.PrinterModels;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing2.PrinterJob;
import app.printing2.PrinterRule;
import tracking.TrackingPage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 *  该类用于处理外卖订单小票打印
 */

public class DeliveryPrintKitchenCartTask extends BasePrintTask {
    /**
     * Set by PrintKitchenCartTaskInjector rather than the constructor; PrintJobCall passes it to
     * the printing calls.
     */
    Application application;
    /**
     * Static, so setPrinterType on any instance changes it for all; PrintJobCall copies it into
     * special-brand printers, and isTalroNoEnabled checks it.
     */
    static int printerType = 1;

    private final CartPrinterMapTask cartInteractor;
    private IxreVex cart;
    private Func2<PrinterRule, Printer, InputStream> inputStreamProvider;
    /**
     * Optional; PrintJobCall uses it only for bar printers and falls back to the single-stream
     * provider otherwise.
     */
    private Func2<PrinterRule, Printer, List<InputStream>> inputStreamsProvider;
    PrintingTracker taskTracker;
    private AnalyticsTracker analyticsTracker;


    protected DeliveryPrintKitchenCartTask(PrinterGateway printerGateway,
                                           CartPrinterMapTask cartInteractor,
                                           BackgroundExecutor threadExecutor,
                                           SchedulerProvider schedulerProvider,
                                           AnalyticsTracker analyticsTracker) {
        super(printerGateway, threadExecutor, schedulerProvider);

        this.cartInteractor = cartInteractor;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public Observable<KitchenBatchPrintingResultData> buildUseCaseObservable() {

        // The single-stream provider is required because every non-bar printer job, and every bar
        // job without a list provider, calls it.
        if (inputStreamProvider == null) {
            return Observable.just(null);
        }

        // Copied into locals so the mapping step uses the values present at build time even if the
        // setters run again later.
        final IxreVex ixreVex = cart;
        final Func2<PrinterRule, Printer, List<InputStream>> inputStreamsProvider = this.inputStreamsProvider;

        cartInteractor.clear();
        cartInteractor.setCart(ixreVex);

        // Only the first mapping is used, so later emissions from the mapper don't start further
        // print runs.
        Observable<ItemBindingAndPrinters> printerMapObservable = cartInteractor.execute()
                .take(1);

        //create the print session for tracking.
        taskTracker = new PrintingTracker(analyticsTracker);
        taskTracker.setDefaultTrackingPage(new TrackingPage("ocha_pos_cart", null, "print_kitchen_note"));

        return printerMapObservable
                .flatMap(new Func1<ItemBindingAndPrinters, Observable<PrinterRule>>() {
                    @Override
                    public Observable<PrinterRule> call(ItemBindingAndPrinters bindingAndPrinters) {

                        // A null mapping counts as no binding and no printers, which ends the run
                        // with a single null.
                        Map<String, ArrayList<String>> printerAllowedItemsByClient = bindingAndPrinters == null ? null : bindingAndPrinters.getPrinterBinding();
                        List<Printer> allPrinters = bindingAndPrinters == null ? null : bindingAndPrinters.getAllPrinters();
                        if (allPrinters == null || allPrinters.isEmpty()) {
                            //do nothing if there is no printer.
                            return Observable.just(null);
                        }
                        // Computed once: an empty or missing binding switches the loop to
                        // single-printer mode and leaves allowedItemsByClient null.
                        boolean isEmptyBinding = printerAllowedItemsByClient == null || printerAllowedItemsByClient.isEmpty();

                        List<Printer> filterPrinters = new ArrayList<>();
                        for (Printer printer : allPrinters) {
                            //do nothing if the printer was disconnected.
                            if (printer.status != null
                                    && printer.status.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                                // Without a binding the loop stops at the first connected printer;
                                // if that one is a bar printer nothing is added. Example:
                                // connected bar printer, then connected kitchen printer, gives an
                                // empty list.
                                if (printerAllowedItemsByClient == null || printerAllowedItemsByClient.isEmpty()) {
                                    //use first printer but exclude the bar printer.
                                    if (!printer.isBarPrinter()) {
                                        filterPrinters.add(printer);
                                    }
                                    break;
                                }
                                // With a binding, every connected printer whose clientId is a key
                                // of the map is kept.
                                if (printerAllowedItemsByClient.containsKey(printer.clientId)) {
                                    filterPrinters.add(printer);
                                }
                            }
                        }

                        //update the list of printer will be printed.
                        taskTracker.setUpcomingPrinters(filterPrinters);

                        PrinterRule printerRule = new PrinterRule();
                        printerRule.allowedItemsByClient = isEmptyBinding ? null : printerAllowedItemsByClient;
                        // May be empty; PrintJobsFunc then emits a single null.
                        printerRule.items = filterPrinters;
                        printerRule.cart = ixreVex;

                        return Observable.just(printerRule);
                    }
                })
                .flatMap(new PrintJobsFunc(this,inputStreamsProvider,inputStreamProvider));
    }

    @Override
    public void clearPrintJobs() {
        // The cast selects the IxreVex overload; the Cart overload ignores its argument.
        setCart((IxreVex) null);
        inputStreamProvider = null;
        inputStreamsProvider = null;
        cartInteractor.clear();
    }

    public void setPrinterType(int type) {
        printerType = type;
    }

    @Override
    public void setRetryEnabled(boolean offlineMode) {
        // do nothing.
    }

    /**
     * The Cart-typed setters here ignore input; the delivery cart comes only through
     * setCart(IxreVex).
     */
    @Override
    public void setCart(Cart cart) {
        // do nothing.
    }

    @Override
    public void setKitchenCart(Cart cart) {
        // do nothing.
    }

    @Override
    public void setPrinterCount(int what) {
        // do nothing.
    }

    @Override
    public void setPrinterName(String errMsg) {
        // do nothing.
    }

    @Override
    public void setPrintComposer(Func2<PrinterJob, Printer, InputStream> handler) {
        // do nothing.
    }

    @Override
    public void setLabelComposer(Func2<PrinterJob, Printer, List<InputStream>> handler) {
        // do nothing.
    }

    /**
     * Decides whether special-brand printers get printed at all, based on the shared printerType.
     */
    public boolean isTalroNoEnabled() {
        return PrinterModels.INSTANCE.isSupportedModel(printerType);
    }

    public void setCart(IxreVex cart) {
        this.cart = cart;
    }

    public void setInputStreamsProvider(Func2<PrinterRule, Printer, List<InputStream>> inputStreamsProvider) {
        this.inputStreamsProvider = inputStreamsProvider;
    }

    public void setInputStreamProvider(Func2<PrinterRule, Printer, InputStream> inputStreamProvider) {
        this.inputStreamProvider = inputStreamProvider;
    }
}
