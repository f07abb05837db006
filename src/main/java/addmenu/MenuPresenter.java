/*
 * Reads the shop settings through an injected task and turns the inventory setting into a flag for
 * the view. settingsRepository is package-visible so MenuPresenterInjector can set it, and
 * loadData uses it, so injection must come first.
 */
package addmenu;

import address.selection.CompactSetting;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import rx.Subscriber;

/**
 * Presenter for the add-to-menu screen. Its settings task is set by MenuPresenterInjector.
 */
public class MenuPresenter extends BasePresenter<SelectionCallback> {

    LoadSettingTask settingsRepository;

    public MenuPresenter(SelectionCallback view) {
        super(view);
    }

    /**
     * Reads the shop settings and tells the view whether inventory is on ("1").
     */
    public void loadData() {
        subscribe(settingsRepository, new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(CompactSetting setting) {
                if (setting != null) {
                    // Only the exact string "1" counts as on; a missing value or any other string
                    // gives false. A null setting leaves the view as it was, and errors are only
                    // logged.
                    view.setSelectAllFlag("1".equals(setting.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED)));
                }
            }
        });
    }
}
