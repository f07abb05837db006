/*
 * Holds one shared boxed Integer constant, CODE.
 */
package app.constant;

public final class Constants {
    public static final Integer CODE = 66;
}
