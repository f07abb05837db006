package app.di;

import app.injection2.ConnectHostPresenter;
import app.sync2.SyncReceiver;
import app.sync3.HostStatusReceiver;
import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.presentation.view.activity.HostModePresenter;
import com.ixtefen.android.ocha.presentation.view.activity.SessionMonitorPresenter;

/**
 * Per-shop injector: fills the presenters, services and receivers that work on one shop's data.
 */
public interface AppInjector {
  void inject(SyncReceiver syncReceiver);

  void injectPushClient(PushClient pushClient);

  void injectReceiver(HostStatusReceiver hostStatusReceiver);

  void attach(SessionMonitorPresenter sessionMonitorPresenter);

  void register(HostModePresenter hostModePresenter);

  void register(ConnectHostPresenter connectHostPresenter);
}
