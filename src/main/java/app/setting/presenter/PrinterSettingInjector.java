/*
 * Sets the acceptAirpayTermAndConditionTask field of an AcceptTermsPresenter to the given
 * AirpayActivationTask; the field must be visible from this package.
 */
package app.setting.presenter;

import app.zenrorix.usecase.AirpayActivationTask;

public final class PrinterSettingInjector {

    public static void setInteractor(AcceptTermsPresenter presenter, AirpayActivationTask interactor) {
        presenter.acceptAirpayTermAndConditionTask = interactor;
    }
}
