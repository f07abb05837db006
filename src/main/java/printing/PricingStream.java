/*
 * Builds a DeliveryRecord for an order or a cart from one shop detail snapshot plus the stored
 * store id. Callers set the locale and store id first: the locale is read when fetchOrderPricing
 * is called, and the store id only when the shop detail arrives. buildObservable returns null, so
 * the fetch methods are the way to get a result.
 */
package printing;

import delivery2.DeliveryRecord;
import app.zenrorix.usecase.ShopDetailLoader;
import app.task.BaseTask;
import address.selection.CompactSetting;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;

import rx.Observable;
import rx.functions.Func1;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

/**
 * Fetch pricing data for a given order or a cart
 *
 */
public class PricingStream extends BaseTask<DeliveryRecord> {

    /**
     * Loader that both fetch methods build on; fetchOrderPricing also changes its include-inactive
     * flag.
     */
    private ShopDetailLoader shopDetailLoader;
    private String locale;
    private int storeId;

    protected PricingStream(BackgroundExecutor executor, SchedulerProvider schedulerProvider, ShopDetailLoader shopDetailLoader) {
        super(executor, schedulerProvider);
        this.shopDetailLoader = shopDetailLoader;
    }

    @Override
    protected Observable<DeliveryRecord> buildObservable() {
        return null;
    }

    public Observable<DeliveryRecord> fetchOrderPricing(final DeliveryOrder order) {
        // True for any locale except "en", null included.
        shopDetailLoader.setIncludeInactive(!"en".equals(locale));

        // Load additional response details
        return shopDetailLoader
                .buildObservable()
                .take(1)
                .map(new Func1<CompactSetting, DeliveryRecord>() {
                    @Override
                    public DeliveryRecord call(CompactSetting data) {
                        // A null setting throws here, which ends the stream with an error.
                        return DeliveryRecord.fromOrder(order, storeId, data.shopProfile);
                    }
                });
    }

    public Observable<DeliveryRecord> fetchCartPricing(final IxreVex cart) {
        // Load additional response details
        return shopDetailLoader
                .buildObservable()
                .take(1)
                .map(new Func1<CompactSetting, DeliveryRecord>() {
                    @Override
                    public DeliveryRecord call(CompactSetting data) {
                        // The argument order differs from fromOrder: here the profile comes before
                        // the store id.
                        return DeliveryRecord.fromCart(cart, data.shopProfile, storeId);
                    }
                });
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

}
