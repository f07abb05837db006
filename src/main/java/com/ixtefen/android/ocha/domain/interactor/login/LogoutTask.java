/*
 * Logs the device out as an Rx task: buildObservable first unregisters from the local host link,
 * then performLogout ends the account session and picks where the app goes next. Whether this
 * device is the host is read from posRepository once per build, choosing daldeDorTask for the host
 * and slaveConnectionTask otherwise. The unregister result gates the account logout, after which
 * the stored token decides between the chain-owner path and a full logout. The kicked flag, set
 * through setKicked before building, relaxes the host gate and forces the full-logout path. At
 * least appStore is cleared on every outcome that reaches performLogout.
 */
package com.ixtefen.android.ocha.domain.interactor.login;

import account.AccountRepository;
import login.api.LoginRequest;
import login.api.LoginTokenDataStore;
import app.base.BaseResponse2;
import app.alsato.LogoutBranch;
import app.report.AppLog;
import app.report.SessionState;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.pos.PosRepository;
import app.printing.settings.PrintSettingsStore;
import app.storage2.AppStore;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.slave.task.StopHostAndClearTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SlaveConnectionTask;

import rx.Observable;
import rx.functions.Func1;

public class LogoutTask extends BaseTask<LogoutTask.LogoutState> {

    /**
     * LOGOUT_TO_DALDEDOR is returned only when a chain owner logs out without being kicked; every
     * other outcome of performLogout is LOGOUT_TO_SPLASH.
     */
    public enum LogoutState {
        LOGOUT_TO_DALDEDOR, LOGOUT_TO_SPLASH
    }

    /**
     * Not set by the constructor; LogoutTaskInjector.injectRepository must fill it before the
     * observable is subscribed, because performLogout calls logout on it.
     */
    AccountRepository accountRepository;
    private LoginTokenDataStore loginStore;
    private AppStore appStore;
    private PrintSettingsStore pushTokenStore;
    private LoginRequest loginRequest;
    /**
     * Defaults to false; true means the logout is forced, which skips the offline-order check on a
     * host and the chain-owner path.
     */
    private boolean kicked = false;
    private LogoutBranch daldeDorRepository;
    /**
     * Unregister step used when this device is not the host.
     */
    private SlaveConnectionTask slaveConnectionTask;
    /**
     * Unregister step used when this device is the host; it is set to drop the connection and
     * clear host info.
     */
    private StopHostAndClearTask daldeDorTask;
    private PosRepository posRepository;

    public LogoutTask(LoginTokenDataStore loginStore, LogoutBranch daldeDorRepository, AppStore appStore, PrintSettingsStore pushTokenStore, LoginRequest loginRequest,
                      SlaveConnectionTask slaveConnectionTask, StopHostAndClearTask daldeDorTask, PosRepository posRepository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.loginStore = loginStore;
        this.appStore = appStore;
        this.pushTokenStore = pushTokenStore;
        this.loginRequest = loginRequest;
        this.daldeDorRepository = daldeDorRepository;
        this.slaveConnectionTask = slaveConnectionTask;
        this.daldeDorTask = daldeDorTask;
        this.posRepository = posRepository;
    }

    /**
     * Ends the account session and maps the stored token to a LogoutState; because of the final
     * onErrorReturn this observable never emits an error, and any failure along the way turns into
     * a full clear and LOGOUT_TO_SPLASH.
     */
    private Observable<LogoutState> performLogout(final boolean kicked) {
        return accountRepository.logout()
                .flatMap(new Func1<Boolean, Observable<LogoutState>>() {
                    @Override
                    public Observable<LogoutState> call(Boolean success) {
                        if (success) {
                            return loginStore.fetchToken().flatMap(new Func1<GetLoginTokenResponseModel, Observable<LogoutState>>() {
                                @Override
                                public Observable<LogoutState> call(GetLoginTokenResponseModel model) {
                                    // Chain owners keep their token but are marked as having no
                                    // branch selected, so getSelectedShopId returns 0 afterwards;
                                    // a kicked chain owner takes the full logout instead.
                                    if (!kicked && model.isChainOwner()) {
                                        model.setLoginState(GetLoginTokenResponseModel.LoginState.WITHOUT_SELECTED_BRANCH);
                                        loginStore.saveToken(model);
                                        // The response body is discarded; only a successful
                                        // emission yields LOGOUT_TO_DALDEDOR, while an error falls
                                        // through to the full clear below.
                                        return daldeDorRepository.execute().map(new Func1<BaseResponse2, LogoutState>() {
                                            @Override
                                            public LogoutState call(BaseResponse2 response) {
                                                return LogoutState.LOGOUT_TO_DALDEDOR;
                                            }
                                        });
                                    } else {
                                        return loginRequest.logout().map(new Func1<BaseResponse2, LogoutState>() {
                                            @Override
                                            public LogoutState call(BaseResponse2 response) {
                                                return LogoutState.LOGOUT_TO_SPLASH;
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // A false result from the account logout becomes an error here, which
                            // the onErrorReturn below turns into a full clear and
                            // LOGOUT_TO_SPLASH.
                            return Observable.error(new NetworkException(1));
                        }
                    }
                })
                .map(new Func1<LogoutState, LogoutState>() {
                    @Override
                    public LogoutState call(LogoutState state) {
                        // Splash clears the token and the whole session; the chain store path
                        // clears only the appStore so the saved token survives.
                        if (state == LogoutState.LOGOUT_TO_SPLASH) {
                            loginStore.clear();
                            appStore.clear();
                            pushTokenStore.setPushTokenUploaded(false);
                            SessionState.clearSession();
                        } else if (state == LogoutState.LOGOUT_TO_DALDEDOR) {
                            appStore.clear();
                        }
                        return state;
                    }
                })
                .onErrorReturn(new Func1<Throwable, LogoutState>() {
                    @Override
                    public LogoutState call(Throwable throwable) {
                        // Clears the same stores as the splash path, so a failed logout leaves no
                        // session behind on the device.
                        pushTokenStore.setPushTokenUploaded(false);
                        loginStore.clear();
                        appStore.clear();
                        SessionState.clearSession();
                        return LogoutState.LOGOUT_TO_SPLASH;
                    }
                });
    }

    @Override
    public Observable<LogoutState> buildObservable() {
        // Captured once so every later step of this observable sees the same value even if
        // setKicked is called again afterwards.
        final boolean isKicked = kicked;
        // The device counts as host only when the printer is ready and the connection is up; if
        // either is false it takes the slave path.
        final boolean selfHost = posRepository.isPrinterReady() && posRepository.isConnected();
        AppLog.debug("Begin to logout task with host info, is Self host: " + selfHost + "  isKicked for logout: " + isKicked);
        Observable<Boolean> unregisterObservable;
        if (selfHost) {
            // reset runs before the setters so this run starts from a fresh task state with only
            // the flags chosen here.
            daldeDorTask.reset();
            daldeDorTask.setKeepConnection(false);
            daldeDorTask.setClearHostInfo(true);
            unregisterObservable = daldeDorTask.buildObservable();
        } else {
            // Same reset-then-configure order for the slave path, with the connecting check turned
            // off.
            slaveConnectionTask.reset();
            slaveConnectionTask.setCheckConnecting(false);
            unregisterObservable = slaveConnectionTask.buildObservable();
        }
        return unregisterObservable
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // on the host, network error codes -1 and -2 abort the logout; other errors are ignored
                        if (selfHost && throwable instanceof NetworkException) {
                            if (((NetworkException) throwable).getErrorCode() == -1
                                    || ((NetworkException) throwable).getErrorCode() == -2) {
                                throw (NetworkException) throwable;
                            }
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<LogoutState>>() {
                    @Override
                    public Observable<LogoutState> call(Boolean success) {
                        // Since errors were already turned into true, a false here can only come
                        // from the unregister task itself; on a non-host device the value is
                        // ignored, and the ClientException thrown here reaches the subscriber
                        // because performLogout's error handling is never entered.
                        if (selfHost && !success && !isKicked) {
                            // A host whose unregistering failed may only log out when kicked.
                            throw new ClientException(9002,
                                    "Unable to proceed because you have offline orders. Please make sure you don't have any offline orders.");
                        }
                        return performLogout(isKicked);
                    }
                });
    }

    /**
     * Must be called before buildObservable to take effect for that run.
     */
    public void setKicked(boolean kickedOut) {
        kicked = kickedOut;
    }

}
