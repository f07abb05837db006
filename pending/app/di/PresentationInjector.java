package app.di;

import app.injection2.LoginPresenter;
import app.injection2.OtpLoginPresenter;
import com.ixtefen.android.ocha.presentation.view.setting.DisableAccountPresenter;

/**
 * Injector for the sign-in flow presenters.
 */
public interface PresentationInjector {
  void inject(LoginPresenter loginPresenter);

  void inject(OtpLoginPresenter otpLoginPresenter);

  void inject(DisableAccountPresenter disableAccountPresenter);
}
