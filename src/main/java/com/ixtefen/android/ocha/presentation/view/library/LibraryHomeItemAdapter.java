package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import java.util.HashSet;
import java.util.Set;

import app.grid.model.LibraryEntry;
import app.customamount.LibraryItemView;
import app.customamount.LibraryItemInflatedView;

/**
 * Adapter for library entries; a discount entry is disabled by its id in disabledItemIds (the
 * bill's active discounts), a surcharge entry by its id in disabledCategoryIds.
 */
public class LibraryHomeItemAdapter extends OcRecyclerViewAdapterBase<LibraryEntry, LibraryItemView> {

    Context context;

    public boolean showPrices;
    public boolean showStock;
    public boolean showDivider = false;

    private Set<String> disabledItemIds = new HashSet<>();
    private Set<String> disabledCategoryIds = new HashSet<>();

    @Override
    public void onBindViewHolder(OcViewWrapper<LibraryEntry, LibraryItemView> holder, int position) {
        // These flags must be on the view before super binds it, so the row is drawn with the
        // current settings.
        holder.getView().showArrow = showPrices;
        holder.getView().showStock = showStock;
        holder.getView().useMultiPrice = showDivider;
        super.onBindViewHolder(holder, position);
        // The discount is checked before the surcharge, so an entry that has both is disabled only
        // by discount id.
        if (getItem(position).getDiscount() != null) {
            if (disabledItemIds != null && disabledItemIds.contains(getItem(position).getDiscount().clientId)) {
                holder.getView().setEnabled(false);
                holder.getView().setAlpha(0.3f);
            } else {
                holder.getView().setEnabled(true);
                holder.getView().setAlpha(1f);
            }
        } else if (getItem(position).getSurcharge() != null) {
            if (disabledCategoryIds != null && disabledCategoryIds.contains(getItem(position).getSurcharge().clientId)) {
                holder.getView().setEnabled(false);
                holder.getView().setAlpha(0.3f);
            } else {
                holder.getView().setEnabled(true);
                holder.getView().setAlpha(1f);
            }
        } else {
            holder.getView().setEnabled(true);
            holder.getView().setAlpha(1f);
        }
    }

    @Override
    protected LibraryItemView createItemView(ViewGroup parent, int viewType) {
        return LibraryItemInflatedView.create(context);
    }

    /**
     * Keeps the given set itself, not a copy; a null set leaves every discount enabled.
     */
    public void setDisabledItemIds(Set<String> disabledClientIds) {
        this.disabledItemIds = disabledClientIds;
        notifyDataSetChanged();
    }

    public void setDisabledCategoryIds(Set<String> disabledClientIds) {
        this.disabledCategoryIds = disabledClientIds;
        notifyDataSetChanged();
    }
}
