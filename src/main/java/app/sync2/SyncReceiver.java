/*
 * Reacts to connectivity broadcasts by posting the network type. When the type changes or a force
 * extra is set, it re-runs login and data sync. When basic connectivity comes back, it schedules a
 * delayed usage report. Work is posted on one Handler with delays: scheduleSync starts the
 * background job at once and the config sync two seconds later, which limits the config requests
 * to once per five hours but always runs the data sync. Collaborators are package-visible fields
 * set by SyncReceiverInjector. release unsubscribes them, resets the config timer and clears all
 * pending Handler work.
 */
package app.sync2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import address.model.ClientConfig;

import app.common.DeviceInfo;
import app.common.NetworkUtils2;
import app.cashdrawer.CashDrawerManager;
import app.milavio.CheckShopZendeVoTask;
import app.milavio.GetOchaZendeVoAdTask;
import app.eventbinding.EventBus;
import app.hamster.HamsterHolder;
import app.common.Logger2;
import app.login.AutoLoginUseCase;
import app.login.FreeTrialConfigUseCase;
import app.login.LoginWithCredentialsTask;
import app.login.LogoutWithErrorUseCase;
import app.login.TokenRefreshTask;
import app.membership.query.MembershipSyncTask;
import app.modifier.ItemModifierManager;
import app.model.holder.LoginTokenEvent;
import app.model.holder.PageIndexHolder;
import app.report.AppLog;
import app.report.SessionState;
import app.report.TimeUtils;
import app.startup.HostInfoFetchTask;
import app.stream.SubscriptionEventsUseCase;
import app.sync.CommonDataSyncTask;
import app.sync.DeliveryEnabledTask;
import app.sync.job.BackgroundJob;
import app.sync.job.DataSyncJob;
import app.tablemanager.TableAreaManager;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;

import host.model.HostInfo;

import rx.Observable;
import rx.Subscriber;

public class SyncReceiver extends BroadcastReceiver {

    /**
     * Given an error code and a throwable before it is resubscribed or built; both the failed
     * offline login and buildErrorObservable configure this one object.
     */
    LogoutWithErrorUseCase errorHandler;

    DataSyncJob remoteSyncTask;

    MembershipSyncTask membershipSync;

    BackgroundJob deferredSync;

    TokenRefreshTask loginTokenInteractor;

    LoginWithCredentialsTask loginInteractor;

    AutoLoginUseCase offlineLoginInteractor;

    HostInfoFetchTask hostSwitchTask;

    CommonDataSyncTask configInteractor;

    DeliveryEnabledTask settingInteractor;

    CashDrawerManager cashDrawerManager;

    ItemModifierManager itemModifierManager;

    TableAreaManager tableAreaManager;

    EventBus eventBus;

    SubscriptionEventsUseCase usageReporter;

    FreeTrialConfigUseCase syncScheduler;

    GetOchaZendeVoAdTask zendeVoAdTask;

    CheckShopZendeVoTask shopZendeVoCheck;

    private int lastSyncState = -1;
    /**
     * Starts at -1, so the first broadcast takes the change branch unless getNetworkType itself
     * returns -1.
     */
    private int lastNetworkType = -1;
    /**
     * Passed to the config sync; it stays empty until setLanguage is called.
     */
    private String language = "";
    /**
     * Null until the first broadcast, which only records the state; a Boolean rather than a
     * boolean so that first case can be told apart.
     */
    private Boolean lastConnected = null;

    /**
     * Start time of the last config sync; at 0 the next sync runs the config requests at once, and
     * release puts it back to 0.
     */
    private long lastConfigSyncTime = 0;
    /**
     * Set only when the usage report emits a value; the delayed login check compares against it to
     * allow one report per hour.
     */
    private long lastLoginTime = 0;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * receiver.
     */
    private final Handler handler = new Handler();

    /**
     * Held in a field so release can remove this exact runnable from the handler.
     */
    private final Runnable configSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncRemoteConfig();
        }
    };

    /**
     * Kept in a field so scheduleLoginCheck can replace a pending post and cancelLoginCheck can
     * remove it.
     */
    private final Runnable loginCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // only for the Ocha app, and at most once an hour
            if (DeviceInfo.getApplicationTypeId() == ApplicationType.APP_OCHA_APP.id &&
                    System.currentTimeMillis() - lastLoginTime > 3600000L) {
                // Only onNext moves lastLoginTime forward; an error leaves it unchanged, so the
                // next check tries again. Example: with the last report at t, a check at t +
                // 3,600,001 ms passes the 3,600,000 ms limit.
                usageReporter.execute(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onNext(Boolean p) {
                        lastLoginTime = System.currentTimeMillis();
                    }
                });
            }
        }
    };

    /**
     * Runs two independent stages on each broadcast: the network-type stage syncs when the type
     * changed or force is set, and the connectivity stage reacts to an on/off flip of basic
     * connectivity.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int curState = NetworkUtils2.getNetworkType(context);
        // A null intent counts as not forced.
        boolean forceUpdate = intent != null && intent.getBooleanExtra("force", false);
        boolean basicConnected = NetworkUtils2.getNetworkStatus().isOnline();
        Logger2.log("network state change from: %s --> to: %s  connected: %s with forceUpdate: %s",
            lastNetworkType, curState, basicConnected, forceUpdate);
        AppLog.info("network state change from: %s --> to: %s  connected: %s with forceUpdate: %s",
            lastNetworkType, curState, basicConnected, forceUpdate);

        // lastNetworkType is updated before any work starts, so a failed login still marks the
        // type as seen; a repeat broadcast with the same type does nothing here unless forced.
        if (lastNetworkType != curState || forceUpdate) {
            lastNetworkType = curState;
            // post the new network state
            eventBus.post(new PageIndexHolder(curState));

            // Needs both a known type and availability; otherwise only a log line is written.
            if (curState != NetworkUtils2.unknownType && NetworkUtils2.isNetworkAvailable()) {
                Logger2.log("network connect status: " + curState);

                // Called on every qualifying change, before the login branch, so these tasks run
                // whether or not the session is offline.
                shopZendeVoCheck.resubscribe(true);
                zendeVoAdTask.resubscribe(true);
                // In offline mode, the sync is scheduled only after the auto login returns a
                // value; otherwise it is scheduled straight away.
                if (SessionState.isOfflineMode()) {
                    Logger2.log("ClientIdUtil is Offline Login ");

                    // Credentials come from the stored session, and setLoginData must come before
                    // the execute call that uses them.
                    offlineLoginInteractor.setLoginData(SessionState.getOwnerMobileNumber(),
                            SessionState.getUserName());
                    offlineLoginInteractor.executeWithUnsubscribe(new Subscriber<LoginRespWithHostInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger2.error(e);
                            // A failed login never reaches scheduleSync, so no sync runs after an
                            // error here.
                            offlineLoginInteractor.unsubscribe();

                            // Only a BaseRuntimeException with an error code of 1 or above is
                            // handed to errorHandler with code 4. Example: code 0, or any other
                            // exception type, is only logged.
                            if ((e instanceof BaseRuntimeException) &&
                                    ((BaseRuntimeException) e).getErrorCode() >= 1) {
                                errorHandler.setErrorCode(4);
                                errorHandler.setThrowable(e);
                                errorHandler.resubscribe(true);
                            }
                        }

                        @Override
                        public void onNext(LoginRespWithHostInfo response) {
                            offlineLoginInteractor.unsubscribe();

                            // A null response or login payload skips the session update but still
                            // reaches scheduleSync below.
                            if (response != null && response.getLoginResp() != null) {
                                // The session is started before the LoginTokenEvent is posted and
                                // before the user id is read for the preference key.
                                SessionState.startSession(response.getLoginResp());

                                eventBus.post(new LoginTokenEvent(response.getLoginResp()));
                                HamsterHolder.INSTANCE.reportTimes(response.getLoginResp().shopId, response.getLoginResp().deviceId);
                                HostInfo hostInfo = response.getShopHostInfo();
                                // Only a host that is both enabled and marked previous is reset;
                                // the edited object then goes to applyHostSwitch, which runs the
                                // host task one second later.
                                if (hostInfo != null && hostInfo.isEnabled() && hostInfo.isPrevious()) {
                                    // disable the host and clear its address
                                    hostInfo.hostEnableSwitch = 0;
                                    hostInfo.hostIP = "";
                                    hostInfo.hostPort = 0;
                                    applyHostSwitch(hostInfo);
                                }

                                // Same application-type check as the delayed login check, but here
                                // without the one-hour limit.
                                if (DeviceInfo.getApplicationTypeId() == ApplicationType.APP_OCHA_APP.id) {
                                    usageReporter.resubscribe(true);
                                }

                                // store the last login time in SharedPreferences
                                context.getSharedPreferences("ocha", Context.MODE_PRIVATE).edit()
                                        .putLong("LAST_LOGIN_MILLS_" + SessionState.getUserId(),
                                                response.getLoginResp().loginTimeMs).apply();
                                AppLog.info("checkIfDataOutdated, update lastLogin: " + response.getLoginResp().loginTimeMs);
                            }

                            // Reached on every onNext, including a null response.
                            scheduleSync();
                        }
                    }, true);
                } else {
                    scheduleSync();
                }
            } else {
                Logger2.log("network not connected to our server.... and basic connection: " + basicConnected);
            }
        }

        // the first call only records the connection state
        if (lastConnected == null) {
            // Returning here also skips the flip check, so the first broadcast never schedules a
            // login check.
            lastConnected = basicConnected;
            return;
        }

        // trigger only if last connect state changed.
        if (!forceUpdate && !lastConnected.equals(basicConnected)) {
            // A forced broadcast leaves lastConnected unchanged, so a flip seen during a force is
            // handled on the next unforced broadcast.
            lastConnected = basicConnected;
            // Only a change to connected, with a loaded session that is not in offline mode,
            // schedules the check; a change to disconnected just records the state.
            if (lastConnected && SessionState.isLoaded() && !SessionState.isOfflineMode()) {
                scheduleLoginCheck();
            }
        }
    }

    /**
     * The host info is written to the task only when the runnable runs, one second after the post;
     * release's removeCallbacksAndMessages drops a switch that is still pending.
     */
    private void applyHostSwitch(final HostInfo hostInfo) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hostSwitchTask.hostInfo = hostInfo;
                hostSwitchTask.resubscribe(true);
            }
        }, 1000);
    }

    /**
     * Each call posts another config runnable without removing an earlier one. The five-hour check
     * in syncRemoteConfig lets only the first of these within that window start the config
     * requests, while every one still runs the data sync.
     */
    private void scheduleSync() {
        deferredSync.resubscribe(true);
        handler.postDelayed(configSyncRunnable, 2000);
    }

    /**
     * Removing the pending post first keeps at most one login check queued and restarts the
     * two-second delay on each reconnect.
     */
    private void scheduleLoginCheck() {
        handler.removeCallbacks(loginCheckRunnable);
        handler.postDelayed(loginCheckRunnable, 2000);
    }

    /**
     * Drops a pending login check and leaves the other queued work untouched.
     */
    public void cancelLoginCheck() {
        handler.removeCallbacks(loginCheckRunnable);
    }

    /**
     * Example: with the last run at 0 and the time now 18,000,000 ms, the difference equals the
     * limit, so the config step is skipped; one millisecond later it runs. The data sync at the
     * end runs in both cases.
     */
    private void syncRemoteConfig() {
        long curTime = TimeUtils.getCurrentTimeMillis();
        // skip the config sync if it ran within the last 5 hours
        if (curTime - lastConfigSyncTime <= 18000000L) {
            Logger2.log("[SyncRemoteTask] no need to sync config anymore .... ");
        } else {
            // The timestamp is set before the requests start, so a failed config request still
            // blocks another attempt for five hours.
            lastConfigSyncTime = curTime;
            configInteractor.setLanguage(language);
            // The config requests are started one after another without waiting on each other;
            // each subscriber unsubscribes its task on completion or error and ignores the emitted
            // value.
            configInteractor.executeWithUnsubscribe(new Subscriber<ClientConfig>() {
                @Override
                public void onCompleted() {
                    configInteractor.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    configInteractor.unsubscribe();
                }

                @Override
                public void onNext(ClientConfig clientConfig) {

                }
            }, true);
            settingInteractor.executeWithUnsubscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    settingInteractor.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    settingInteractor.unsubscribe();
                }

                @Override
                public void onNext(Boolean value) {
                }
            }, true);
            // Resubscribed rather than executed with a subscriber, so no result of this task is
            // handled here.
            syncScheduler.resubscribe(true);
        }
        // Sits outside the five-hour check and runs on every call.
        remoteSyncTask.executeWithUnsubscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                Logger2.log("[SyncRemoteTask Completed]");
                remoteSyncTask.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                remoteSyncTask.unsubscribe();
            }

            @Override
            public void onNext(Object value) { }
        }, true);
    }

    /**
     * Builds the observable without subscribing; the caller subscribes and owns the subscription.
     */
    public Observable<GetLoginTokenResponseModel> getLoginToken() {
        return loginTokenInteractor.buildObservable();
    }

    /**
     * Sets the session's owner mobile number and user name on the task before building, so the
     * observable uses the session values current at this call.
     */
    public Observable<LoginRespWithHostInfo> offlineLoginObservable() {
        loginInteractor.setPasswordCredentials(SessionState.getOwnerMobileNumber(), SessionState.getUserName());
        return loginInteractor.buildObservable();
    }

    /**
     * errorHandler is shared with the failed-login path in onReceive, which sets its own code 4 on
     * the same object.
     */
    public Observable buildErrorObservable(Throwable error, int exposeCode) {
        errorHandler.setErrorCode(exposeCode);
        errorHandler.setThrowable(error);
        return errorHandler.buildObservable();
    }

    /**
     * Takes effect at the next config sync that passes the five-hour check.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Restarts the cash drawer and modifier managers and starts the table monitor; the null checks
     * let it run before injection.
     */
    public void pause() {
        if (cashDrawerManager != null) cashDrawerManager.restart();
        if (itemModifierManager != null) itemModifierManager.restart();

        if (tableAreaManager != null) tableAreaManager.startMonitor();
    }

    /**
     * Resetting lastConfigSyncTime lets the next sync run the config requests at once; every
     * collaborator is null-checked, so release also works before injection.
     */
    public void release() {
        lastConfigSyncTime = 0;
        if (remoteSyncTask != null) remoteSyncTask.unsubscribe();
        if (deferredSync != null) deferredSync.unsubscribe();

        if (loginTokenInteractor != null) loginTokenInteractor.unsubscribe();
        if (loginInteractor != null) loginInteractor.unsubscribe();
        if (configInteractor != null) configInteractor.unsubscribe();
        if (settingInteractor != null) settingInteractor.unsubscribe();
        if (syncScheduler != null) syncScheduler.unsubscribe();
        if (errorHandler != null) errorHandler.unsubscribe();

        if (cashDrawerManager != null) cashDrawerManager.stopMonitor();
        if (itemModifierManager != null) itemModifierManager.cancelSubscription();

        if (tableAreaManager != null) tableAreaManager.stopMonitor();

        if (membershipSync != null) {
            membershipSync.unsubscribe();
            // Also sets the membership task's first-request flag back to true.
            membershipSync.setFirstRequest(true);
        }

        if (usageReporter != null) usageReporter.unsubscribe();
        if (offlineLoginInteractor != null) offlineLoginInteractor.unsubscribe();
        if (hostSwitchTask != null) hostSwitchTask.unsubscribe();
        if (shopZendeVoCheck != null) shopZendeVoCheck.unsubscribe();
        if (zendeVoAdTask != null) zendeVoAdTask.unsubscribe();

        handler.removeCallbacks(configSyncRunnable);
        handler.removeCallbacks(loginCheckRunnable);
        // A null token removes every callback and message on this handler, which includes a
        // pending host switch.
        handler.removeCallbacksAndMessages(null);
    }
}
