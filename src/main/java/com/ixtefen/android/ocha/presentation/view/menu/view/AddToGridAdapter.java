/*
 * A recycler adapter of LibraryEntry rows that builds each row as a white, horizontally padded
 * image-grid item and, on every bind, copies its three public flags onto the row view before the
 * base adapter binds the entry.
 */
package com.ixtefen.android.ocha.presentation.view.menu.view;

import android.graphics.Color;
import android.view.ViewGroup;

import app.dimen.DimenConstants;
import app.ui.imagegrid.ImageGridItem;
import app.ui.imagegrid.SelectableItemViewHolder;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import app.grid.model.LibraryEntry;

public class AddToGridAdapter extends OcRecyclerViewAdapterBase<LibraryEntry, SelectableItemViewHolder> {

  public boolean showQuantity = true;
  public boolean showNotes = true;
  public boolean selectable;

  @Override
  public void onBindViewHolder(OcViewWrapper<LibraryEntry, SelectableItemViewHolder> holder, int position) {
    // The flags map across names: selectable drives showStockWarning, showQuantity drives enabled
    // and showNotes drives valueVisible. They are set before super binds, so that binding sees the
    // current values.
    holder.getView().showStockWarning = selectable;
    holder.getView().enabled = showQuantity;
    holder.getView().valueVisible = showNotes;
    super.onBindViewHolder(holder, position);
  }

  @Override
  protected SelectableItemViewHolder createItemView(ViewGroup parent, int viewType) {
    final SelectableItemViewHolder imageGridItem = ImageGridItem.create(parent.getContext());
    int padding = DimenConstants.dp16;
    imageGridItem.setPadding(padding, 0, padding, 0);
    imageGridItem.setBackgroundColor(Color.WHITE);
    return imageGridItem;
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }
}
