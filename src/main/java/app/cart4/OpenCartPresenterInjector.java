/*
 * Sets OpenCartPresenter's three task fields by direct assignment. All three are needed before its
 * unsubscribe2 runs, since it cancels each one.
 */
package app.cart4;

import app.cart.task.CartMergeTask;
import app.cart.task.OutdatedCartCheckTask;
import app.zenrorix.usecase.LoadSettingTask;

public final class OpenCartPresenterInjector {
    public static void setCartStore(OpenCartPresenter target, CartMergeTask cartStore) {
        target.cartStore = cartStore;
    }

    public static void setSettingsTask(OpenCartPresenter target, LoadSettingTask settingsTask) {
        target.settingsTask = settingsTask;
    }

    public static void setOverdueStore(OpenCartPresenter target, OutdatedCartCheckTask overdueStore) {
        target.overdueStore = overdueStore;
    }
}
