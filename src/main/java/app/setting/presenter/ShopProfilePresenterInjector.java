/*
 * Static setters that assign each of ShopProfilePresenter's six package-private task fields
 * directly, with no null checks.
 */
package app.setting.presenter;

import app.zenrorix.usecase.ItemListTask;
import app.zenrorix.usecase.ItemTask;
import app.zenrorix.usecase.ShopDetailLoader;
import app.zenrorix.usecase.ShopListLoader;
import app.zenrorix.usecase.ShopLoader;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class ShopProfilePresenterInjector {

    /**
     * productCategoryInteractor is an ItemListTask, the task that loadProductCategories runs.
     */
    public static void setProductCategoryInteractor(final ShopProfilePresenter target, ItemListTask productCategoryInteractor) {
        target.productCategoryInteractor = productCategoryInteractor;
    }

    /**
     * The ItemTask set here is run by no method of the presenter; it is only released in
     * unsubscribe2.
     */
    public static void setShopCacheInteractor(final ShopProfilePresenter target, ItemTask shopCacheInteractor) {
        target.shopCacheInteractor = shopCacheInteractor;
    }

    /**
     * The ShopListLoader set here feeds loadShopCategories.
     */
    public static void setShopCategoryInteractor(final ShopProfilePresenter target, ShopListLoader shopCategoryInteractor) {
        target.shopCategoryInteractor = shopCategoryInteractor;
    }

    /**
     * The ShopLoader set here is likewise only released in unsubscribe2.
     */
    public static void setTaxInteractor(final ShopProfilePresenter target, ShopLoader taxInteractor) {
        target.taxInteractor = taxInteractor;
    }

    /**
     * The ShopDetailLoader set here is the task that loadShopProfile configures with the inactive
     * flag.
     */
    public static void setShopProfileInteractor(final ShopProfilePresenter target, ShopDetailLoader shopProfileInteractor) {
        target.shopProfileInteractor = shopProfileInteractor;
    }

    /**
     * Sets the update task that saveShopProfile runs as a full save.
     */
    public static void setUpdateSettingInteractor(final ShopProfilePresenter target, ShopSettingUpdateAndSync updateSettingInteractor) {
        target.updateSettingInteractor = updateSettingInteractor;
    }
}
