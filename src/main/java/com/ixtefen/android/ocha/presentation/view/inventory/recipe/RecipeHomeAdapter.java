/*
 * Builds the rows for a recycler list of library entries. Each call to setItems fills the base
 * adapter's shared items list with a fixed all-items row first and then one row per category, each
 * wrapped as LibraryItemData. The base adapter's createItemView hook then draws each row with a
 * LibraryItemView.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.recipe;

import android.view.ViewGroup;

import menu.category.Category;

import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemView;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemViewImpl;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import java.util.List;

public class RecipeHomeAdapter extends OcRecyclerViewAdapterBase<LibraryItemData, LibraryItemView> {

    public RecipeHomeAdapter() {
    }

    /**
     * Replaces the whole list rather than appending, then redraws every row. An empty categories
     * list leaves only the all-items row. A null list throws on the loop, after the old rows are
     * already cleared.
     */
    public void setItems(List<Category> categories) {
        items.clear();

        addAllItemsEntry();

        for (Category category : categories) {
            items.add(new LibraryItemData(category));
        }

        notifyDataSetChanged();
    }

    private void addAllItemsEntry() {
        items.add(new LibraryItemData(R.drawable.icon_lib_all_items, R.string.oc_title_all_items, LibraryItemData.LibraryAction.ALL_ITEMS));
    }

    @Override
    protected LibraryItemView createItemView(ViewGroup parent, int viewType) {
        return LibraryItemViewImpl.create(parent.getContext());
    }
}
