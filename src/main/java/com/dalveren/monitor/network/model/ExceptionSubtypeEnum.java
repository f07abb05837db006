/*
 * Failure kinds with fixed sub type numbers; each constant sets its own number, so reordering the
 * constants does not change what is sent.
 */
package com.dalveren.monitor.network.model;

/**
 * Kinds of failure the monitoring reports carry, each with the number sent as its sub type.
 */
public enum ExceptionSubtypeEnum {
    Common(0),
    INIT_DATABASE(1),
    INSERT_DATABASE(2),
    QUERY_DATABASE(3),
    DELETE_DATABASE(4),
    QueryFromMemory(5),
    DATABASE_TO_BODY(6),
    QueryAFProps(7),
    QueryGoogleReferrer(8);

    private final int value;

    ExceptionSubtypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
