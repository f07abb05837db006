/*
 * Numbers each connection state so it can travel as a plain int and be mapped back; getValue gives
 * the number and getState reverses it.
 */
package com.ixtefen.receiptprintservice;

/**
 * Connection state of a printer connector; the value travels as arg1 of the connector's handler
 * messages.
 */
public enum DeviceConnectionState {
    STATE_NONE(0),
    STATE_LISTEN(1),
    STATE_CONNECTING(2),
    STATE_CONNECTED(3),
    STATE_CONNECTION_LOST(4),
    STATE_CONNECTION_FAILED(5);

    private final int value;

    DeviceConnectionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The state with the given value; an unknown value gives STATE_NONE.
     */
    public static DeviceConnectionState getState(int value) {
        // A linear scan of values(); for example 3 matches STATE_CONNECTED. The numbers are
        // distinct, so the first match is the only one.
        for (DeviceConnectionState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STATE_NONE;
    }
}
