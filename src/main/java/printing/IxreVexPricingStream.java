/*
 * Print task that gets its receipt data by having a PricingStream price an IxreVex cart. Its with
 * methods configure it in a chain. The tag and store id only reach the PricingStream when
 * getReceiptSource runs, so they must be set before that call.
 */
package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import delivery2.DeliveryRecord;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;

import java.io.InputStream;

import rx.Observable;
import rx.functions.Func2;

public class IxreVexPricingStream extends PrintTask {

    private final PricingStream pricingStream;

    /**
     * Cart to price; while it is null, the receipt source emits a single null item.
     */
    private IxreVex cart;
    private int storeId;


    protected IxreVexPricingStream(BackgroundExecutor executor, SchedulerProvider scheduler, PrinterGateway printerGateway, PrintSettingRepository printSettingRepository, PricingStream pricingStream, AnalyticsTracker analyticsTracker) {
        super(executor, scheduler, printerGateway, printSettingRepository, analyticsTracker);

        this.pricingStream = pricingStream;
    }


    @Override
    protected Observable<DeliveryRecord> getReceiptSource() {
        // The inherited tag from withLabel is handed over as the locale. The cart fetch itself
        // does not read the locale, but it reads the store id when the shop detail arrives.
        pricingStream.setLocale(tag);
        pricingStream.setStoreId(storeId);

        if(cart != null) {
            return pricingStream.fetchCartPricing(cart);
        }

        // Unlike the order variant, having no cart still yields an Observable, one that emits
        // null, so downstream code receives null as the receipt.
        return Observable.just(null);
    }

    @Override
    public void reset() {
        super.reset();

        // Without this, a reused instance would price the previous cart.
        this.cart = null;
        this.storeId = 0;
    }

    // Resets all state and returns this stream for chaining
    public IxreVexPricingStream withReset() {
        reset();
        return this;
    }

    public void setCart(IxreVex cart) {
        this.cart = cart;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public IxreVexPricingStream withCart(IxreVex data) {
        setCart(data);
        return this;
    }

    public IxreVexPricingStream withLabel(String data) {
        setTag(data);
        return this;
    }

    public IxreVexPricingStream withStoreId(int data) {
        setStoreId(data);
        return this;
    }

    public IxreVexPricingStream withResponseMapper(Func2<DeliveryRecord,PrinterConfig, InputStream> printFunction) {
        setPrintFunction(printFunction);
        return this;
    }

}
