/*
 * Drives a shop profile screen: it loads the profile, optionally including inactive entries, loads
 * product and shop category lists, and saves an edited profile. The profile load and save use the
 * view's in-progress flag as a busy guard. The two category loads set the flag without checking
 * it. A launch type from setLaunchType is handed to the view together with the loaded profile.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.OrderedText;
import address.selection.PrintableText;
import address.selection.ShopProfile;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.ItemListTask;
import app.zenrorix.usecase.ItemTask;
import app.zenrorix.usecase.ShopDetailLoader;
import app.zenrorix.usecase.ShopListLoader;
import app.zenrorix.usecase.ShopLoader;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.ProductCategorySettingView;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;

import java.util.List;

import javax.inject.Inject;

/**
 * Six tasks are field-injected, and ShopProfilePresenterInjector writes the same package-private
 * fields.
 */
public class ShopProfilePresenter extends BasePresenter<ProductCategorySettingView> {

    @Inject
    ShopDetailLoader shopProfileInteractor;
    @Inject
    ShopSettingUpdateAndSync updateSettingInteractor;
    @Inject
    ShopListLoader shopCategoryInteractor;
    @Inject
    ShopLoader taxInteractor;
    @Inject
    ItemListTask productCategoryInteractor;
    @Inject
    ItemTask shopCacheInteractor;

    /**
     * Launch type passed to the view with the loaded profile; reset to 0 on every load.
     */
    private int launchType;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        shopProfileInteractor.unsubscribe();
        updateSettingInteractor.unsubscribe();
        shopCategoryInteractor.unsubscribe();
        taxInteractor.unsubscribe();
        productCategoryInteractor.unsubscribe();
        shopCacheInteractor.unsubscribe();
        view.setInProgress(false);
    }

    public void loadShopProfile(boolean includeInactive) {
        // Reset happens before the in-progress check, so a skipped load still drops a prior
        // launch type.
        launchType = 0;
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        // The includeInactive flag must be set on the task before execute for this load to use it.
        shopProfileInteractor.setIncludeInactive(includeInactive);
        shopProfileInteractor.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_load_shop_profile_failed);
                Logger2.error(e);
            }

            @Override
            public void onNext(CompactSetting compactSetting) {
                if (compactSetting != null) {
                    // launchType is read when the result arrives, not when the load starts. Since
                    // the load zeroes it first, only a setLaunchType call made while the load runs
                    // reaches the view; otherwise it gets 0.
                    view.showShopProfile(compactSetting, launchType);
                }
                view.setInProgress(false);

            }
        });
    }

    /**
     * This load has no busy guard: it sets progress even while another request runs, and whichever
     * request finishes first clears it.
     */
    public void loadProductCategories() {
        view.setInProgress(true);
        productCategoryInteractor.execute(new Subscriber<List<PrintableText>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(List<PrintableText> list) {
                // The list goes to the view exactly as emitted, with no null or empty check.
                view.setProductCategories(list);
                view.setInProgress(false);
            }
        });

    }

    /**
     * Works like loadProductCategories, but for the shop category list of OrderedText.
     */
    public void loadShopCategories() {
        view.setInProgress(true);
        shopCategoryInteractor.execute(new Subscriber<List<OrderedText>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(List<OrderedText> list) {
                view.setShopCategories(list);
                view.setInProgress(false);
            }
        });
    }

    public void saveShopProfile(ShopProfile shopProfile) {
        // There is a busy guard but no network check, unlike the saves in the VAT and bill
        // presenters.
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        CompactSetting setting = new CompactSetting();
        // The CompactSetting carries only the profile into the full save.
        setting.shopProfile = shopProfile;
        updateSettingInteractor.setSettingsAndFullSave(setting, true);
        updateSettingInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_error_update_shop_profile_failed);
                Logger2.error(e);
                // A failed save disables the save control and a successful one re-enables it.
                view.setSaveEnabled(false);

            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                view.setSaveEnabled(true);
            }
        });
    }

    public ShopProfilePresenter(ProductCategorySettingView view) {
        super(view);
    }

    /**
     * This only affects a profile load that is already running, because each loadShopProfile call
     * resets the value to 0.
     */
    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }
}
