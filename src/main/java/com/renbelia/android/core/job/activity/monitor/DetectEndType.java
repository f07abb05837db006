/*
 * Lists four ways a detection can end, each carrying a fixed int from 1 to 4 returned by getValue.
 */
package com.renbelia.android.core.job.activity.monitor;

public enum DetectEndType {
    LOAD_SUCCESS(1), // 加载成功
    LOAD_FAILED(2), // 加载失败
    DETECT_FAILED(3), // 检测失败
    DETECT_CANCEL(4), // 检测取消
    ;

    private final int value;

    DetectEndType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
