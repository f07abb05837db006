/*
 * Assigns the package-private district interactor of a DistrictPresenter; it must run before
 * loadDistricts or unsubscribe2.
 */
package app.setting.presenter;

import app.zenrorix.usecase.LocalizedListTask;

public final class DistrictInjector {

    public static void setDistrictInteractor(DistrictPresenter presenter, LocalizedListTask interactor) {
        presenter.districtInteractor = interactor;
    }
}
