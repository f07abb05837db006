/*
 * Declares a static bind entry point for a menu setting; its body makes no changes.
 */
package app.customamount;

import address.selection.OnlineMenuSetting;

public final class CategoryBinder {

    public static void bind(ItemListView view, OnlineMenuSetting setting) {

    }

}
