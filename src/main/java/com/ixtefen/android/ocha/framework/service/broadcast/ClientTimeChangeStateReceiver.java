/*
 * Recomputes the stored client time offset when the device clock changes, but only while the
 * calibration reports a synced clock.
 */
package com.ixtefen.android.ocha.framework.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.common.TimeCalibration;
import app.common.TimeCalibrationStore;
import app.report.AppLog;

public class ClientTimeChangeStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("Client time has been changed");
        final TimeCalibration cali = TimeCalibration.INSTANCE;
        if (!cali.isClockSynced()) {
            return;
        }

        // Re-calculate the client diff once there is time changed.
        final long nowElapsed = SystemClock.elapsedRealtime();
        // Time since boot ignores clock changes, so the difference moves by exactly the user's
        // adjustment: a wall clock of 10,000,000 ms with 4,000,000 ms elapsed gives 6,000,000.
        final long delta = System.currentTimeMillis() - nowElapsed;
        TimeCalibrationStore.Companion.getInstance(context).setClientDiff(delta);
    }

}
