/*
 * Static network helper shared by the process: init stores the application context and loads the
 * server domain, which every write and read then forces to DOMAIN_PROD. Connectivity combines a
 * fresh NetworkState snapshot (active network plus Doze) with the shared networkConnected flag,
 * which socket failures clear and successful responses set again. The Rx wrappers fail fast with
 * NetworkException(-1) when offline and turn non-zero response error codes into errors via
 * checkResponseError. In retryWhen they map each failure either to a final error or to a
 * reconnect-receiver observable whose emission resubscribes the request. init must run before
 * anything that touches appContext or prefs.
 */
package app.common;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.base.BaseResponse2;
import app.eventbinding.EventBus;
import app.log5.Logger3;
import app.common.Logger2;
import app.model.holder.LimitHolder;
import app.report.AppLog;
import app.report.SessionState;
import app.report.StringUtils;
import app.sync2.SessionConfigHolder;
import app.sync2.SyncReceiver;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class NetworkUtils2 {
    private static Context appContext;
    private static SharedPreferences prefs;
    private static SyncReceiver reauthHandler;
    /**
     * Starts true, so the app counts as connected until a socket-level failure; getNetworkType and
     * isNetworkAvailable read it on top of the system's network state, and setNetworkConnected
     * notifies the reconnect receiver when it flips from false to true.
     */
    private static AtomicBoolean networkConnected = new AtomicBoolean(true);
    private static AtomicBoolean blockingSessionError = new AtomicBoolean(false);
    private static EventBus eventBus;
    // send 1 reauth request every 5 minute
    private static final long REAUTH_DELAY_MILLS = 5 * 60 * 1000L;
    /**
     * Time of the last error-4 re-login in withAuthRetry, checked against REAUTH_DELAY_MILLS
     * (300000 ms); starting at 0 lets the first such request through, since the current epoch time
     * is far past 5 minutes.
     */
    private static AtomicLong lastReauthTime = new AtomicLong(0);

    /**
     * Codes returned by getNetworkType; unknownType also covers a cleared networkConnected flag
     * and network types other than Wi-Fi, mobile and Ethernet.
     */
    public static int wifiType = 1;
    public static int mobileType = 2;
    public static int ethernetType = 3;
    public static int unknownType = 0;

    /**
     * Parsed by getVersionCode: "1.41.0" gives 10000*1 + 100*41 + 0 = 14100.
     */
    public static String appVersion = "1.41.0";

    /**
     * Needs appContext from init to open the preferences. The stored index defaults to DOMAIN_PROD
     * because isTestingMode returns false; any other stored value is replaced in memory only, and
     * the preference itself is left unchanged.
     */
    public static void loadServerDomain() {
        // Opened once and kept; setServerDomain writes through this field, so it only works after
        // loadServerDomain has run.
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("OCHA_NETWORK_SETTING", Context.MODE_PRIVATE);
        }
        serverDomain = prefs.getInt(TESTING_SERVER_SETTING, isTestingMode() ? DOMAIN_QA : DOMAIN_PROD);

        Logger3.debug("NetworkUtils", "initServerEnv: server domain=%d, release=%b", serverDomain, true);

        // only the production server is used
        if (serverDomain != DOMAIN_PROD) {
            serverDomain = DOMAIN_PROD;
        }
    }

    /**
     * Reports Doze idle mode on API 23 and later and false before it; getNetworkStatus passes the
     * result as forceOffline, so a dozing device counts as offline even with a connected network.
     */
    @TargetApi(23)
    public static boolean isDeviceIdle(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager.isDeviceIdleMode();
        }
        return false;
    }

    /**
     * Replaces the connectivity receiver: the previous one is unregistered first, with any failure
     * (for example one that was never registered) logged and ignored, then the new one is
     * registered for CONNECTIVITY_ACTION. Needs appContext from init.
     */
    public static void setReconnectReceiver(SyncReceiver reconnectReceiver) {
        if (reauthHandler != null) {
            try {
                appContext.unregisterReceiver(reauthHandler);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        reauthHandler = reconnectReceiver;
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiverCompat(appContext, reauthHandler, filter);
    }

    /**
     * Sets the connected flag and returns its previous value.
     **/
    public static boolean setNetworkConnected(boolean connected) {
        // getAndSet is atomic, so when several threads set true at once only one of them sees
        // false and sends the reconnect notification below.
        boolean oldConnected = networkConnected.getAndSet(connected);

        if (oldConnected != connected) {
            AppLog.info("Network status changed from " + oldConnected + " to " + connected);
        }

        // connection came back after it was lost: notify the receiver with a forced intent
        if (!oldConnected && connected) {
            Logger2.info("Network status changed[Connected Success] due to PUSH Client connected!!! send network change notify... ");

            // A bare intent with no action, carrying only the force extra, handed straight to
            // onReceive on the calling thread rather than broadcast.
            Intent dummy = new Intent();
            dummy.putExtra("force", true);

            // Skipped until init and setReconnectReceiver have both run.
            if (appContext != null && reauthHandler != null) {
                reauthHandler.onReceive(appContext, dummy);
            }
        }
        return oldConnected;
    }

    public static boolean setBlockingSessionError(boolean session) {
        // Atomic swap, so the returned previous value matches exactly the change this call made.
        boolean oldValue = blockingSessionError.getAndSet(session);
        Logger2.info("[NetworkUtil] begin to reset blocking session error flag: " + session + "  previous: " + oldValue);

        return oldValue;
    }

    /**
     * Snapshot of one connectivity check. isOnline needs all three: not forced offline, an active
     * NetworkInfo, and that info connected; a connected Wi-Fi on a dozing device gives false.
     */
    public static final class NetworkState {
        private final NetworkInfo networkInfo;
        private final boolean forceOffline;

        public NetworkState(final NetworkInfo networkInfo, final boolean forceOffline) {
            this.networkInfo = networkInfo;
            this.forceOffline = forceOffline;
        }

        public boolean isOnline() {
            return !forceOffline && networkInfo != null && networkInfo.isConnected();
        }
    }

    private static final String TESTING_SERVER_SETTING = "testing_server";
    public static final int DOMAIN_QA = 3;
    public static final int DOMAIN_DEV = 1;
    public static final int DOMAIN_STAGING = 2;
    public static final int DOMAIN_PROD = 0;


    /**
     * Holds 0, DOMAIN_PROD, until loadServerDomain runs.
     */
    private static int serverDomain;

    /**
     * Whatever index is passed, the stored and persisted value ends up DOMAIN_PROD; commit writes
     * synchronously. prefs must already be open through loadServerDomain.
     */
    public static void setServerDomain(int domainIndex) {
        Logger3.info("NetworkUtils", "setServerDomain: domainIndex=" + domainIndex);
        serverDomain = domainIndex;

        if (serverDomain != DOMAIN_PROD) {
            serverDomain = DOMAIN_PROD;
        }
        prefs.edit().putInt(TESTING_SERVER_SETTING, serverDomain).commit();
    }

    /**
     * From API 34 (UPSIDE_DOWN_CAKE) a runtime receiver must declare whether it is exported; here
     * it is exported when the filter names any action and not exported otherwise. Returns what
     * registerReceiver returns, the current sticky intent matching the filter or null.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Logger3.verbose("ContextFixer", "use proxy register receiver");

            return context.registerReceiver(
                    receiver, intentFilter,
                    intentFilter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED
            );
        }
        return context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Only socket-level failures (timeout, unresolved host, socket error) clear the connected
     * flag; HTTP status errors and server error codes leave it as it is.
     */
    private static void onNetworkError(Throwable e) {
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof SocketException) {
            Logger2.warn("Encounter exception ", e);
            setNetworkConnected(false);
        }
    }

    private static final int PLATFORM_GOOGLE_PLAY = 0x1100;
    private static final int PLATFORM_GOOGLE_PLAY_INTERNAL = 0x1101;
    private static final int PLATFORM_ANDROID = 0x1102;
    private static final int PLATFORM_ANDROID_INTERNAL = 0x1103;

    /**
     * The flavor is a fixed literal, so the empty check never holds; lowercased, it contains
     * "google" but not "internal", so the result is PLATFORM_GOOGLE_PLAY.
     */
    public static int getPlatformCode() {
        if (StringUtils.isEmpty("ANDROID_GOOGLE_PLAY")) {
            return PLATFORM_ANDROID;
        } else {
            String flavor = "ANDROID_GOOGLE_PLAY".toLowerCase();
            if (flavor.contains("internal")) {
                if (flavor.contains("google")) {
                    return PLATFORM_GOOGLE_PLAY_INTERNAL;
                } else {
                    return PLATFORM_ANDROID_INTERNAL;
                }
            } else {
                if (flavor.contains("google")) {
                    return PLATFORM_GOOGLE_PLAY;
                } else {
                    return PLATFORM_ANDROID;
                }
            }
        }
    }

    /**
     * The shared flag is checked before the system: after a socket failure this returns
     * unknownType even while Wi-Fi is up. A missing ConnectivityManager or active network, or any
     * other network type, also gives unknownType.
     */
    public static int getNetworkType(Context context) {
        if (!networkConnected.get()) {
            return unknownType;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (cm == null) ? null : cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return wifiType;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobileType;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return ethernetType;
            }
        }
        return unknownType;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface order, or null when there is none
     * or enumeration throws. The system property pos.host.ip, when set, names the device's address
     * instead (a host and its clients on one machine meet on 127.0.0.1).
     */
    public static String getLocalIpAddress() {
        // A set property wins outright and skips interface enumeration.
        String configured = System.getProperty("pos.host.ip");
        if (configured != null) {
            return configured;
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            String localAddress = inetAddress.getHostAddress();
                            Logger2.info("NetworkUtils Get Local IP address:" + localAddress);
                            return localAddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.info("NetworkUtils Socket exception in GetIP Address of Utilities" + ex.toString());
        }
        return null;
    }


    /**
     * Returns the active NetworkInfo, or null when the ConnectivityManager or an active network is
     * missing; a returned info may still be disconnected, which NetworkState.isOnline tests.
     */
    private static NetworkInfo checkNetwork(final Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            Logger2.warn("checkNetwork: ConnectivityManager is null !!!");
            return null;
        }

        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            Logger2.warn("checkNetwork: networkInfo is null means we don't have network right now...");
            return null;
        }

        Logger2.info("checkNetwork: state=%s type=%s connected=%s dozing=%s",
                networkInfo.getState(),
                networkInfo.getTypeName(),
                networkInfo.isConnected(),
                isDeviceIdle(context));

        return networkInfo;
    }

    /**
     * Normalizes again on every read, so callers only get DOMAIN_PROD.
     */
    public static int getServerDomain() {
        // only the production server is used
        if (serverDomain != DOMAIN_PROD) {
            serverDomain = DOMAIN_PROD;
        }
        return serverDomain;
    }

    /**
     * Fixed false, so loadServerDomain's default is DOMAIN_PROD.
     */
    public static boolean isTestingMode() {
        return false;
    }


    /**
     * Expects three dot-separated numbers and packs them as major*10000 + minor*100 + patch, so
     * "2.3.15" gives 20315; an empty name or a non-numeric part gives 0. Package-private, reached
     * through getVersionCode.
     */
    static int parseVersionCode(String versionName) {
        if (!StringUtils.isEmpty(versionName)) {
            String[] tokens = versionName.split("\\.");

            try {
                return 10000 * Integer.parseInt(tokens[0]) + 100 * Integer.parseInt(tokens[1]) + Integer.parseInt(tokens[2]);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    public static int getVersionCode() {
        return parseVersionCode(appVersion);
    }

    public static int getDefaultHostPort() {
        return 9 * 1000;
    }

    /**
     * loadServerDomain, setServerDomain and getServerDomain all reset serverDomain to DOMAIN_PROD,
     * which has no case here, so the final return is the topic those paths reach.
     */
    public static String getPushTopic() {
        switch (serverDomain) {
            case DOMAIN_DEV:
                return "TH_DEV_ALL.OCHA_APP";
            case DOMAIN_STAGING:
                return "TH_STAG_ALL.OCHA_APP";
            case DOMAIN_QA:
                return "TH_QA_ALL.OCHA_APP";
        }

        return "TH_ALL.OCHA_APP";
    }


    public static String getStatsUrl() {
        return "https://stats.service.example";
    }

    /**
     * The offline check runs when the Observable is built, not when it is subscribed, so a guarded
     * call subscribed later does not recheck. Unlike the retry wrappers, responses are not checked
     * for error codes, and errors reach the subscriber unchanged after being logged.
     */
    public static <T extends BaseResponse2> Observable<T> applyNetworkGuard(Observable<T> service) {

        if (getNetworkStatus().isOnline() == false) {
            return Observable.error(new NetworkException(-1));
        }

        return service
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.error(throwable);
                    }
                });
    }

    /**
     * A null response or errorCode 0 passes; otherwise the code becomes a NetworkException whose
     * message is errorMessage, or reason when errorMessage is empty. Called inside map, so the
     * throw turns into onError and reaches retryWhen.
     */
    private static void checkResponseError(BaseResponse2 response) throws BaseRuntimeException {

        if (response == null) {
            return;
        }

        if (response.errorCode == 0) {
            return;
        }

        String message = (StringUtils.isEmpty(response.errorMessage)) ?
                response.reason :
                response.errorMessage;

        throw new NetworkException(response.errorCode, message);
    }

    /**
     * Builds the request chain: map validates each response, doOnError logs, retryWhen translates
     * the failure. Inside retryWhen, returning Observable.error ends the chain with that error,
     * while an Observable that emits makes RxJava resubscribe to service and send the request
     * again.
     */
    public static <T extends BaseResponse2> Observable<T> withNetworkRetry(Observable<T> service) {

        if (getNetworkStatus().isOnline() == false) {
            return Observable.error(new NetworkException(-1));
        }

        return service
                .map(
                        new Func1<T, T>() {
                            @Override
                            public T call(T t) {
                                // Runs before the flag update, so a response carrying an error
                                // code does not mark the network as connected.
                                checkResponseError(t);
                                if (t != null) {
                                    // A non-null valid response shows the network works; a
                                    // false-to-true change here notifies the reconnect receiver.
                                    setNetworkConnected(true);
                                }
                                return t;
                            }
                        }
                )
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.error(throwable);
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable
                                .flatMap(new Func1<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Throwable throwable) {

                                        // Runs first for every failure, so socket errors clear the
                                        // connected flag whatever branch follows.
                                        onNetworkError(throwable);

                                        // Checked before the other branches so error 241 reaches
                                        // the subscriber unchanged after the limit event is
                                        // posted.
                                        if (handleSubscriptionExpiredException(throwable)) {
                                            return Observable.error(throwable);
                                        }

                                        // Any HTTP status failure becomes code 5, whatever the
                                        // status.
                                        if (throwable instanceof HttpException) {
                                            return Observable.error(new NetworkException(5));
                                        }

                                        else if (throwable instanceof SocketTimeoutException
                                                || throwable instanceof UnknownHostException
                                                || throwable instanceof SocketException
                                        ) {
                                            // Socket-level failures become -2 here; withAuthRetry
                                            // maps the same failures to -1.
                                            return Observable.error(new NetworkException(-2));
                                        }
                                        else if (throwable instanceof BaseRuntimeException
                                                && ((BaseRuntimeException) throwable).getErrorCode() == 107
                                                && reauthHandler != null) {
                                            // Error 107 is handed to the reconnect receiver
                                            // together with code 4; what the returned Observable
                                            // emits decides whether the request is sent again.
                                            return reauthHandler.buildErrorObservable(throwable, 4);
                                        } else if (throwable instanceof NetworkException) {
                                            // Other NetworkExceptions keep their own code;
                                            // anything left over becomes -1.
                                            return Observable.error(throwable);
                                        }

                                        return Observable.error(new NetworkException(-1));
                                    }
                                });
                    }
                });
    }

    /**
     * Same pipeline as withNetworkRetry, with re-login added: HTTP 401/403 and server error 4 can
     * turn into a reconnect-receiver observable whose emission resends the request. Socket
     * failures map to -1 instead of -2, and other BaseRuntimeExceptions pass through unchanged.
     */
    public static <T extends BaseResponse2> Observable<T> withAuthRetry(Observable<T> service) {

        if (getNetworkStatus().isOnline() == false) {
            return Observable.error(new NetworkException(-1));
        }

        return service
                .map(
                        new Func1<T, T>() {
                            @Override
                            public T call(T t) {
                                checkResponseError(t);
                                if (t != null) {
                                    setNetworkConnected(true);
                                }
                                return t;
                            }
                        }
                )
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.error(throwable);
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable
                                .flatMap(new Func1<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Throwable throwable) {

                                        onNetworkError(throwable);

                                        if (handleSubscriptionExpiredException(throwable)) {
                                            return Observable.error(throwable);
                                        }

                                        if (throwable instanceof HttpException) {
                                            HttpException httpException = (HttpException) throwable;
                                            if ((httpException.code() == 401 || httpException.code() == 403)  &&
                                                    reauthHandler != null) {
                                                // With a non-zero brand id the receiver's
                                                // getLoginToken observable takes over; with brand id
                                                // 0 a non-owner goes to offline login, and an owner
                                                // falls through to code 5.
                                                final long brandId = SessionState.getBrandId();
                                                if (brandId != 0) {
                                                    return reauthHandler.getLoginToken();
                                                }

                                                if (!SessionState.getUserRole().isOwner()) {
                                                    return reauthHandler.offlineLoginObservable();
                                                }
                                            }
                                            // Reached for other statuses, when no reconnect
                                            // receiver is set, or for an owner without a brand id.
                                            return Observable.error(new NetworkException(5));
                                        }

                                        else if (throwable instanceof SocketTimeoutException
                                                || throwable instanceof UnknownHostException
                                                || throwable instanceof SocketException
                                        ) {
                                            return Observable.error(new NetworkException(-1));
                                        } else if (throwable instanceof BaseRuntimeException) {
                                            BaseRuntimeException runtimeException = (BaseRuntimeException) throwable;
                                            if (runtimeException.getErrorCode() == 107
                                                    && reauthHandler != null) {
                                                return reauthHandler.buildErrorObservable(throwable, 4);
                                            } else if (runtimeException.getErrorCode() == 4
                                                    && reauthHandler != null) {
                                                // throttle re-auth requests
                                                final long lastReauthTimeValue = lastReauthTime.get();
                                                final long currentTime = System.currentTimeMillis();
                                                // Throttle window: after a re-login at time T,
                                                // another error 4 at T + 120000 ms gives 120000 <
                                                // 300000 and fails with the original error, while
                                                // one at T + 310000 ms starts a new re-login.
                                                final long cd = currentTime - lastReauthTimeValue;
                                                if (cd < REAUTH_DELAY_MILLS) {
                                                    AppLog.warning("re auth blocked");
                                                    return Observable.error(throwable);
                                                }
                                                AppLog.warning("re auth triggered");
                                                // Recorded before the token request starts, so
                                                // errors arriving while it is in flight are blocked
                                                // too.
                                                lastReauthTime.set(currentTime);
                                                return reauthHandler.getLoginToken();
                                            }
                                            // Other BaseRuntimeException codes, and 107 or 4
                                            // without a receiver, pass through with their own
                                            // code.
                                            return Observable.error(throwable);
                                        }

                                        return Observable.error(new NetworkException(-1));
                                    }
                                });
                    }
                });
    }

    /**
     * Posts a subscription-expired event when the response carries error code 241.
     *
     * @param response the response to check
     */
    public static void handleSubscriptionExpired(BaseResponse2 response) {
        // Posts only when a bus has been set through setEventBus; with no bus the response is
        // ignored.
        Logger3.verbose("NetworkUtils", "handleSubscriptionExpiredError");
        if (response != null && response.errorCode == 241) {
            if (eventBus != null) {
                Logger3.verbose("NetworkUtils", "event bus post data");
                eventBus.post(new LimitHolder(241));
            }
        }
    }

    /**
     * Returns true for a NetworkException with code 241 whether or not a bus is set, so the retry
     * wrappers still pass that error through unchanged.
     */
    private static boolean handleSubscriptionExpiredException(Throwable e) {
        if (e instanceof NetworkException) {
            NetworkException networkException = (NetworkException) e;
            if (networkException.getErrorCode() == 241) {
                Logger3.verbose("NetworkUtils", "subscription expired");
                if (eventBus != null) {
                    Logger3.verbose("NetworkUtils", "event bus post data");
                    eventBus.post(new LimitHolder(241));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the network as connected; meant for the isolated host process only.
     */
    public static void onHostNetworkChanged() {
        // Sets the flag with getAndSet directly, so unlike setNetworkConnected it never notifies
        // the reconnect receiver; the log shows the previous value.
        AppLog.debug(" *HOST Process* (don't call it from main process) change Network status to TRUE from: " + networkConnected.getAndSet(true));
    }

    /**
     * Keeps the application context rather than the caller's, since it is held in a static field
     * for the life of the process; must run before the methods that use appContext or prefs.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        loadServerDomain();
    }

    /**
     * Needs both the system snapshot and the shared flag: with Wi-Fi up but the flag cleared by a
     * socket timeout this is false until a valid response or onHostNetworkChanged sets the flag
     * again.
     */
    public static boolean isNetworkAvailable() {
        return getNetworkStatus().isOnline() && networkConnected.get();
    }

    public static void setEventBus(EventBus eventBus) {
        NetworkUtils2.eventBus = eventBus;
    }

    private static SessionConfigHolder sessionListener;

    public static void setSessionListener(SessionConfigHolder listener) {
        sessionListener = listener;
    }

    /**
     * Each call queries the system services afresh; appContext must be set by init.
     */
    public static NetworkState getNetworkStatus() {
        return new NetworkState(
                checkNetwork(appContext),
                isDeviceIdle(appContext)
        );
    }
}
