/*
 * Runs TaxSettingUseCase.loadTaxAndSettings with two proxy data sources: one gives an empty
 * TaxInfo, the other a CompactSetting holding the shop profile. It reads the taxEnabled flag of
 * the result.
 */
package app.order.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import address.selection.CompactSetting;
import address.selection.ShopProfile;
import app.cart.pricing.TaxInfo;
import app.data.order.OrderDataSource;
import app.executor.BackgroundExecutor;
import app.storage2.AppStore;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Taxes are switched on for the cart only when the shop is VAT registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaxSettingUseCaseTest {

    private static TaxInfo load(final ShopProfile profile) {
        OrderDataSource taxes = (OrderDataSource) Proxy.newProxyInstance(OrderDataSource.class.getClassLoader(),
                new Class<?>[]{OrderDataSource.class},
                (proxy, method, args) -> method.getName().equals("getTaxGroups") ? Observable.just(new TaxInfo()) : null);
        final CompactSetting setting = new CompactSetting();
        setting.shopProfile = profile;
        AppStore store = (AppStore) Proxy.newProxyInstance(AppStore.class.getClassLoader(), new Class<?>[]{AppStore.class},
                (proxy, method, args) -> method.getName().equals("getItems") ? Observable.just(setting) : null);
        // Work runs on the calling thread with an immediate scheduler, so the whole chain runs
        // inside the test's own thread.
        BackgroundExecutor direct = Runnable::run;
        // The result is a pair, and its first part is the TaxInfo whose tax flag was set from the
        // profile.
        return new TaxSettingUseCase(direct, Schedulers::immediate, taxes, store).loadTaxAndSettings().toBlocking().first().first;
    }

    @Test
    public void taxesFollowTheShopsVatRegistration() {
        ShopProfile registered = new ShopProfile();
        registered.vatRegistered = true;
        ShopProfile notRegistered = new ShopProfile();
        notRegistered.vatRegistered = false;

        assertTrue(load(registered).taxEnabled);
        assertFalse(load(notRegistered).taxEnabled);
        // A null profile turns taxes off, the same as for an unregistered shop.
        assertFalse(load(null).taxEnabled);
    }
}
