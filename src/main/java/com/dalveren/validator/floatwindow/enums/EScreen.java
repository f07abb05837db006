package com.dalveren.validator.floatwindow.enums;

/**
 * Selects which screen dimension a caller wants, width or height.
 */
public enum EScreen {
    WIDTH,  //screen width
    HEIGHT //screen height
}
