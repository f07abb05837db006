/*
 * Backs the category editing list of editable rows, and addItems also records a copy of each
 * loaded category, keyed by clientId, as its original. Edits come back through updateCategory,
 * which moves disabled rows into a deleted list or stores the edit, and appends a blank row once
 * the last row gets a name; it leaves view notifications to the caller. getChangedCategories
 * compares the current rows with the originals to build the list that needs saving.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import menu.category.Category;

public class CategoryAdapter extends OcRecyclerViewAdapterBase<Category, CategoryItemView> {

    Context context;
    private CategoryItemView.CategoryListener categoryListener;

    /**
     * Originals as loaded, keyed by clientId; rebuilt on every addItems call, so only the latest
     * batch is compared.
     */
    private Map<String, Category> clientIdMap = new HashMap<>();
    /**
     * Categories disabled through updateCategory; appended to every getChangedCategories result.
     */
    private List<Category> deletedCategories = new ArrayList<>();

    @Override
    public void onBindViewHolder(OcViewWrapper<Category, CategoryItemView> holder, int position, List<Object> payloads) {
        // Marks the last row before the base bind, so the row view can present itself as the
        // trailing entry.
        holder.getView().setIsLast(position == getItemCount() - 1);
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected CategoryItemView createItemView(ViewGroup parent, int viewType) {
        CategoryItemView v = EditCategoryItemView.create(context);
        v.setCategoryListener(categoryListener);
        return v;
    }

    public void updateCategory(Category category, int position) {
        if (category != null) {
            if (!category.enabled) {
                // The row leaves the list, so position must still be valid here, and later
                // positions shift down by one.
                items.remove(position);
                deletedCategories.add(category);
            } else {
                items.set(position, category);
                // Naming the last row grows the list with a fresh blank row, so there is always an
                // empty row to type into.
                if (!TextUtils.isEmpty(category.name) && position == getItemCount() - 1) {
                    items.add(new Category());
                }
            }
        }
    }

    public void setCategoryListener(CategoryItemView.CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    public void addItems(Collection<Category> categories) {
        super.addItems(categories);
        clientIdMap.clear();
        for (Category category : categories) {
            Category origin = new Category(category);
            // Stored as a separate Category built from the item, so that getChangedCategories can
            // compare names against it.
            clientIdMap.put(category.clientId, origin);
        }
    }

    /**
     * returns changed inner categories
     */
    public List<Category> getChangedCategories() {
        List<Category> changedCategory = new ArrayList<>();
        for (Category category : items) {
            // A serverId of 0 marks a category not yet on the server; only named ones count as
            // new.
            if (category.serverId == 0) {
                if (!TextUtils.isEmpty(category.name)) {
                    changedCategory.add(category);
                }
            } else if (clientIdMap.get(category.clientId) != null) {
                Category originCat = clientIdMap.get(category.clientId);
                // Clearing the name of a saved category becomes a disable of its original, not a
                // save of the blank edit.
                if (TextUtils.isEmpty(category.name)) {
                    originCat.enabled = false;
                    changedCategory.add(originCat);
                } else if (!category.name.equals(originCat.name)) {
                    changedCategory.add(category);
                }
            }
        }
        changedCategory.addAll(deletedCategories);
        return changedCategory;
    }


}
