/*
 * Assigns ItemModifierListPresenter's package-private loader; it must run before loadAll or
 * unsubscribe2 touches the field.
 */
package app.modifier.presenter;

import app.di3.EnabledModifierSetLoader;

public final class ItemModifierListPresenterInjector {
    public ItemModifierListPresenterInjector() {
    }

    public static void injectLoadAllUseCase(ItemModifierListPresenter instance, EnabledModifierSetLoader object) {
        instance.loadAllUseCase = object;
    }
}
