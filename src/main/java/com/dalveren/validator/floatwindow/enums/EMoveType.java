package com.dalveren.validator.floatwindow.enums;

/**
 * Sliding type of the floating window
 */
public enum EMoveType {
    /**
     * INACTIVE and ACTIVE mark the window's state; SLIDE and BACK mark how it moves.
     */
    INACTIVE,
    ACTIVE,

    SLIDE,

    BACK
}
