/*
 * Builds an RxJava pipeline that prints a cart, or what changed since a previous cart, on the
 * connected kitchen printers and emits one combined result. The setters configure the next run,
 * and buildObservable copies their values into locals before any asynchronous step. The chain
 * reads the shop settings and the printer-binding map together, chooses printers, builds the
 * PrinterJob and optionally adds queue labels. It then hands the job to PrinterJobMapper, which
 * sends it through PrinterJobSender for each printer and merges the events in JobResultCombiner.
 * Errors inside the chain end in a null result rather than an error signal.
 */
package app.printing3;

import android.app.Application;

import app.analytics.AnalyticsTracker;
import app.analytics.PrintingTracker;
import app.binding.model.PrinterModels;
import app.binding.model.PrinterGateway;
import app.common.table.TableRecord;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing2.PrinterJob;
import app.printer.DevicePrinter;
import app.report.AppLog;
import app.report.OrderBuilder;
import app.report.StringUtils;
import app.storage2.AppStore;

import address.selection.CompactSetting;

import cartdiscount.CartPairChecker;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import app.order.OrderDataStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import tracking.TrackingPage;

/**
 * Prints the staging cart, or its difference to the previous cart, to the connected kitchen printers.
 */
public class KitchenPrintTask extends BasePrintTask {
    /**
     * Source for building the staging cart when no cart was set through setCart; it may be
     * null, in which case execute() works on stagingCart as set.
     */
    private final StagingCart stagingCartData;
    /**
     * Supplies numbers through nextQueueNumber when labels are enabled and no prefix is set.
     */
    private final OrderDataStore queueNumberRepository;
    /**
     * Read once per run for the settings that decide applyRules, printed and strictMode.
     */
    private final AppStore settingRepository;
    /**
     * Also reset by clearPrintJobs, and cleared again at the start of each run before it receives
     * the carts.
     */
    private final CartPrinterMapTask printerMapTask;
    /**
     * When true, each job gets copyCount entries added to printedItemIds.
     */
    private boolean queueNumberEnabled = false;
    /**
     * When non-empty, this text is used for every label instead of a fetched queue number.
     */
    private String queuePrefix = "";
    /**
     * Number of labels added to a job. A value of 0 or less adds none.
     */
    private int copyCount = 1;
    /**
     * Required composer. A run without it emits a single null. It is also the fallback composer in
     * PrinterJobSender.
     */
    private rx.functions.Func2<PrinterJob, Printer, InputStream> transformFunc;
    /**
     * Used by PrinterJobSender for kitchen or bar printers when the job is in strictMode or the
     * diff has changes.
     */
    private rx.functions.Func2<PrinterJob, Printer, List<InputStream>> listTransformFunc;
    /**
     * Used by PrinterJobSender for bar printers, taking precedence over the other two composers.
     */
    private rx.functions.Func2<PrinterJob, Printer, List<InputStream>> extraTransformFunc;
    /**
     * When null, buildObservable builds this cart from stagingCartData and keeps it here until
     * clearPrintJobs or setCart.
     */
    private Cart stagingCart;
    private Cart previousCart;
    /**
     * Not set by the constructor. ApplicationInjector fills it.
     */
    Application application;
    /**
     * Replaced on every run. JobResultCombiner reads its default tracking page through the task.
     */
    PrintingTracker taskTracker;
    /**
     * When false, the shop setting can never turn strictMode on.
     */
    private boolean printByItemEnabled = true;
    private AnalyticsTracker analyticsTracker;
    /**
     * Static, so a value set on one task is seen by every task, including runs already in flight.
     */
    static int talroNo = 1;

    protected KitchenPrintTask(PrinterGateway binderBasedPrinter
            , StagingCart stagingCartData
            , OrderDataStore queueNumberRepository
            , AppStore settingRepository
            , CartPrinterMapTask printerMapTask, BackgroundExecutor taskExecutor,
                               SchedulerProvider schedulerProvider, AnalyticsTracker analyticsTracker) {
        super(binderBasedPrinter, taskExecutor, schedulerProvider);
        this.stagingCartData = stagingCartData;
        this.queueNumberRepository = queueNumberRepository;
        this.settingRepository = settingRepository;
        this.printerMapTask = printerMapTask;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void setPrintComposer(rx.functions.Func2<PrinterJob, Printer, InputStream> transformFunc) {
        this.transformFunc = transformFunc;
    }

    /**
     * Switches the queue-label step in buildObservable on or off.
     */
    @Override
    public void setRetryEnabled(boolean queueNumberEnabled) {
        this.queueNumberEnabled = queueNumberEnabled;
    }

    /**
     * Sets how many queue labels a job receives, not how many printers are used.
     */
    @Override
    public void setPrinterCount(int copyCount) {
        this.copyCount = copyCount;
    }

    /**
     * An empty value makes the run fetch a number from queueNumberRepository instead of using this
     * text.
     */
    @Override
    public void setPrinterName(String queuePrefix) {
        this.queuePrefix = queuePrefix;
    }

    @Override
    public void setCart(Cart stagingCart) {
        this.stagingCart = stagingCart;
    }

    @Override
    public void setLabelComposer(Func2<PrinterJob, Printer, List<InputStream>> listTransformFunc) {
        this.listTransformFunc = listTransformFunc;
    }

    @Override
    public void setMultiPageSource(Func2<PrinterJob, Printer, List<InputStream>> extraTransformFunc) {
        this.extraTransformFunc = extraTransformFunc;
    }

    /**
     * With null, the staging cart is checked on its own and must have items for anything to print.
     */
    @Override
    public void setKitchenCart(Cart previousCart) {
        this.previousCart = previousCart;
    }

    /**
     * queuePrefix, the list and extra composers and application keep their values.
     */
    @Override
    public void clearPrintJobs() {
        stagingCart = null;
        previousCart = null;
        copyCount = 1;
        queueNumberEnabled = false;
        transformFunc = null;
        printerMapTask.clear();
    }

    /**
     * Each call starts a new run from the current fields. A run that finds nothing to print emits
     * a single null instead of a result.
     */
    @Override
    protected Observable<KitchenBatchPrintingResultData> buildObservable() {
        AppLog.info("%s: [Normal] Print to kitchen start...", "[Printer Log]");
        // This check comes before the tracker is created, so this case reaches no tracker.
        if (transformFunc == null) {
            AppLog.warning("%s: [Normal] has not set TransformFunc", "[Printer Log]");
            return Observable.just(null);
        }
        final Cart _stagingCart;
        // The built cart is also stored in stagingCart, so later runs reuse it until it is
        // replaced.
        if(stagingCart == null && stagingCartData != null){
            _stagingCart = stagingCart = new Cart(stagingCartData);
            if(stagingCartData.stagingItems != null && !stagingCartData.stagingItems.isEmpty()){
                _stagingCart.cartItems.addAll(stagingCartData.stagingItems);
            }
            if(!StringUtils.isEmpty(stagingCartData.newCustomerCount)){
                // parseInt throws NumberFormatException for non-numeric text. That happens before
                // the chain exists, so onErrorReturn does not catch it.
                _stagingCart.customerCount = Integer.parseInt(stagingCartData.newCustomerCount);
            }
            // A non-null newNote takes precedence over note, even when it is empty.
            _stagingCart.note = stagingCartData.newNote == null ? stagingCartData.note : stagingCartData.newNote;
            // When isNew() holds, previousCart is made from the same source, does not get
            // stagingItems appended, and loses the first table order whose clientId equals the
            // staging table's.
            if(stagingCartData.isNew()){
                previousCart = new Cart(stagingCartData);
                if(stagingCartData.stagingTable != null && previousCart.tableOrders != null){
                    for (TableRecord t : previousCart.tableOrders) {
                        if(t.clientId != null && t.clientId.equals(stagingCartData.stagingTable.clientId)){
                            // Breaking right after the removal keeps the for-each loop from
                            // continuing over the list it just changed.
                            previousCart.tableOrders.remove(t);
                            break;
                        }
                    }
                }
            }else{
                // Without a comparison cart, the later check requires the staging cart itself to
                // have items. Its table orders become just the staging table when one is set.
                previousCart = null;
                if(stagingCartData.stagingTable != null){
                    TableRecord _table = stagingCartData.stagingTable;
                    _stagingCart.tableOrders = new ArrayList<>();
                    _stagingCart.tableOrders.add(_table);
                }
            }
        }else{
            _stagingCart = stagingCart;
        }


        taskTracker = new PrintingTracker(analyticsTracker);
        if (previousCart != null) {
            taskTracker.setDefaultTrackingPage(
                    new TrackingPage(
                            "ocha_pos_cart",
                            null,
                            "print_kitchen_updated"));
        } else {
            taskTracker.setDefaultTrackingPage(
                    new TrackingPage(
                            "ocha_pos_cart",
                            null,
                            "print_kitchen_note"));
        }

        // Captured once so the asynchronous callbacks below see a consistent value even if the
        // fields change or clearPrintJobs() runs while the chain is in flight.
        final Cart _previousCart = previousCart;

        // let's capture the value of global fields for further safe usages
        final Func2<PrinterJob, Printer, InputStream> jobTransform = transformFunc;
        final Func2<PrinterJob, Printer, List<InputStream>> jobListTransform = listTransformFunc;
        final Func2<PrinterJob, Printer, List<InputStream>> jobExtraTransform = extraTransformFunc;
        final int copies = copyCount;
        final boolean queueEnabled = queueNumberEnabled;
        final String prefix = queuePrefix;

        // The task is shared with clearPrintJobs(); it is cleared before each run so items from an earlier
        // cart are not loaded.
        printerMapTask.clear();
        printerMapTask.setCart(_stagingCart);
        // The previous cart's items go along with the staging cart, or null when there is no
        // previous cart.
        printerMapTask.setCartItems(_previousCart != null ? _previousCart.cartItems : null);

        // take(1) lets the zip below finish after one pair instead of waiting for more emissions.
        Observable cartItemsObs = printerMapTask
                .execute()
                .take(1);

        // If either source completes without a value, no job is built and the observable completes
        // empty, without even a null.
        Observable<KitchenBatchPrintingResultData> observable = Observable
                .zip(
                        settingRepository
                                .getItems()
                                .take(1),
                        cartItemsObs,
                        new Func2<CompactSetting, ItemBindingAndPrinters, PrinterJob>() {
                            @Override
                            public PrinterJob call(CompactSetting compactSetting, ItemBindingAndPrinters itemBindingAndPrinters) {
                                // A null binding result is treated like one with no printers.
                                final Map<String, ArrayList<String>> printerBinding
                                        = itemBindingAndPrinters == null ? null : itemBindingAndPrinters.getPrinterBinding();
                                final List<Printer> printers
                                        = itemBindingAndPrinters == null ? null : itemBindingAndPrinters.getAllPrinters();
                                if (printers == null || printers.isEmpty()) {
                                    AppLog.warning("%s: [Normal] Printer list in local DB(table DBPRINTER) is null or empty!", "[Printer Log]");
                                    return null;
                                }
                                List<Printer> kitchenList = new ArrayList();
                                // Only connected printers qualify. With a binding, every connected
                                // printer whose clientId is a key is taken. Without one, the loop
                                // stops at the first connected printer, so connected printers
                                // [bar, kitchen] give an empty list.
                                for (Printer printer : printers) {
                                    DevicePrinter status = printer.status;
                                    if (status != null
                                            && status.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id) {
                                        // check whether there is printer binding existed
                                        if (printerBinding != null && !printerBinding.isEmpty()) {
                                            if (printerBinding.containsKey(printer.clientId)) {
                                                kitchenList.add(printer);
                                            }
                                        } else {
                                            // without binding only the first connected printer is used, unless it is a bar printer
                                            if (!printer.isBarPrinter()) {
                                                kitchenList.add(printer);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // The tracker learns the selected printers before the job is
                                // trimmed per printer. An empty list is reported by the next step
                                // as all disconnected.
                                taskTracker.setUpcomingPrinters(kitchenList);
                                PrinterJob kitchenPrinterJob = buildRequest();
                                // An empty binding map is stored as null, the same as a missing
                                // one.
                                kitchenPrinterJob.allowedItemsByClient = (printerBinding == null || printerBinding.isEmpty()) ? null : printerBinding;
                                kitchenPrinterJob.items = kitchenList;
                                // Without settings, applyRules, printed and strictMode keep the
                                // values buildRequest gave them.
                                if (compactSetting != null) {
                                    // Only the exact text "1" enables applyRules and the by-item
                                    // strictMode, while printed uses isShopSettingEnabled.
                                    kitchenPrinterJob.applyRules = "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_PRINT_DELETED_CART_ITEM));
                                    kitchenPrinterJob.printed = compactSetting.isShopSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT);
                                    kitchenPrinterJob.strictMode = printByItemEnabled && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_KITCHEN_PRINTER_BY_ITEM_ENABLED));
                                }
                                kitchenPrinterJob.cart = _stagingCart;
                                // The diff is computed even when _previousCart is null.
                                // PrinterJobSender later reads it through rules.hasChanges().
                                kitchenPrinterJob.rules = CartPairChecker.diff(_previousCart, kitchenPrinterJob.cart);
                                // With a previous cart, no changes under applyRules means nothing
                                // prints. Changes under applyRules with hasChanges() false turn
                                // strictMode off, so PrinterJobSender uses the extra composer for
                                // bar printers and the single-stream composer for the rest.
                                if (_previousCart != null) {
                                    if (kitchenPrinterJob.rules.hasChanges(kitchenPrinterJob.applyRules)) {
                                        if (!kitchenPrinterJob.rules.hasChanges()) {
                                            kitchenPrinterJob.strictMode = false;
                                        }
                                    } else {
                                        AppLog.info("%s: [Normal] Print saved cart but there is no diff between old cart and staging cart", "[Printer Log]");
                                        return null;
                                    }
                                } else if (!_stagingCart.hasItems(kitchenPrinterJob.applyRules)) {
                                    // new cart but no item left
                                    AppLog.info("%s: [Normal] Can't print new cart, there is nothing to be printed", "[Printer Log]");
                                    return null;
                                }
                                return kitchenPrinterJob;
                            }
                        }
                )
                .flatMap(new Func1<PrinterJob, Observable<PrinterJob>>() {
                    @Override
                    public Observable<PrinterJob> call(final PrinterJob printerJob) {
                        // A null job already logged its reason above, so only a non-null job with
                        // no printers gets this warning. Both cases emit null.
                        if (printerJob != null
                                && printerJob.items != null
                                && !printerJob.items.isEmpty()) {
                            // With labels off, the job passes on with printedItemIds unchanged.
                            if (queueEnabled) {
                                // An empty prefix fetches the next queue number asynchronously. A
                                // set prefix is applied synchronously below.
                                if (StringUtils.isEmpty(prefix)) {
                                    return queueNumberRepository
                                            .nextQueueNumber()
                                            .map(new Func1<Integer, PrinterJob>() {
                                                @Override
                                                public PrinterJob call(Integer number) {
                                                    // Steps back by copies minus one so the printed numbers end
                                                    // with the fetched value. For example, with number
                                                    // 10 and copies 3 the labels are formatted from 8, 9
                                                    // and 10. With copies equal to 1 the fetched number
                                                    // itself is used.
                                                    if (copies > 1) {
                                                        number -= copies - 1;
                                                    }
                                                    for (int index = 0; index < copies; ++index) {
                                                        String queueNumber = OrderBuilder.formatOrderNumber(number++);
                                                        printerJob.printedItemIds.add(queueNumber);
                                                    }
                                                    return printerJob;
                                                }
                                            });
                                } else {
                                    // The prefix is repeated once per copy: prefix A with copies 2
                                    // gives the labels A and A.
                                    for (int index = 0; index < copies; ++index) {
                                        printerJob.printedItemIds.add(prefix);
                                    }
                                }
                            }
                        } else {
                            if (printerJob != null) {
                                AppLog.warning("%s: [Normal] Printers in local DB are all disconnected!", "[Printer Log]");
                            }
                            return Observable.just(null);
                        }
                        return Observable.just(printerJob);
                    }
                })
                .flatMap(new PrinterJobMapper(this, jobExtraTransform, jobListTransform, jobTransform))
                .doOnNext(new Action1<KitchenBatchPrintingResultData>() {
                    // The tracker sees every value that reaches this point, including the null of
                    // a run with nothing to print. It does not see the null that onErrorReturn
                    // produces below.
                    @Override
                    public void call(KitchenBatchPrintingResultData data) {
                        taskTracker.handlePrintResult(data);
                    }
                })
                .onErrorReturn(new Func1<Throwable, KitchenBatchPrintingResultData>() {
                    @Override
                    public KitchenBatchPrintingResultData call(Throwable throwable) {
                        // Errors from the settings, the map task, the queue number, a composer or
                        // the mapper are reported as a failure and become a null result, so
                        // subscribers get no error signal from this chain.
                        taskTracker.reportFailure();
                        AppLog.warning("%s: [Normal] PrintKitchenCartTask onErrorReturn %s", "[Printer Log]", throwable.getMessage());
                        throwable.printStackTrace();
                        return null;
                    }
                });
        return observable;
    }

    /**
     * Returns whether the process-wide talroNo is the Sunmi driver.
     */
    public boolean hasSunmiDriver(){
        // Reads the static talroNo, so every instance gives the same answer. PrinterJobSender
        // skips special-brand printers when this is false.
        return PrinterModels.INSTANCE.isSupportedModel(talroNo);
    }

    /**
     * Writes the static field through an instance, changing the value for all tasks, including
     * sends of runs already under way.
     */
    public void setTalroNo(int talroNo) {
        KitchenPrintTask.talroNo = talroNo;
    }
}
