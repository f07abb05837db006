/*
 * Builds the library home grid: four fixed action entries followed by one entry per category, each
 * shown in a LibraryItemView.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.view.ViewGroup;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.List;

import menu.category.Category;

public class LibraryHomeAdapter extends OcRecyclerViewAdapterBase<LibraryItemData, LibraryItemView> {

    @Override
    protected LibraryItemView createItemView(ViewGroup parent, int viewType) {
        return LibraryItemViewImpl.create(parent.getContext());
    }

    private void addDefaultItems() {
        items.add(new LibraryItemData(R.drawable.icon_lib_add_custom, R.string.oc_label_add_custom_amount, LibraryItemData.LibraryAction.ADD_CUSTOM_AMOUNT));
        items.add(new LibraryItemData(R.drawable.icon_lib_discounts, R.string.oc_title_discounts, LibraryItemData.LibraryAction.DISCOUNTS));
        items.add(new LibraryItemData(R.drawable.icon_lib_surcharges, R.string.oc_label_surcharges, LibraryItemData.LibraryAction.SURCHARGES));
        items.add(new LibraryItemData(R.drawable.icon_lib_all_items, R.string.oc_title_all_items, LibraryItemData.LibraryAction.ALL_ITEMS));
    }

    public void setItems(List<Category> categories) {
        // The list is rebuilt from scratch each time, so the fixed entries always come first and
        // are never duplicated; e.g. three categories give seven entries, with the categories at
        // positions 4 to 6.
        items.clear();
        addDefaultItems();
        for (Category category : categories) {
            items.add(new LibraryItemData(category));
        }
        // One full refresh after all adds, rather than one per entry.
        notifyDataSetChanged();
    }

}
