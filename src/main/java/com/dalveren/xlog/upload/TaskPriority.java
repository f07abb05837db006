/*
 * Each stored value equals its ordinal here, so ordering by either gives the same result as long
 * as the two stay in step.
 */
package com.dalveren.xlog.upload;

/**
 * Priority of a log upload task, lowest first: a task of a later constant runs before one of an
 * earlier constant. The value is the one stored with the task.
 */
public enum TaskPriority {
    LOW(0),
    COMMON(1),
    HIGH(2);

    private final int value;

    TaskPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
