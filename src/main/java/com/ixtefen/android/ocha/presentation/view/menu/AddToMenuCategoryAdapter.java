/*
 * Backs a RecyclerView list of library rows for adding to a menu: fixed Discounts, Surcharges and
 * All Items rows at the top, with the first two optional, followed by category rows that the
 * caller supplies. The factory methods decide which optional rows appear. The constructor seeds
 * the fixed rows, and setItems or setItemsWithPage rebuild the whole list with those rows first.
 * The two update methods then walk the same list, overwrite each row's count from a map of sets
 * keyed by name or category id, and redraw every row.
 */
package com.ixtefen.android.ocha.presentation.view.menu;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemView;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemViewImpl;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import library.LibraryItemCounts;

import app.grid.model.LibraryEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AddToMenuCategoryAdapter extends OcRecyclerViewAdapterBase<LibraryItemData, LibraryItemView> {
    /**
     * When true, the Discounts row is left out each time the fixed rows are added. It is set once
     * at construction, and the same holds for hideSurcharges.
     */
    private boolean hideDiscounts;
    private boolean hideSurcharges;

    private Context context;

    /**
     * Private, so instances come only from the static factories. The fixed rows are added here so
     * that a new adapter shows them before any setItems call.
     */
    private AddToMenuCategoryAdapter(Context context, boolean hideDiscounts, boolean hideSurcharges) {
        this.context = context;
        this.hideDiscounts = hideDiscounts;
        this.hideSurcharges = hideSurcharges;
        addDefaultItems();
    }

    private void addDefaultItems() {
        if (!hideDiscounts) {
            items.add(new LibraryItemCounts(R.drawable.icon_lib_discounts, R.string.oc_title_discounts, LibraryItemData.LibraryAction.DISCOUNTS));
        }
        if (!hideSurcharges) {
            items.add(new LibraryItemCounts(R.drawable.icon_lib_surcharges, R.string.oc_label_surcharges, LibraryItemData.LibraryAction.SURCHARGES));
        }

        items.add(new LibraryItemCounts(R.drawable.icon_lib_all_items, R.string.oc_title_all_items, LibraryItemData.LibraryAction.ALL_ITEMS));
    }

    /**
     * Adds the same fixed rows as addDefaultItems, but the All Items row also carries the given
     * page number.
     */
    private void addDefaultItemsWithPage(int pageNumber) {
        if (!hideDiscounts) {
            items.add(new LibraryItemCounts(R.drawable.icon_lib_discounts, R.string.oc_title_discounts, LibraryItemData.LibraryAction.DISCOUNTS));
        }
        if (!hideSurcharges) {
            items.add(new LibraryItemCounts(R.drawable.icon_lib_surcharges, R.string.oc_label_surcharges, LibraryItemData.LibraryAction.SURCHARGES));
        }

        items.add(new LibraryItemCounts(R.drawable.icon_lib_all_items, R.string.oc_title_all_items, LibraryItemData.LibraryAction.ALL_ITEMS, pageNumber));
    }

    // Fixed entries are looked up by their action key, categories by their clientId.
    public void updateSetCounts(HashMap<String, Set<LibraryEntry>> setHashMap) {
        // Counts are written into the existing row objects in place, and rows that are not
        // LibraryItemCounts keep what they had. Example: with only Discounts and All Items rows
        // and a map holding "discounts" with 3 entries and no "items" key, Discounts shows 3 and
        // All Items shows 0.
        for (LibraryItemData data : items) {
            if (data instanceof LibraryItemCounts) {
                if (data.action == LibraryItemData.LibraryAction.DISCOUNTS) {
                    Set<LibraryEntry> set = setHashMap.get("discounts");
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                } else if (data.action == LibraryItemData.LibraryAction.SURCHARGES) {
                    Set<LibraryEntry> set = setHashMap.get("surcharges");
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                } else if (data.action == LibraryItemData.LibraryAction.ALL_ITEMS) {
                    Set<LibraryEntry> set = setHashMap.get("items");
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                } else {
                    Set<LibraryEntry> set = setHashMap.get(data.category.clientId);
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                }
            }
        }
        // Counts can change on any row, so the whole list is redrawn rather than single positions.
        notifyDataSetChanged();
    }


    /**
     * Uses the same matching as updateSetCounts, applied to sets of strings instead of entries. A
     * missing key also gives a count of 0.
     */
    public void updateStringCounts(HashMap<String, Set<String>> stringHashMap) {
        for (LibraryItemData data : items) {
            if (data instanceof LibraryItemCounts) {
                if (data.action == LibraryItemData.LibraryAction.DISCOUNTS) {
                    Set<String> set = stringHashMap.get("discounts");
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                } else if (data.action == LibraryItemData.LibraryAction.SURCHARGES) {
                    Set<String> set = stringHashMap.get("surcharges");
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                } else if (data.action == LibraryItemData.LibraryAction.ALL_ITEMS) {
                    Set<String> set = stringHashMap.get("items");
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                } else {
                    Set<String> set = stringHashMap.get(data.category.clientId);
                    ((LibraryItemCounts) data).count = (set != null) ? set.size() : 0;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(List<LibraryItemCounts> libraryCategories) {
        // Clearing first and re-adding the fixed rows keeps them at the top and stops them
        // appearing twice. Example: with discounts shown, surcharges hidden and two categories,
        // the list becomes Discounts, All Items, then both categories, four rows in all.
        items.clear();
        addDefaultItems();
        items.addAll(libraryCategories);
        notifyDataSetChanged();
    }

    public void setItemsWithPage(List<LibraryItemCounts> libraryCategories, int pageNumber) {
        items.clear();
        addDefaultItemsWithPage(pageNumber);
        items.addAll(libraryCategories);
        notifyDataSetChanged();
    }

    public static AddToMenuCategoryAdapter create(Context context, boolean hideDiscounts, boolean hideSurcharges) {
        return new AddToMenuCategoryAdapter(context, hideDiscounts, hideSurcharges);
    }

    /**
     * Hides both Discounts and Surcharges, so the list starts with All Items alone.
     */
    public static AddToMenuCategoryAdapter createDefault(Context context) {
        return new AddToMenuCategoryAdapter(context, true, true);
    }

    /**
     * Builds the same adapter as createDefault, with both optional rows hidden.
     */
    public static AddToMenuCategoryAdapter createMinimal(Context context) {
        return new AddToMenuCategoryAdapter(context, true, true);
    }


    @Override
    protected LibraryItemView createItemView(ViewGroup viewGroup, int i) {
        // One view type serves all rows, and each view takes the parent's context rather than the
        // stored one.
        return LibraryItemViewImpl.create(viewGroup.getContext());
    }
}
