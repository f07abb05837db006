/*
 * Assigns ShopDetailPresenter's package-private loader; it is needed before loadShopDetail or
 * unsubscribe2.
 */
package app.modifier.presenter;

import app.di3.ModSetLoader;

public final class ShopDetailPresenterInjector {
    public ShopDetailPresenterInjector() {
    }

    public static void injectShopDetailUseCase(ShopDetailPresenter instance, ModSetLoader object) {
        instance.shopDetailUseCase = object;
    }
}
