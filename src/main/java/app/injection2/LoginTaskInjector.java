/*
 * Static setters that put the connect, logout and reconnect tasks straight into
 * ConnectHostPresenter's fields; they must run before the presenter uses them.
 */
package app.injection2;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoConnectTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;

public final class LoginTaskInjector {
  public static void setConnectHostTask(ConnectHostPresenter presenter,
      SlaveConnectionTask slaveTask) {
    presenter.mConnectHostTask = slaveTask;
  }

  public static void setLogoutTask(ConnectHostPresenter presenter, LogoutTask logoutTask) {
    presenter.mLogoutTask = logoutTask;
  }

  public static void setReconnectTask(ConnectHostPresenter presenter,
      HostInfoConnectTask hostInfoTask) {
    presenter.mReconnectTask = hostInfoTask;
  }
}
