/*
 * Static helper that builds a LogoutTask from its ten dependencies, passing each one through
 * unchanged. It holds no state, and each call constructs a new task.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;

import app.alsato.LogoutBranch;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.pos.PosRepository;
import app.printing.settings.PrintSettingsStore;
import app.storage2.AppStore;

public final class LogoutTaskFactory {

    /**
     * Parameters map one-to-one, in order, onto LogoutTask's constructor; changing one list means
     * changing the other.
     */
    public static LogoutTask create(LoginTokenDataStore localStore, LogoutBranch logoutBranchTask, AppStore appStore, PrintSettingsStore printSettingsStore, LoginRequest loginRequest, SlaveConnectionTask slaveConnectionTask, StopHostAndClearTask stopHostSlaveTask, PosRepository posRepository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        return new LogoutTask(localStore, logoutBranchTask, appStore, printSettingsStore, loginRequest, slaveConnectionTask, stopHostSlaveTask, posRepository, executor, schedulerProvider);
    }
}
