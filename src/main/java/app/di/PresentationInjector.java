/*
 * Declares one inject overload per presenter type in the sign-in flow. A caller passes the
 * presenter to the overload that matches its type, so a presenter with no overload here cannot be
 * passed to this interface.
 */
package app.di;

import app.injection.BaseZendeVoPresenter;
import app.injection2.LoginPresenter;
import app.injection2.OtpLoginPresenter;
import app.standby.StandByPresenter;
import com.ixtefen.android.ocha.presentation.view.activity.SplashPresenter;
import com.ixtefen.android.ocha.presentation.view.setting.DisableAccountPresenter;

/**
 * Injector for the sign-in flow presenters.
 */
public interface PresentationInjector {
  void inject(SplashPresenter splashPresenter);

  void inject(LoginPresenter loginPresenter);

  void inject(OtpLoginPresenter otpLoginPresenter);

  void inject(BaseZendeVoPresenter baseZendeVoPresenter);

  void inject(StandByPresenter standByPresenter);

  void inject(DisableAccountPresenter disableAccountPresenter);
}
