// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalveren.shopeetracker.bimodel.TrackingMeta;
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface;
import com.dalveren.shopeetracker.model.UserAction;
import com.dalveren.shopeetracker.utils.LoggerHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

/**
 * The app's event tracker: one instance per process, set up once by {@link #initialize(Builder)}.
 * Each logged action is kept in memory (the latest {@link #MAX_RECORDED} of them) and written to
 * the Android log; nothing is sent to an outside analytics service. The URLs given to the builder
 * are kept only to be read back.
 */
public class ShopeeTracker {
    private static final String TAG = "ShopeeTracker";
    /**
     * Cap on kept actions: recording the 501st drops the oldest, so at most 500 are held.
     */
    public static final int MAX_RECORDED = 500;

    /**
     * Volatile so that the double-checked lock in initialize publishes a fully built tracker to
     * threads that read it without the lock.
     */
    private static volatile ShopeeTracker instance;

    private final Application context;
    private final String configUrl;
    private final String trackingUrl;
    private final String apmsTrackingUrl;
    private final boolean enabled;
    private final boolean monitorEnabled;
    private final Function0<OkHttpClient> httpClientProvider;

    /**
     * Set after construction, possibly from other threads; volatile so later reads see a new
     * value; null until set.
     */
    private volatile ShopeeTrackerConfigInterface configInstance;
    private volatile Function0<TrackingMeta> trackingMetaFunction;
    private volatile LoggerHandler handler;

    /**
     * Guarded by its own monitor: record and getRecordedActions both lock it.
     */
    private final LinkedList<UserAction> recorded = new LinkedList<>();

    /**
     * Copies the builder's values once, so changes to the builder after initialize do not reach
     * the tracker.
     */
    private ShopeeTracker(Builder builder) {
        this.context = builder.application;
        this.configUrl = builder.configUrl;
        this.trackingUrl = builder.trackingUrl;
        this.apmsTrackingUrl = builder.apmsTrackingUrl;
        this.enabled = builder.enabled;
        this.monitorEnabled = builder.monitorEnabled;
        this.httpClientProvider = builder.httpClientProvider;
    }

    /**
     * The first call sets the tracker up; later calls keep the first set-up.
     */
    public static void initialize(Builder builder) {
        // The outer check skips the lock once the tracker is set; the inner one stops two racing
        // first calls from building two trackers, and the losing call's builder is ignored.
        if (instance == null) {
            synchronized (ShopeeTracker.class) {
                if (instance == null) {
                    instance = new ShopeeTracker(builder);
                }
            }
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Callers that may run before set-up check isInitialized first, as UserAction.log does.
     */
    public static ShopeeTracker getInstance() {
        // Read once into a local so the check and the return see the same value.
        ShopeeTracker tracker = instance;
        if (tracker == null) {
            throw new IllegalStateException("ShopeeTracker.initialize must be called first");
        }
        return tracker;
    }

    public Context getContext() {
        return context;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getApmsTrackingUrl() {
        return apmsTrackingUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public OkHttpClient getHttpClient() {
        // The provider runs on every call, so whether the same client comes back is up to it; null
        // when the builder got none.
        return httpClientProvider != null ? httpClientProvider.invoke() : null;
    }

    public ShopeeTrackerConfigInterface getConfigInstance() {
        return configInstance;
    }

    public void setConfigInstance(ShopeeTrackerConfigInterface configInstance) {
        this.configInstance = configInstance;
    }

    /**
     * The meta is built anew by the function set here on every read; null until one is set.
     */
    public TrackingMeta getTrackingMeta() {
        // Local copy so a set to null between the check and the invoke cannot cause a null call.
        Function0<TrackingMeta> function = trackingMetaFunction;
        return function != null ? function.invoke() : null;
    }

    public void setTrackingMetaFunction(Function0<TrackingMeta> trackingMetaFunction) {
        this.trackingMetaFunction = trackingMetaFunction;
    }

    public LoggerHandler getHandler() {
        return handler;
    }

    public void setHandler(LoggerHandler handler) {
        this.handler = handler;
    }

    /**
     * Keeps the action and logs it, when tracking is enabled.
     */
    public void record(UserAction action) {
        // A disabled tracker or a null action is dropped: nothing is kept and nothing is logged.
        if (!enabled || action == null) {
            return;
        }
        synchronized (recorded) {
            recorded.addLast(action);
            if (recorded.size() > MAX_RECORDED) {
                recorded.removeFirst();
            }
        }
        // The log calls run after the lock is released, so they do not hold up other threads
        // recording or reading.
        Log.i(TAG, "[" + action.getType() + "] " + action.getActionData());
        // Read once, for the same reason as in getTrackingMeta.
        LoggerHandler logger = handler;
        if (logger != null) {
            logger.info(action.getActionData());
        }
    }

    /**
     * The actions kept so far, oldest first.
     */
    public List<UserAction> getRecordedActions() {
        synchronized (recorded) {
            // The copy is taken under the lock: callers get a snapshot that later records do not
            // change, wrapped so they cannot modify it.
            return Collections.unmodifiableList(new ArrayList<>(recorded));
        }
    }

    /**
     * Unset fields keep Java defaults: URLs null and both flags false, so a tracker built without
     * setEnabled(true) records nothing.
     */
    public static class Builder {
        private final Application application;
        private String configUrl;
        private String trackingUrl;
        private String apmsTrackingUrl;
        private boolean enabled;
        private boolean monitorEnabled;
        private Function0<OkHttpClient> httpClientProvider;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public Builder setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        public Builder setApmsTrackingUrl(String apmsTrackingUrl) {
            this.apmsTrackingUrl = apmsTrackingUrl;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setMonitorEnabled(boolean monitorEnabled) {
            this.monitorEnabled = monitorEnabled;
            return this;
        }

        /**
         * Takes a provider, not a client; getHttpClient invokes it on each read.
         */
        public Builder setHttpClient(Function0<OkHttpClient> httpClientProvider) {
            this.httpClientProvider = httpClientProvider;
            return this;
        }
    }
}
