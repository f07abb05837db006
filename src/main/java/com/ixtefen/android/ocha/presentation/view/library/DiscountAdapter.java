/*
 * Lists discounts in a RecyclerView and greys out and disables each row whose discount clientId is
 * in a replaceable set of disabled ids; replacing the set rebinds every row.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import java.util.HashSet;
import java.util.Set;

import app.model.discount.Discount;
import app.customamount.DiscountItemDetailView;
import app.customamount.DiscountItemView;

public class DiscountAdapter extends OcRecyclerViewAdapterBase<Discount, DiscountItemView> {

    /**
     * Package-private; createItemView passes it to DiscountItemDetailView.create for each new row
     * view.
     */
    Context context;
    /**
     * Starts empty, so every row is enabled until setDisabledClientIds is called.
     */
    private Set<String> disabledClientIds = new HashSet<>();

    @Override
    public void onBindViewHolder(OcViewWrapper<Discount, DiscountItemView> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Both branches set enabled and alpha because a recycled view may still carry the state of
        // its previous row; e.g. an id in the set gives a disabled row at alpha 0.3.
        if (disabledClientIds != null && disabledClientIds.contains(getItem(position).clientId)) {
            holder.getView().setEnabled(false);
            holder.getView().setAlpha(0.3f);
        } else {
            holder.getView().setEnabled(true);
            holder.getView().setAlpha(1f);
        }
    }

    @Override
    protected DiscountItemView createItemView(ViewGroup parent, int viewType) {
        return DiscountItemDetailView.create(context);
    }

    /**
     * Keeps the given set itself, not a copy; a null set leaves every discount enabled.
     */
    public void setDisabledClientIds(Set<String> disabledClientIds) {
        this.disabledClientIds = disabledClientIds;
        notifyDataSetChanged();
    }
}
