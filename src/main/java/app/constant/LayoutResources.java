/*
 * Holds one shared integer layout id for item rows.
 */
package app.constant;

public final class LayoutResources {
    public static final int ITEM_LAYOUT;

    static {
        // Set in a static block, so the field is not a compile-time constant and other classes
        // read it at run time.
        ITEM_LAYOUT = 2131231559;
    }

}
