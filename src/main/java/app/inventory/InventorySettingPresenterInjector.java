/*
 * Sets the presenter's package-visible task fields from outside; both setters must run before the
 * presenter loads, saves or unsubscribes.
 */
package app.inventory;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class InventorySettingPresenterInjector {
    public static void setLoadInteractor(InventorySettingPresenter obj, LoadSettingTask object) {
        obj.loadInteractor = object;
    }

    public static void setSaveInteractor(InventorySettingPresenter obj, ShopSettingUpdateAndSync object) {
        obj.saveInteractor = object;
    }

}
