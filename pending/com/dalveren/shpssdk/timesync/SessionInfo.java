/*
 * Feeds stored settings into the NTP sync manager and restarts sync when the device time changes.
 * Creating the singleton calls register, which enables or disables sync from SettingsStore, builds
 * a SyncConfig from the stored servers, receive timeout and retry settings, and hands it to
 * NtpSyncManager, which starts syncing at once. When a context is available, register also
 * installs a broadcast receiver that calls NtpSyncManager.restart for two specific intent actions.
 * The static time getters delegate to NtpSyncManager.
 */
package com.dalveren.shpssdk.timesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.dalveren.shpssdk.core.RiskEventDispatcher;
import com.dalveren.shpssdk.core.config.SettingsStore;
import com.dalveren.shpssdk.core.config.SyncConfig;
import com.dalveren.shpssdk.util.StringCodec;

import app.log5.Logger3;

public final class SessionInfo {

    private static volatile SessionInfo instance;
    /**
     * Kept so that a repeated register call can unregister the previous receiver before installing
     * a new one.
     */
    private BroadcastReceiver timeChangeReceiver = null;

    /**
     * From Android 14 (UPSIDE_DOWN_CAKE) the three-argument registerReceiver with an export flag
     * is used; a filter with at least one action is registered as exported and an empty one as not
     * exported. Older versions use the two-argument overload.
     */
    public static Intent registerReceiverCompat(Context instance, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Logger3.log("ContextFixer", "use proxy register receiver");
            return instance.registerReceiver(receiver, filter, filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            return instance.registerReceiver(receiver, filter);
        }
    }

    /**
     * Private, so register runs once when the singleton is first built; later calls must invoke
     * register directly.
     */
    private SessionInfo() {
        register();
    }

    public static String getSyncedTimeString() {
        return NtpSyncManager.getSyncedTimeString();
    }

    /**
     * Double-checked locking on the volatile field, so only one instance, and so one initial
     * register, is created.
     */
    public static SessionInfo getInstance() {
        if (instance == null) {
            synchronized (SessionInfo.class) {
                if (instance == null) {
                    instance = new SessionInfo();
                }
            }
        }
        return instance;
    }

    public static long getSyncedTimeMillis() {
        return NtpSyncManager.getSyncedTimeMillis();
    }

    /**
     * Can be called again; each call rebuilds the config, which restarts sync and resets the retry
     * budget, and replaces the receiver.
     */
    public void register() {
        try {
            SettingsStore settingsStore = SettingsStore.getInstance();
            NtpSyncManager.setEnabled(settingsStore.isNtpEnabled());
            SyncConfig.SyncConfigBuilder builder = new SyncConfig.SyncConfigBuilder();
            builder.setServers(settingsStore.getNtpServers());
            builder.setReceiveTimeout(settingsStore.getNtpReceiveTimeout());
            builder.setRetryCount(settingsStore.getNtpRetryCount());
            builder.setRetryInterval(settingsStore.getNtpRetryInterval());
            // setConfig starts sync right away, so sync runs even when no context is available for
            // the receiver below.
            NtpSyncManager.getInstance().setConfig(builder.build());
            Context instance = RiskEventDispatcher.getInstance().getContext();
            // Without a context no receiver is registered, but sync is already configured.
            if (instance == null) {
                return;
            }
            // Prevents two receivers from both triggering restarts.
            if (timeChangeReceiver != null) {
                instance.unregisterReceiver(timeChangeReceiver);
                timeChangeReceiver = null;
            }
            timeChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The null and empty checks come first, so equals is never called on a missing
                    // action.
                    if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                        String action = intent.getAction();
                        if (action.equals(StringCodec.decode("141813041A1C13581C1B021218015B1615011C191958213C3A332A263323", "uvwvuuwvu"))
                                || action.equals(StringCodec.decode("16191204191F125B1F1903131802581716021E181858223F3B302C38393329353E373B313233", "wwvvvvvuv"))) {
                            // Clears the current reference and retries from a full budget, so the
                            // offset is re-measured against the changed local clock.
                            NtpSyncManager.getInstance().restart();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringCodec.decode("141811041A1F125B1F1B02101801581716021C191B58213F3B3029263321", "uvuvuvvuv"));
            intentFilter.addAction(StringCodec.decode("14181204191E13581C1B02131802591615011C191858223E3A332F3A383329353F3638323032", "uvvvvwwvu"));
            // The filter holds two actions, so on Android 14 and later the receiver is registered
            // as exported.
            registerReceiverCompat(instance, timeChangeReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
