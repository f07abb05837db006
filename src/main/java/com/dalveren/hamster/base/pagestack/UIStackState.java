/*
 * Three page-stack states, each carrying a lowercase string from getValue; for example, TRANSITING
 * gives "transiting".
 */
package com.dalveren.hamster.base.pagestack;

public enum UIStackState {
    SETTLED("settled"),
    TRANSITING("transiting"),
    BACKGROUND("background");

    private final String value;

    private UIStackState(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
