/*
 * Presenter for an address settings screen that loads, saves and updates a shop address through
 * three injected use cases and shows the results on a SettingDetailView. Each public action first
 * checks the view's in-progress flag and returns at once if it is set, then sets the flag itself,
 * so a second call made while the view is busy does nothing. Each subscriber clears the flag in
 * onNext or onError. unsubscribe2 cancels all three use cases after the base class cleanup.
 */
package app.setting.presenter;

import address.selection.Address;
import address.selection.CompactSetting;
import address.selection.ShopProfile;
import androidx.annotation.NonNull;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.AddressLoader;
import app.zenrorix.usecase.ShopAddressLoader;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;
import app.language.AppContextProvider;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.SettingDetailView;
import com.ochapos.th.R;
import javax.inject.Inject;
import app.common.Logger2;
import rx.Subscriber;

public class AddressPresenter extends BasePresenter<SettingDetailView> {

    public AddressPresenter(@NonNull SettingDetailView view) {
        super(view);
    }

    @Inject
    ShopAddressLoader saveAddressUseCase;
    @Inject
    AddressLoader addressUseCase;
    @Inject
    ShopSettingUpdateAndSync updateAddressUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        addressUseCase.unsubscribe();
        updateAddressUseCase.unsubscribe();
        saveAddressUseCase.unsubscribe();
    }

    /**
     * The address reaches the use case through its public field, so that assignment must come
     * before execute. A null result leaves the shown address unchanged, and the in-progress flag
     * is still cleared.
     */
    public void saveAddress(Address address) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        saveAddressUseCase.address = address;
        // onCompleted is empty because clearing the in-progress flag is handled by onNext and
        // onError.
        saveAddressUseCase.execute(new Subscriber<Address>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Address result) {
                if (result != null) {
                    view.showAddress(result);
                }
                view.setInProgress(false);
            }
        });
    }

    /**
     * useLogicName is passed unchanged to setUseLocalNames before execute. A null result shows the
     * same load-failed toast as an error, so the user sees one message for both cases.
     */
    public void loadAddress(boolean useLogicName) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        addressUseCase.setUseLocalNames(useLogicName);
        addressUseCase.execute(new Subscriber<Address>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_address_failed));
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Address result) {
                if (result != null) {
                    view.showAddress(result);
                } else {
                    DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_address_failed));
                }
                view.setInProgress(false);
            }
        });
    }

    /**
     * Builds a CompactSetting that holds only a new ShopProfile, with its tax info cleared and the
     * given address set, then asks for a full save (second argument true). A true result closes
     * the view. A false result or an error shows the update-failed toast.
     */
    public void updateAddress(final Address address) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        CompactSetting setting = new CompactSetting();
        setting.shopProfile = new ShopProfile();
        setting.shopProfile.clearTaxInfo();
        setting.shopProfile.address = address;
        updateAddressUseCase.setSettingsAndFullSave(setting, true);
        updateAddressUseCase.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_update_address_failed));
                view.setInProgress(false);
            }

            // Progress is cleared before the result check so the failure toast does not leave the
            // view locked; a false result keeps the screen open.
            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                if (result) {
                    view.close();
                } else {
                    DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_update_address_failed));
                }
            }
        });
    }


}
