package app.di;

import app.injection.BaseZendeVoPresenter;
import app.injection2.LoginPresenter;
import app.injection2.OtpLoginPresenter;

/**
 * Injector for the sign-in flow presenters.
 */
public interface PresentationInjector {
  void inject(LoginPresenter loginPresenter);

  void inject(OtpLoginPresenter otpLoginPresenter);

  void inject(BaseZendeVoPresenter baseZendeVoPresenter);
}
