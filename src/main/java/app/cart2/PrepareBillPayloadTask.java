/*
 * Combines the first CompactSetting and the first PrinterConfig into one PrintPayload through
 * Observable.zip, so the payload is built only after both sources have emitted. The summary cart
 * and item list are read into locals when buildObservable runs, so a later setOrderSummary or
 * setCartItems does not change an observable already built. Any source value that is null leaves
 * the matching payload fields at their defaults.
 */
package app.cart2;

import android.graphics.Bitmap;

import address.selection.CompactSetting;
import app.common.NetworkUtils2;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.model.OrderMemberData;
import app.printer.PrinterConfig;
import app.printing.PrintPayload;
import app.printsetting.PrintSettingRepository;
import app.report.TimeUtils;
import app.storage2.AppStore;
import app.task.BaseTask;
import print.data.PaperData;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * Builds the bill print payload: shop name and online menu setting from the stored settings, paper
 * data from the print setting, a copy of the order summary cart holding the given cart items, the
 * offline flag and the first issue bill time. Call the setters before building.
 */
public class PrepareBillPayloadTask extends BaseTask<PrintPayload> {
    /**
     * Source of the CompactSetting; only its first emission is used.
     */
    private final AppStore settingStore;
    private final PrintSettingRepository printSettingRepository;

    private String orderId;
    private List<CartItem> cartItems;
    private OrderMemberData settings;
    private Order order;
    private Bitmap logo;
    private QRPayType qrPayType;
    private String header;
    private String footer;
    private boolean reprint;
    private boolean autoPrint;
    /**
     * Without a summary the payload carries neither a cart nor a first issue bill time.
     */
    private StagingCart orderSummary;

    public PrepareBillPayloadTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, AppStore settingStore, PrintSettingRepository printSettingRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.settingStore = settingStore;
        this.printSettingRepository = printSettingRepository;
    }

    @Override
    public Observable<PrintPayload> buildObservable() {
        // Captured here so the zip function sees the values present at build time, not the fields
        // at the moment both sources emit.
        final StagingCart localSummary = orderSummary;
        final List<CartItem> localItems = cartItems;
        // With take(1) on both sources, zip emits exactly one payload and then completes; if
        // either source completes without emitting, no payload is produced.
        return Observable.zip(settingStore.getPendingItems().take(1), printSettingRepository.getPrintSetting().take(1),
                new Func2<CompactSetting, PrinterConfig, PrintPayload>() {
                    @Override
                    public PrintPayload call(CompactSetting setting, PrinterConfig printerConfig) {
                        PrintPayload payload = new PrintPayload();
                        // A null setting leaves shopName and onlineMenuSetting unset; a setting
                        // without a shop profile gives an empty shop name.
                        if (setting != null) {
                            payload.shopName = setting.shopProfile != null ? setting.shopProfile.name : "";
                            payload.onlineMenuSetting = setting.getOnlineMenuSetting();
                        }
                        if (printerConfig != null) {
                            // The three paper flags come straight from the printer config, the
                            // last being the negation of sunmiDevice; a null config leaves
                            // paperData unset.
                            payload.paperData = new PaperData()
                                    .setMode58(PrinterConfig.isPrinterMode58Value(printerConfig.printerMode))
                                    .setDriver6(printerConfig.isDriver6())
                                    .setNonSunmiDevice(!printerConfig.sunmiDevice);
                        }
                        if (localSummary != null) {
                            // Items are assigned on a new StagingCart built from the summary, not
                            // on the summary itself; a null item list keeps whatever items that
                            // cart was built with.
                            Cart cart = new StagingCart(localSummary);
                            if (localItems != null) {
                                cart.cartItems = localItems;
                            }
                            payload.cart = cart;
                            // A first issue time of 0 is replaced by TimeUtils.now(); any non-zero
                            // value is printed as stored.
                            long firstIssueBillTime = cart.getFirstIssueBillTime();
                            payload.firstIssueBillTime = firstIssueBillTime != 0L ? firstIssueBillTime : TimeUtils.now();
                        }
                        // Network state is checked when the payload is built, after both sources
                        // emit, not when the task is created.
                        payload.deviceOffline = !NetworkUtils2.isNetworkAvailable();
                        return payload;
                    }
                });
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Replaces the printed cart's items when non-null, but has effect only if setOrderSummary is
     * also given a non-null summary.
     */
    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public void setSettings(OrderMemberData settings) {
        this.settings = settings;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setQrPayType(QRPayType qrPayType) {
        this.qrPayType = qrPayType;
    }

    public void setHeaderAndFooter(String header, String footer) {
        this.header = header;
        this.footer = footer;
    }

    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }

    public void setAutoPrint(boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public void setOrderSummary(StagingCart orderSummary) {
        this.orderSummary = orderSummary;
    }
}
