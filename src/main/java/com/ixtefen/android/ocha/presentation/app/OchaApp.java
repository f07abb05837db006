/*
 * Application object that sets up process-wide services at start and holds the per-login
 * dependency graphs. onCreate splits by process: a secondary process whose name contains "host"
 * only configures printing on HostService and returns, while the main process builds the root
 * AppComponent, the language context, analytics, the push client and a midnight job. After a
 * login, initUserAsync builds the user database off the main thread, then setupUserSession builds
 * or reuses the shop graph, injects the sync receiver and push client, and forces a first sync.
 * switchToHost, switchToNormal and logout later swap or clear currentComponent, normalComponent
 * and userCache, which callers read through getHostComponent.
 */
package com.ixtefen.android.ocha.presentation.app;

import app.common.AppForeground;
import app.common.AnalyticsHelper;
import app.common.ApiConfig;
import app.common.DeviceInfo;
import app.common.LanguageSettings;
import app.common.LogSink;
import app.common.Logger2;
import app.common.NetworkUtils2;
import app.common.TimeCalibration;
import app.common.TimeCalibrationStore;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemProperties;

import app.binding.model.PrinterModels;
import app.constant.Constants;
import app.di2.AppModule;
import app.database.DatabaseModule;
import app.di.AppComponent;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.di.AppInjector;
import app.di.ComponentInjector;
import app.di.DaggerAppComponent;
import app.hamster.HamsterHolder;

import app.log5.Logger3;
import app.monitor.network.MsNetExceptionReporter;
import app.monitor.network.NetTimeExceedLimitReporter;
import app.analytics.AnalyticsTracker;
import app.report.AppLog;
import app.report.PhoneNumberUtils;
import app.report.DecimalConfig;
import app.report.SessionState;
import app.report.TimeUtils;
import app.schedule.ServiceScheduler;
import com.ixtefen.android.ocha.presentation.service.MidNightService;
import app.report.ShopPreferences;
import app.sync2.SessionConfigHolder;
import app.sync2.SyncReceiver;
import app.sync3.HostManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.framework.di.modules.ServicesModule;
import com.ixtefen.android.ocha.framework.di.modules.DataModule;
import com.ixtefen.android.ocha.framework.di.modules.UserDatabaseModule;
import com.ixtefen.android.ocha.framework.monitor.network.NetworkMonitor;
import com.ixtefen.android.ocha.framework.security.SecuritySDK;
import com.ixtefen.android.ocha.framework.service.host.HostService;
import com.ixtefen.android.ocha.framework.service.push.PushClient;
import com.ixtefen.android.ocha.framework.shopeetracker.ShopeeTrackerManager;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.google.android.gms.common.util.ProcessUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenrorix.app.base.BaseApplication;
import com.dalveren.shopeetracker.utils.Logger;
import com.tencent.mmkv.MMKV;


import rx.Observable;
import schedulers.MainSchedulerProvider;
import app.language.AppContextProvider;
import java.util.List;
import java.util.Map;

public class OchaApp extends BaseApplication {
    /**
     * Set at the start of onCreate, so getInstance returns null until the platform has created the
     * application.
     */
    private static OchaApp instance;
    private AppComponent appComponent;
    /**
     * Written by initUserCache on the io scheduler and read on the ui thread in setupUserSession
     * and the switch methods; logout sets it to null so the next login builds a new one.
     */
    private volatile DatabaseModule userCache;
    private ComponentInjector chainComponent;
    /**
     * Graph for normal shop mode, built once per login in setupUserSession and reused there until
     * logout clears it.
     */
    private AppInjector normalComponent;
    /**
     * Graph handed out by getHostComponent; it points at normalComponent in normal mode or at a
     * fresh graph built by switchToHost.
     */
    private AppInjector currentComponent;
    private SyncReceiver sessionManager;
    private SessionConfigHolder lifecycleListener;
    /**
     * 0 means normal mode and 1 means host mode; isHostMode compares with 1 and
     * DeviceInfo.reportEvent receives the raw value.
     */
    private int hostMode;
    private EditMode editMode = EditMode.DISPLAY;
    private Context localizedContext;
    /**
     * Wall-clock limit in milliseconds checked by isSessionExpired; while unset it is 0, so the
     * session counts as expired.
     */
    private long expireTime;
    private SharedPreferences preferences;
    /**
     * Cleared in onCreate when the process name holds a colon; setupUserSession only sets
     * Crashlytics user data while it stays true.
     */
    private boolean isMainProcess = true;

    private AnalyticsTracker shopeeTracker;
    private PushClient pushClient;

    public String getLanguage() {
        return language;
    }

    /**
     * Callbacks passed to AppsFlyer init; every method has an empty body, so attribution results
     * are received and dropped.
     */
    private AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
        }

        @Override
        public void onConversionDataFail(String s) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Until refreshLocaleContext runs, getContext returns the plain application context;
        // secondary processes keep it because onCreate returns before initLanguage.
        localizedContext = getApplicationContext();

        DeviceInfo.init(this);
        ShopPreferences.INSTANCE.init(this);

        MMKV.initialize(this);
        DecimalConfig.setCurrencyCode("thai");

        Logger2.init(this);
        Logger2.setEnabled(true);
        Logger2.INSTANCE.init(this, true);
        Logger2.debug("OchaApp", "onCreate");

        // Monitors are set up before the process split, so they run in every process.
        initNetworkMonitors();

        // A null process name counts as the main process; only names containing a colon mark a
        // secondary process.
        String processName = ProcessUtils.getMyProcessName();
        if (processName != null && processName.contains(":")) {
            isMainProcess = false;
        }

        if (!isMainProcess) {
            // processName is non-null here, since isMainProcess is only false when the colon check
            // passed.
            if (processName.contains("host")) {
                // Host Process
                try {
                    String brand = SystemProperties.get("ro.product.brand");
                    String model = SystemProperties.get("ro.product.model");

                    Logger2.debug("[HostProcess] Init with AutoChecking is Sunmi Devices starts....... brand: %s model: %s", brand, model);

                    // Custom setting for sunmi devices
                    if ("SUNMI".equalsIgnoreCase(brand)) {
                        // Mode 2 stays in force for this brand when the model property is null;
                        // otherwise the looked-up model type replaces it below.
                        HostService.setPrintingMode(2);
                        if (model != null) {
                            model = model.toLowerCase();
                            PrinterModels printerModels = PrinterModels.INSTANCE;
                            int sunmiModelType = printerModels.getModelType(model);
                            // Only a model whose paper width is 80 sets needReset; other models of
                            // this brand leave it unchanged.
                            if (printerModels.getPaperWidth(sunmiModelType) == 80) {
                                HostService.setNeedReset(true);
                            }
                            HostService.setPrintingMode(sunmiModelType);
                        }

                    } else {
                        HostService.setPrintingMode(1);
                        HostService.setNeedReset(false);
                    }
                } catch (Throwable e) {
                    Logger2.error(e);
                }
                HostService.setStreamListProvider(new SingleReceiptPagesSource());
                HostService.setSingleStreamProvider(new ReceiptSingleSource());
                HostService.setSecondaryStreamListProvider(new MultiPageReceiptSource());
            }

            // Secondary processes stop here, so appComponent, sessionManager and pushClient stay
            // null in them and methods using those need the main process.
            return;
        }

        // Must run before sessionManager.setLanguage below, which reads the language value that
        // initLanguage stores.
        initLanguage();

        PhoneNumberUtils.setCountryCode(Constants.CODE);

        HamsterHolder.INSTANCE.init(instance, false);

        NetworkUtils2.init(this);
        AnalyticsHelper.init(this);
        NetworkUtils2.appVersion = "1.41.0";
        ApiConfig.init(this);

        TimeCalibration.INSTANCE.setStore(TimeCalibrationStore.Companion.getInstance(this));

        // The root graph must exist before the tracker, the lifecycleListener injection and the
        // auth store lookup below, which all read from it.
        initAppComponent();

        shopeeTracker = ShopeeTrackerManager.create(this, appComponent.provideHttpClient());

        Logger.DEBUG = false;

        sessionManager = new SyncReceiver();

        sessionManager.setLanguage(getLanguage());
        lifecycleListener = new SessionConfigHolder();
        // lifecycleListener gets its fields from the root graph before it is registered as the
        // network layer's session listener.
        appComponent.inject(lifecycleListener);

        NetworkUtils2.setSessionListener(lifecycleListener);
        HostManager.setContext(this);

        DecimalConfig.setDecimalPlaces(2);

        // Init, the ID collection flags and startTracking run in this order, so the flags are set
        // before tracking starts.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
        enableDeviceIdCollection();
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");

        // Calibration is only marked when the store reports a synced clock; otherwise the flag is
        // left untouched.
        if (TimeCalibration.INSTANCE.isClockSynced()) {
            TimeCalibration.INSTANCE.setCalibrated(true);
        }

        AppForeground.INSTANCE.register(instance);

        pushClient = new PushClient();

        SecuritySDK.INSTANCE.init(this);
        // The auth store from the root graph becomes the network layer's event bus.
        NetworkUtils2.setEventBus(getAppComponent().provideAuthStore());

        // The midnight checks first run at the next midnight; the service schedules each later day itself.
        long now = System.currentTimeMillis();
        // For example, at 22:00 the delay is that day's start plus 86,400,000 ms minus now, which
        // is 2 hours, given that toStartOfDay returns the day's first millisecond.
        ServiceScheduler.schedule(this, MidNightService.class, TimeUtils.toStartOfDay(now) + 86400000L - now);
    }

    private void enableDeviceIdCollection() {
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
    }

    public void initLanguage() {
        // Preferences are opened once under the class name and kept; setLanguage writes through
        // this field, so initLanguage must run before it.
        if (preferences == null) {
            preferences = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        }

        // A saved PREFERENCE_LANGUAGE always wins; only the fallback varies: th for code 66, vi
        // for code 84, en for both in testing mode, and en for any other code.
        if (Constants.CODE.intValue() == 66) {
            language = preferences.getString("PREFERENCE_LANGUAGE", isDefaultRegion() ? "en" : "th");
        } else if (Constants.CODE.intValue() == 84) {
            language = preferences.getString("PREFERENCE_LANGUAGE", isDefaultRegion() ? "en" : "vi");
        } else {
            language = preferences.getString("PREFERENCE_LANGUAGE", "en");
        }
        // Runs on every call, including configuration changes, so the stored language is applied
        // again each time.
        refreshLocaleContext();
    }

    public void refreshLocaleContext() {
        // API 24 and later get a new localized context; older versions go through the legacy
        // update helper, and the result then feeds every consumer below so they share one locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localizedContext = CommonHelper.createLocalizedContextApi24(this, language);
        } else {
            localizedContext = CommonHelper.updateLocaleLegacy(this, language);
        }
        ErrorMessages.loadMessages(localizedContext);
        DialogHelper2.setContext(localizedContext);
        LanguageSettings.INSTANCE.setLanguage(language);
        AppContextProvider.setLanguageContext(localizedContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the stored language and rebuilds the localized context after each configuration
        // change.
        initLanguage();
    }

    private void initAppComponent() {
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static boolean isDefaultRegion() {
        // Testing mode makes initLanguage fall back to en instead of the regional language.
        return NetworkUtils2.isTestingMode();
    }

    private void setupUserSession(GetLoginTokenResponseModel tokenModel) {
        // Each login starts in normal mode.
        hostMode = 0;

        // The earlier sync state is released before the graph is chosen and the receiver is
        // injected again below.
        if (sessionManager != null) {
            sessionManager.release();
        }
        // A graph left from an earlier setup is reused and the receiver paused; otherwise a new
        // normal-mode graph is built on userCache, so initUserCache must have run first.
        if (normalComponent != null) {
            currentComponent = normalComponent;
            if (sessionManager != null) {
                sessionManager.pause();
            }
        } else {
            currentComponent = AppComponent4.builder()
                    .appComponent(appComponent)
                    .databaseModule(userCache)
                    .shopModule(new app.database.AppModule(String.valueOf(tokenModel.shopId), 0))
                    .servicesModule(new ServicesModule())
                    .build();
            normalComponent = currentComponent;
        }

        // Crash reports are tagged with uid and user name only in the main process.
        if (isMainProcess) {
            FirebaseCrashlytics.getInstance().setUserId("" + tokenModel.uid);
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", tokenModel.userName);
        }

        // initChainComponent starts SessionState and stores the last shop and device ids before
        // the receiver and push client are injected.
        initChainComponent(tokenModel);
        currentComponent.inject(sessionManager);
        currentComponent.injectPushClient(pushClient);

        currentComponent.injectReceiver(HostManager.getReceiver());
        HostManager.registerReceiver();
        // Calling onReceive directly with force set to true runs the receiver at once, before it
        // is set as the reconnect receiver.
        Intent intent = new Intent();
        intent.putExtra("force", true);
        sessionManager.onReceive(this, intent);

        NetworkUtils2.setReconnectReceiver(sessionManager);

        pushClient.connect(tokenModel);
    }

    private void initNetworkMonitors() {
        NetworkMonitor.setLogger(new LogSink());
        NetworkMonitor.getRegistry().register(new MsNetExceptionReporter());
        NetworkMonitor.getRegistry().register(new NetTimeExceedLimitReporter());
    }

    private void initUserCache(GetLoginTokenResponseModel data) {
        // The database is created once per login; later calls with another shop keep the first one
        // until logout nulls it.
        if (userCache == null) {
            String key = data.getChainKey();
            userCache = new DatabaseModule(instance, String.valueOf(data.shopId), key);
        }
        // Old rows are deleted even from a freshly created cache when isDataOutdated says so.
        if (isDataOutdated(data) && userCache.daldeDor != null) {
            userCache.daldeDor.deleteAll();
        }
    }

    private boolean isDataOutdated(GetLoginTokenResponseModel data) {
        SharedPreferences sharedPreferences = getSharedPreferences("ocha", Context.MODE_PRIVATE);
        // A stored value of 0 means no earlier login and never counts as outdated; a last login
        // 100 days back gives 8,640,000,000 ms, over the 7,776,000,000 ms limit, so data is
        // outdated.
        long lastLoginMills = sharedPreferences.getLong("LAST_LOGIN_MILLS_" + data.shopId, 0L);
        // The server login time is preferred, falling back to the device clock when it is 0.
        long serverTime = data.loginTimeMs != 0 ? data.loginTimeMs : System.currentTimeMillis();
        // outdated after 90 days without login
        boolean needDeleteOldData = lastLoginMills > 0 && (serverTime - lastLoginMills) >= 90 * 24 * 60 * 60 * 1000L;
        // Only a server time above 0 is saved, so device-clock fallbacks never move the stored
        // last-login time.
        if (data.loginTimeMs > 0) {
            sharedPreferences.edit().putLong("LAST_LOGIN_MILLS_" + data.shopId, data.loginTimeMs).apply();
        }
        AppLog.debug("checkIfDataOutdated, lastLogin: " + lastLoginMills + ", serverTime to save: " + data.loginTimeMs);
        return needDeleteOldData;
    }

    /**
     * Puts a refreshed login token into the session.
     */
    public void updateLoginToken(GetLoginTokenResponseModel model) {
        applyLoginModel(model);
    }

    /**
     * Shared by updateLoginToken and initChainComponent; starts SessionState and saves the shop
     * and device ids through CommonHelper.
     */
    private void applyLoginModel(GetLoginTokenResponseModel model) {
        SessionState.startSession(model);
        CommonHelper.setLastShopId(getApplicationContext(), model.shopId);
        CommonHelper.setLastDeviceId(getApplicationContext(), model.deviceId);

    }

    /**
     * Builds a fresh host graph on each call with flag 1 in the shop module on the same userCache,
     * leaving normalComponent intact so switchToNormal can return to it.
     */
    public void switchToHost(long shopId) {
        Logger3.debug("OchaApp", "switchToHost,shopId=" + shopId);
        hostMode = 1;
        currentComponent = AppComponent4.builder()
                .appComponent(appComponent)
                .databaseModule(userCache)
                .shopModule(new app.database.AppModule(String.valueOf(shopId), 1))
                .servicesModule(new ServicesModule())
                .build();
        currentComponent.injectReceiver(HostManager.getReceiver());
        HostManager.registerReceiver();

        // hostMode was just set to 1, so the host manager always receives the current language
        // here.
        if (isHostMode()) {
            HostManager.switchLanguage(this.language);
        }
        DeviceInfo.reportEvent(hostMode);
    }

    public void switchToNormal(long shopId) {
        Logger3.debug("OchaApp", "switchToNormal,shopId=" + shopId);
        // Needs sessionManager, which only the main process creates in onCreate.
        sessionManager.cancelLoginCheck();
        hostMode = 0;
        currentComponent = null;
        if (normalComponent != null) {
            currentComponent = normalComponent;
        } else {
            // A graph built here is not stored in normalComponent, so each such call builds a new
            // one.
            currentComponent = AppComponent4.builder()
                    .appComponent(appComponent)
                    .databaseModule(userCache)
                    .shopModule(new app.database.AppModule(String.valueOf(shopId), 0))
                    .servicesModule(new ServicesModule())
                    .build();
        }
        currentComponent.injectReceiver(HostManager.getReceiver());
        HostManager.registerReceiver();
        DeviceInfo.reportEvent(hostMode);
    }

    public void setLanguage(String language) {
        preferences.edit().putString("PREFERENCE_LANGUAGE", language).apply();
        this.language = language;
        refreshLocaleContext();
    }

    /**
     * Compares only the class name of the top activity of the first running task; a null or empty
     * task list gives false.
     */
    public boolean isActivityOnTop(Class<?> activityClass) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if ((runningTaskInfos != null) && (!runningTaskInfos.isEmpty())) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            if (cn.getClassName().equals(activityClass.getName())) {
                return true;
            }
        }
        return false;
    }

    public void initChainComponent(GetLoginTokenResponseModel model) {
        applyLoginModel(model);
        // Only the chain owner role gets a chain graph keyed by uid; for other roles
        // chainComponent keeps any earlier value.
        if (model != null && model.userRole == UserRoleType.CHAIN_OWNER.id) {
            chainComponent = AppComponent3.builder()
                    .appComponent(appComponent)
                    .serviceProvidersModule(new DataModule())
                    .userDatabaseModule(new UserDatabaseModule(model.uid))
                    .build();
        }
        HamsterHolder.INSTANCE.reportTimes(model.shopId, model.deviceId);
    }

    /**
     * Clears the per-login graphs and cache so the next initUserAsync builds new ones;
     * chainComponent, hostMode and the sync receiver object are kept.
     */
    public void logout() {
        Logger3.debug("OchaApp", "logout");
        if (sessionManager != null) {
            sessionManager.release();
        }
        userCache = null;
        currentComponent = null;
        normalComponent = null;
        SessionState.clearSession();
        unregisterPush();
        DeviceInfo.reportEvent(0);
    }

    public static OchaApp getInstance() {
        return instance;
    }

    public Observable<Void> initUserAsync(final GetLoginTokenResponseModel data) {
        // A null model emits one null item and sets up no session; otherwise the cache is built on
        // the io scheduler and setupUserSession runs on the ui scheduler, and only once the caller
        // subscribes.
        if (data == null) {
            return Observable.just(null);
        }
        return Observable.fromCallable(() -> prepareUserCache(data))
                .subscribeOn(MainSchedulerProvider.io())
                .observeOn(MainSchedulerProvider.ui())
                .doOnNext(result -> onUserCachePrepared(data, result));
    }

    private Void prepareUserCache(GetLoginTokenResponseModel data) throws Exception {
        initUserCache(data);
        return null;
    }

    private void onUserCachePrepared(GetLoginTokenResponseModel data, Void dbCache) {
        setupUserSession(data);
    }

    public boolean isSessionExpired() {
        // Strict comparison: at exactly expireTime the session still counts as valid.
        return System.currentTimeMillis() > expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void registerPushUser(GetLoginTokenResponseModel data) {
        pushClient.connect(data);
    }

    public void unregisterPush() {
        pushClient.disconnect();
    }

    // region accessors

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public Context getContext() {
        return localizedContext;
    }

    public ComponentInjector getChainComponent() {
        return chainComponent;
    }

    public AppInjector getHostComponent() {
        // Returns the graph for the current mode, normal or host; it is null before login and
        // after logout.
        return currentComponent;
    }

    public AnalyticsTracker getTracker() {
        return shopeeTracker;
    }

    public boolean isHostMode() {
        return hostMode == 1;
    }
    // endregion

    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
    }
}
