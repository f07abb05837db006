package app.injection2;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.HostInfoConnectTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;

/**
 * Static setters that fill the package-private task fields of ConnectHostPresenter.
 */
public final class LoginTaskInjector {
  public static void setSlaveTask(ConnectHostPresenter objectSetter,
      SlaveConnectionTask slaveTask) {
    objectSetter.mConnectHostTask = slaveTask;
  }

  public static void setLogoutTask(ConnectHostPresenter objectSetter, LogoutTask logoutTask) {
    objectSetter.mLogoutTask = logoutTask;
  }

  public static void setTaskConfig(ConnectHostPresenter objectSetter,
      HostInfoConnectTask hostInfoTask) {
    objectSetter.mReconnectTask = hostInfoTask;
  }
}
