/*
 * Runs NTP time sync against the configured servers and exposes a corrected wall clock. setConfig
 * or restart resets the retry budget and calls startSync, which starts one background task per
 * server. Each task replaces that server's NtpClient in the shared map, and the first client whose
 * request succeeds becomes the static firstSyncClient; the static getters add its offset to
 * System.currentTimeMillis. A failed request removes its client, and once the map is empty a
 * delayed retry reruns startSync while retries remain.
 */
package com.dalveren.shpssdk.timesync;

import com.dalveren.shpssdk.core.TaskExecutor;
import com.dalveren.shpssdk.core.config.SyncConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class NtpSyncManager {

    private static volatile NtpSyncManager instance;
    /**
     * Caps in milliseconds that NtpClient.requestTime applies to the server's reported root delay
     * and root dispersion.
     */
    private static final float MAX_DELAY_MS = 100;
    private static final float MAX_DISPERSION_MS = 100;
    /**
     * Passed as requestTime's maxSyncJump, so a reply whose measured round trip is 750 ms or more
     * is rejected; the socket timeout comes from config.receiveTimeoutMillis instead.
     */
    private static final int REQUEST_TIMEOUT_MS = 750;
    /**
     * When false, startSync returns at once and both static getters fall back to the plain system
     * clock.
     */
    private static boolean enabled = true;
    /**
     * Keyed by server host; a client stays here after it succeeds and is removed when its request
     * fails.
     */
    private final Map<String, NtpClient> clients = Collections.synchronizedMap(new HashMap<String, NtpClient>());
    private int retriesLeft;
    private SyncConfig config;
    /**
     * Static and set only while null, so later successes don't replace it until restart clears it.
     */
    private static NtpClient firstSyncClient;

    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // Each run uses up one retry; at zero the task does nothing and no further retry is
            // scheduled.
            if (retriesLeft > 0) {
                --retriesLeft;
                startSync();
            }
        }
    };

    private void startSync() {
        if (!enabled) {
            return;
        }
        if (config == null || config.servers.isEmpty()) {
            return;
        }
        for (final String server : config.servers) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Keeps at most one client per host, the one from the latest run.
                    clients.remove(server);
                    final NtpClient client = new NtpClient();
                    clients.put(server, client);
                    try {
                        client.requestTime(server, MAX_DELAY_MS, MAX_DISPERSION_MS, REQUEST_TIMEOUT_MS, config.receiveTimeoutMillis);
                        // The first success wins; clients that finish later only stay in the map.
                        if (firstSyncClient == null) {
                            firstSyncClient = client;
                        }
                    } catch (Throwable ignored) {
                        // Any failure, including the exception requestTime rethrows, drops the
                        // host, and the last removal triggers a retry.
                        removeClient(server);
                    }
                }
            });
        }
    }

    public static long getSyncedTimeMillis() {
        NtpClient client = firstSyncClient;
        if (client == null || !enabled) {
            return System.currentTimeMillis();
        }
        // Example: if the client's offset is -2000 because the local clock is 2 s ahead of the
        // server, this returns the local time minus 2000 ms.
        return System.currentTimeMillis() + client.getTimeOffset();
    }

    /**
     * Synchronized so that concurrent failures from different server tasks remove and test
     * emptiness one at a time.
     */
    synchronized private void removeClient(String server) {
        clients.remove(server);
        if (clients.isEmpty()) {
            scheduleRetry();
        }
    }

    public static String getSyncedTimeString() {
        NtpClient client = firstSyncClient;
        if (client == null || !enabled) {
            return "";
        }
        // Unlike getSyncedTimeMillis, an unsynced or disabled state yields an empty string rather
        // than the local time.
        return "" + (System.currentTimeMillis() + client.getTimeOffset());
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static NtpSyncManager getInstance() {
        if (instance == null) {
            synchronized (NtpSyncManager.class) {
                if (instance == null) {
                    instance = new NtpSyncManager();
                }
            }
        }
        return instance;
    }

    private void scheduleRetry() {
        if (config == null) {
            return;
        }
        if (retriesLeft <= 0) {
            return;
        }
        // The delay is config.retryIntervalMillis; retriesLeft is decremented when the task runs,
        // not here.
        TaskExecutor.executeDelayed(retryTask, config.retryIntervalMillis);
    }

    public void restart() {
        // Clearing the reference lets the next successful client become the source of the offset.
        firstSyncClient = null;
        if (config != null) {
            retriesLeft = config.retryCount;
        }
        startSync();
    }

    public void setConfig(SyncConfig config) {
        this.config = config;
        // config is dereferenced here, so it must not be null.
        retriesLeft = config.retryCount;
        startSync();
    }
}
