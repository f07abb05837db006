/*
 * Lists items as product views, copying a checkable flag into each view's selected field when the
 * view is created.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.view.ViewGroup;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;

import app.item.Item;
import app.customamount.ItemDetailView;
import app.customamount.ProductItemView;

public class ItemAdapter extends OcRecyclerViewAdapterBase<Item, ProductItemView> {

    private boolean checkable = false;

    @Override
    protected ProductItemView createItemView(ViewGroup parent, int viewType) {
        ProductItemView itemView = ItemDetailView.create(parent.getContext());
        // The flag is read only here, so setCheckable neither changes views already created nor
        // triggers a rebind.
        itemView.selected = checkable;
        return itemView;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
