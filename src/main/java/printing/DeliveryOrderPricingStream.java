/*
 * Print task whose receipt data comes from asking a PricingStream to price a DeliveryOrder. It is
 * configured in a chain through its with methods. The label tag and store id only reach the
 * PricingStream when getReceiptSource runs, so they must be set before the print source is
 * requested.
 */
package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import delivery2.DeliveryRecord;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;

import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;

import java.io.InputStream;

import rx.Observable;
import rx.functions.Func2;

public class DeliveryOrderPricingStream extends PrintTask {

    private final PricingStream pricingStream;

    /**
     * Order to price; while it is null, getReceiptSource returns null instead of an Observable.
     */
    private DeliveryOrder order;
    private int storeId;

    protected DeliveryOrderPricingStream(BackgroundExecutor executor, SchedulerProvider scheduler, PrinterGateway printerGateway, PrintSettingRepository printSettingRepository, PricingStream pricingStream, AnalyticsTracker analyticsTracker) {
        super(executor, scheduler, printerGateway, printSettingRepository, analyticsTracker);

        this.pricingStream = pricingStream;
    }

    @Override
    protected Observable<DeliveryRecord> getReceiptSource() {
        // The inherited tag, set by withLabel, serves as the PricingStream's locale. Both setters
        // must run before the fetch, which reads the locale at once and the store id only when
        // shop detail arrives.
        pricingStream.setLocale(tag);
        pricingStream.setStoreId(storeId);

        if(order != null) {
            return pricingStream.fetchOrderPricing(order);
        }

        return null;
    }

    @Override
    public void reset() {
        super.reset();

        // Clearing the order and store id after the inherited reset lets a reused instance start
        // without the last order; the store id goes back to 0.
        this.order = null;
        this.storeId = 0;
    }

    // Resets all state and returns this stream for chaining
    public DeliveryOrderPricingStream withReset() {
        reset();
        return this;
    }

    public void setOrder(DeliveryOrder order) {
        this.order = order;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public DeliveryOrderPricingStream withOrder(DeliveryOrder data) {
        setOrder(data);
        return this;
    }

    public DeliveryOrderPricingStream withLabel(String data) {
        setTag(data);
        return this;
    }

    public DeliveryOrderPricingStream withStoreId(int data) {
        setStoreId(data);
        return this;
    }

    public DeliveryOrderPricingStream withResponseMapper(Func2<DeliveryRecord,PrinterConfig, InputStream> printFunction) {
        setPrintFunction(printFunction);
        return this;
    }

}
