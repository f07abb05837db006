/*
 * Builds and sends one kitchen print request for a cart change. buildUseCaseObservable prepares a
 * staging cart (the one printed) and an optional saved cart (the one compared against). It hands
 * both to CartPrinterMapTask for item-to-printer bindings and pairs the first bindings result with
 * the first shop settings emission. buildKitchenPrintJob turns that pair into a PrinterJob,
 * reserveQueueNumbers adds queue labels, and sendKitchenPrint posts the job through the
 * PosRepository and maps the Boolean reply to a KitchenBatchPrintingResultData. A null job at any
 * stage passes through as a null result.
 */
package app.printing3

import address.selection.CompactSetting
import app.binding.model.PrinterGateway
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.PosRepository
import app.printing2.PrinterJob
import app.report.AppLog
import app.report.OrderBuilder
import app.report.StringUtils
import app.storage2.AppStore
import cartdiscount.CartPairChecker
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import app.order.OrderDataStore
import java.io.InputStream
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2
import tracking.TrackingPage

/**
 * The stagingCartModel is the fallback source of the staging cart; the gateway and both executors
 * go to BasePrintTask, and the other services are kept in fields.
 */
class KitchenPrintJob(
    printingService: PrinterGateway,
    tcpClientProxyService: PosRepository,
    private val stagingCartModel: StagingCart?,
    mOrderDataStore: OrderDataStore,
    mSettingDataStore: AppStore,
    mPrinterBindingsTask: CartPrinterMapTask,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BasePrintTask(
    printingService,
    batchExecutor,
    postExecutionThread
) {
    /**
     * Saved cart used as the diff base; when null, buildKitchenPrintJob only checks whether the
     * staging cart has printable items instead of requiring a diff.
     */
    private var cart: Cart? = null
    /**
     * Cart whose contents are printed; set by setCart or built once from stagingCartModel.
     */
    private var stagingCart: Cart? = null
    /**
     * When true, reserveQueueNumbers adds queue labels to the job; clearPrintJobs resets it to
     * false.
     */
    private var isFirstPrint = false
    private var printEvent: TrackingPage? = null
    /**
     * A non-empty value replaces fetched queue numbers as the label that is repeated queueCount
     * times.
     */
    private var note: String? = null
    /**
     * Number of labels added on a first print; 0 or less adds none.
     */
    private var queueCount = 1
    private val tcpClientProxyService: PosRepository
    private var printWithItemFlag = true
    private val orderDataStore: OrderDataStore
    private val settingDataStore: AppStore
    private val printerBindingsTask: CartPrinterMapTask

    init {
        this.tcpClientProxyService = tcpClientProxyService
        orderDataStore = mOrderDataStore
        settingDataStore = mSettingDataStore
        printerBindingsTask = mPrinterBindingsTask
    }

    /**
     * Nothing to print and no connected printers both end in a null emission, not an error, while
     * a false reply from printKitchenCart becomes an error.
     */
    override fun buildUseCaseObservable(): Observable<KitchenBatchPrintingResultData?>? {
        AppLog.info("[Printer Log]: [Slave] Print to kitchen start...")
        // A staging cart set through setCart takes precedence, and the stagingCartModel is
        // then never read. Otherwise the cart is built from the model only on the first run, and
        // clearPrintJobs() forces a rebuild.
        if (stagingCart == null && stagingCartModel != null) {
            stagingCart = Cart(stagingCartModel)
            val items = stagingCartModel.stagingItems
            if (items != null && !items.isEmpty()) {
                stagingCart?.cartItems?.addAll(items)
            }
            if (!StringUtils.isEmpty(stagingCartModel.newCustomerCount)) {
                stagingCart?.customerCount = Integer.parseInt(stagingCartModel.newCustomerCount)
            }
            stagingCart?.note = if (null != stagingCartModel.newNote) stagingCartModel.newNote else stagingCartModel.note
            // For a new model, cart is a second Cart built from the model without the staging
            // items, customer count or note applied to stagingCart, and serves as the diff base.
            if (stagingCartModel.isNew) {
                cart = Cart(stagingCartModel)
                // The staging table's order is dropped from the base cart's tableOrders, matched
                // by clientId; only the first match is removed, and the break ends iteration right
                // after modifying the list.
                if (null != stagingCartModel.stagingTable && null != cart!!.tableOrders) {
                    for (order in cart!!.tableOrders) {
                        if (null != order.clientId && order.clientId == stagingCartModel.stagingTable.clientId) {
                            cart!!.tableOrders.remove(order)
                            break
                        }
                    }
                }
            } else {
                // For an existing model there is no base cart, and the staging cart's table orders
                // are replaced by the staging table alone.
                cart = null
                if (null != stagingCartModel.stagingTable) {
                    stagingCart!!.tableOrders = ArrayList()
                    stagingCart!!.tableOrders.add(stagingCartModel.stagingTable)
                }
            }
        }
        // The tracking event depends only on whether a base cart exists at this point, which
        // includes one set through setKitchenCart.
        printEvent = if (cart != null) {
            TrackingPage(
                "ocha_pos_cart",
                null,
                "print_kitchen_updated"
            )
        } else {
            TrackingPage(
                "ocha_pos_cart",
                null,
                "print_kitchen_note"
            )
        }
        // The bindings task is kept across runs, so its previous cart and items are cleared first;
        // it receives the base cart's items, or null when there is no base cart.
        printerBindingsTask.clear()
        printerBindingsTask.setCart(stagingCart)
        printerBindingsTask.setCartItems(
            if (cart == null) null else cart!!.cartItems
        )
        // Only the first bindings result is used, so the zip below emits at most once and then
        // completes.
        val observable = printerBindingsTask.execute().take(1)

        // These snapshots are captured by the zip and flatMap lambdas, so setters or clearPrintJobs()
        // called while the stream runs do not change this run's values.
        val stagingCartCopy: Cart? = this.stagingCart
        val cartCopy: Cart? = this.cart
        val queueCountCopy: Int = this.queueCount
        val isFirstPrintCopy: Boolean = this.isFirstPrint
        val noteCopy: String? = this.note

        return Observable.zip<CompactSetting, ItemBindingAndPrinters, PrinterJob?>(
            settingDataStore.items.take(1),
            observable,
            Func2 { compactSetting, bindings ->
                buildKitchenPrintJob(this, stagingCartCopy, cartCopy, compactSetting, bindings)
            })
            .flatMap { reserveQueueNumbers(isFirstPrintCopy, noteCopy, this, queueCountCopy, it) }
            .flatMap { sendKitchenPrint(this, it) }
    }
    /**
     * Resets per-order state so the next run rebuilds the staging cart from stagingCartModel; note
     * and the tracking event keep their values.
     */
    override fun clearPrintJobs() {
        stagingCart = null
        cart = null
        queueCount = 1
        isFirstPrint = false
        printerBindingsTask.clear()
    }


    /**
     * Sets the flag that decides whether reserveQueueNumbers adds queue labels.
     */
    override fun setRetryEnabled(firstPrint: Boolean) {
        isFirstPrint = firstPrint
    }


    override fun setCart(stagingCart: Cart?) {
        this.stagingCart = stagingCart
    }


    override fun setLabelComposer(filter: Func2<PrinterJob?, Printer?, MutableList<InputStream?>?>?) {
        //ignore not used in subclass
    }


    override fun setKitchenCart(cart: Cart?) {
        this.cart = cart
    }


    override fun setPrinterCount(queueCount: Int) {
        this.queueCount = queueCount
    }


    override fun setPrinterName(note: String?) {
        this.note = note
    }

    override fun setPrintComposer(filter: Func2<PrinterJob?, Printer?, InputStream?>?) {
        //ignore for not used in subclass...
    }

    companion object {
        /**
         * Returns null when the printer table is empty or there is nothing to print; the later
         * stages pass that null through instead of failing.
         */
        private fun buildKitchenPrintJob(
            job: KitchenPrintJob,
            stagingCart: Cart?,
            cart: Cart?,
            compactSetting: CompactSetting?,
            bindings: ItemBindingAndPrinters?,
        ): PrinterJob? {
            val clientBindings: Map<String, ArrayList<String>>? = bindings?.printerBinding

            val printers: List<Printer>? = bindings?.allPrinters
            if (printers == null || printers.isEmpty()) {
                AppLog.warning("[Printer Log]: [Slave] Printer list in local DB(table DBPRINTER) is null or empty!")
                return null
            }
            val connectPrinters =
                ArrayList<Printer>()
            // With client bindings, every connected printer whose clientId is a binding key is
            // taken. Without bindings the loop stops at the first connected printer and takes it
            // only if it is not a bar printer, so connected printers [bar, kitchen] yield an empty
            // list.
            for (printer in printers) {
                val status = printer.status
                if (status != null
                    && status.status == PrinterStatus.PRINTER_STATUS_CONNECTED.id
                ) {
                    if (null != clientBindings && !clientBindings.isEmpty()) {
                        if (clientBindings.containsKey(printer.clientId)) {
                            connectPrinters.add(printer)
                        }
                        continue
                    }
                    if (!printer.isBarPrinter) {
                        connectPrinters.add(printer)
                    }
                    break
                }
            }
            val printerJob = job.buildRequest()
            // An empty bindings map is stored as null, the same as having no bindings.
            printerJob.allowedItemsByClient =
                if (null == clientBindings || clientBindings.isEmpty()) null else clientBindings
            printerJob.items = connectPrinters
            // Without settings, applyRules, printed and strictMode stay as buildRequest set them.
            if (compactSetting != null) {
                // True only when the setting value is exactly "1"; null or any other value gives
                // false.
                printerJob.applyRules = "1" == compactSetting.getShopSettingValue(
                    ShopSettingField.SETTING_PRINT_DELETED_CART_ITEM
                )
                printerJob.printed =
                    compactSetting.isShopSettingEnabled(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT)
                // Requires both printWithItemFlag and a SETTING_KITCHEN_PRINTER_BY_ITEM_ENABLED
                // value of exactly "1".
                printerJob.strictMode =
                    job.printWithItemFlag && "1" == compactSetting.getShopSettingValue(
                        ShopSettingField.SETTING_KITCHEN_PRINTER_BY_ITEM_ENABLED
                    )
            }
            printerJob.cart = stagingCart
            // The diff is computed even without a base cart and is stored on the job as rules.
            val cartDiff = CartPairChecker.diff(cart, stagingCart)
            printerJob.rules = cartDiff
            if (null != cart) {
                // With a base cart, nothing is printed unless the diff has changes under the
                // applyRules flag; strictMode is then turned off when the no-argument hasChanges()
                // reports none, which can differ from the flagged check.
                if (!cartDiff.hasChanges(printerJob.applyRules)) {
                    AppLog.info("[Printer Log]: [Slave] Print saved cart but there is no diff between old cart and staging cart")
                    return null
                }
                if (!cartDiff.hasChanges()) printerJob.strictMode = false
            } else {
                // Without a base cart the staging cart must be non-null here or the !! throws; it
                // is printed only if it has items under the applyRules flag.
                if (!stagingCart!!.hasItems(printerJob.applyRules)) {
                    AppLog.info("[Printer Log]: [Slave] Can't print new cart, there is nothing to be printed")
                    return null
                }
            }
            return printerJob
        }

        /**
         * A null job yields null; a job with no connected printers also yields null after a
         * warning, which keeps sendKitchenPrint from posting it.
         */
        private fun reserveQueueNumbers(
            isFirstPrint: Boolean,
            note: String?,
            job: KitchenPrintJob,
            queueCount: Int,
            printerJob: PrinterJob?,
        ): Observable<PrinterJob?> {
            val printers = printerJob?.items
            if (printerJob == null || printers == null || printers.isEmpty()) {
                if (printerJob != null) {
                    AppLog.warning("[Printer Log]: [Slave] Printers in local DB are all disconnected!")
                }
                return Observable.just(null)
            }
            if (isFirstPrint) {
                if (!StringUtils.isEmpty(note)) {
                    // The non-empty note is used as every label, so note "T5" with queueCount 2
                    // adds "T5" twice, and no queue number is fetched.
                    for (i in 0 until queueCount) {
                        printerJob.printedItemIds.add(note)
                    }
                    return Observable.just<PrinterJob?>(printerJob)
                }
                return job.orderDataStore.nextQueueNumber().map(Func1 outerSwitch@{ queueNo ->
                    var queueNo = queueNo
                    // For more than one copy, the numbers are shifted back by queueCount minus one,
                    // so they end with the fetched number as with one copy. For example, queueNo 10
                    // with queueCount 3 gives labels for 8, 9 and 10, while queueCount 1 gives 10.
                    if (queueCount > 1) {
                        queueNo = queueNo - queueCount + 1
                    }
                    for (i in 0 until queueCount) {
                        // Each label is a consecutive number passed through
                        // OrderBuilder.formatOrderNumber.
                        printerJob.printedItemIds.add(OrderBuilder.formatOrderNumber(queueNo + i))
                    }
                    return@outerSwitch printerJob
                })
            }
            // Later prints pass the job on with no labels added.
            return Observable.just(printerJob)
        }

        /**
         * Posts a job that has connected printers; a null or printer-less job becomes a null
         * result without contacting the host.
         */
        private fun sendKitchenPrint(
            job: KitchenPrintJob,
            printerJob: PrinterJob?,
        ): Observable<KitchenBatchPrintingResultData?>? {
            val printers = printerJob?.items
            return if (printerJob == null || printers == null || printers.isEmpty()) Observable.just<KitchenBatchPrintingResultData?>(
                null
            ) else job.tcpClientProxyService.printKitchenCart(
                printerJob
            ).map(Func1<Boolean, KitchenBatchPrintingResultData?> outerSwitch@{ result ->
                return@outerSwitch checkKitchenPrintResult(
                    printerJob,
                    result
                )
            })
        }

        private fun checkKitchenPrintResult(
            printerJob: PrinterJob,
            result: Boolean,
        ): KitchenBatchPrintingResultData {
            // A false reply throws inside map, which RxJava delivers to the subscriber as an
            // error.
            if (!result) {
                throw RuntimeException("Failed to send host kitchen print request to host server....")
            }
            // A success carries a PRINT_SUCCEED event with an empty first argument and the sent
            // job; the three trailing fields are null.
            val printerEvent = PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED)
            return KitchenBatchPrintingResultData(
                printerEvent,
                printerJob,
                null,
                null,
                null
            )
        }
    }
}
