/*
 * One entry on the library home: either a fixed action with icon and title resource ids, or a
 * category.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import menu.category.Category;

public class LibraryItemData {
    public enum LibraryAction {
        ADD_CUSTOM_AMOUNT, DISCOUNTS, SURCHARGES, ALL_ITEMS
    }

    public int iconResId;
    public int titleResId;
    public LibraryAction action;
    public Category category;


    public LibraryItemData(int iconResId, int titleResId, LibraryAction action) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.action = action;
    }

    /**
     * Category entries leave iconResId and titleResId at 0 and action null.
     */
    public LibraryItemData(Category category) {
        this.category = category;
    }
}
