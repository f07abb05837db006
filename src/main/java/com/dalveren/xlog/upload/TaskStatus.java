/*
 * Each constant sets its own stored number, so reordering the constants does not change rows
 * already in the table.
 */
package com.dalveren.xlog.upload;

/**
 * State of a log upload task as stored in the upload task table.
 */
public enum TaskStatus {
    PENDING(0),
    UPLOADING(1),
    SUCCESS(2);

    private final int value;

    TaskStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
