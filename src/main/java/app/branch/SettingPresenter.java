/*
 * Presenter that asks ShopAddressLoader for an address and shows the result in a
 * SettingDetailView, using the view's in-progress flag to block a second load while one runs. The
 * loader must be injected before loadSettings or unsubscribe2, since both use it directly.
 */
package app.branch;

import address.selection.Address;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.ShopAddressLoader;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.setting.SettingDetailView;
import rx.Subscriber;

public class SettingPresenter extends BasePresenter<SettingDetailView> {

    ShopAddressLoader useCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        useCase.unsubscribe();
    }

    public void loadSettings(Address address) {
        if (this.view.isInProgress()) {
            return;
        }
        this.view.setInProgress(true);
        useCase.address = address;
        // The loader gets true for every app language other than "en", so "en" gives false and any
        // other code, or null, gives true.
        useCase.setLocalText(!"en".equals(OchaApp.getInstance().getLanguage()));
        useCase.execute(new Subscriber<Address>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Address address) {
                // A null address only clears the progress flag; the view keeps what it showed
                // before.
                if (address != null) {
                    view.showAddress(address);
                }
                view.setInProgress(false);

            }
        });
    }

    public SettingPresenter(SettingDetailView view) {
        super(view);
    }
}
