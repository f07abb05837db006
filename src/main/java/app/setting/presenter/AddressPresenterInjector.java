/*
 * Static setters that assign each of AddressPresenter's three package-visible use case fields, one
 * field per method. There are no checks beyond the annotations, and the setters must run before
 * the presenter starts any request.
 */
package app.setting.presenter;

import androidx.annotation.NonNull;
import app.zenrorix.usecase.AddressLoader;
import app.zenrorix.usecase.ShopAddressLoader;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class AddressPresenterInjector {

    public static void setSaveAddressUseCase(@NonNull final AddressPresenter presenter, @NonNull final ShopAddressLoader saveAddressUseCase) {
        presenter.saveAddressUseCase = saveAddressUseCase;
    }

    public static void setAddressUseCase(@NonNull final AddressPresenter presenter, @NonNull final AddressLoader addressUseCase) {
        presenter.addressUseCase = addressUseCase;
    }

    public static void setUpdateAddressUseCase(@NonNull final AddressPresenter presenter, @NonNull final ShopSettingUpdateAndSync updateAddressUseCase) {
        presenter.updateAddressUseCase = updateAddressUseCase;
    }
}
