/*
 * Sets the presenter's package-private listUseCase field from outside the class; it must run
 * before the presenter loads or unsubscribes.
 */
package app.chain.presenter;

import app.category.loader.CategorySearchLoader;

public final class ChainShopListPresenterInjector {
    public ChainShopListPresenterInjector() {
    }

    public static void injectListUseCase(ChainShopListPresenter instance, CategorySearchLoader object) {
        instance.listUseCase = object;
    }
}
