/*
 * LOAD_SUCCESS gets label 1 and DETECT_CANCEL label 2; LOAD_FAILED and DETECT_FAILED keep the
 * array's default 0, and since the array length follows values(), any added constant also gets 0.
 */
package com.renbelia.android.core.job.activity.screen;

import com.renbelia.android.core.job.activity.monitor.DetectEndType;

public final class DetectEndTypeSwitchMap {

    // Maps DetectEndType ordinals to switch case labels
    public static final int[] $SwitchMap$com$renbelia$android$core$job$activity$monitor$DetectEndType = new int[DetectEndType.values().length];

    static {
        $SwitchMap$com$renbelia$android$core$job$activity$monitor$DetectEndType[DetectEndType.LOAD_SUCCESS.ordinal()] = 1;
        $SwitchMap$com$renbelia$android$core$job$activity$monitor$DetectEndType[DetectEndType.DETECT_CANCEL.ordinal()] = 2;
    }
}
