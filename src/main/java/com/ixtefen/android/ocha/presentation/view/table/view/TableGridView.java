/*
 * RecyclerView that keeps a typed handle to its adapter when that adapter is a TableAdapter, and
 * forwards click listeners and page mode to it. Listeners set before setAdapter, or while another
 * adapter type is set, are dropped, so they must be set afterwards.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.view.table.TableAdapter;

public class TableGridView extends RecyclerView {

  private TableAdapter adapter;

  @Override
  public void setAdapter(Adapter adapter) {
    super.setAdapter(adapter);
    this.adapter = adapter instanceof TableAdapter ? (TableAdapter) adapter : null;
  }

  public void setOnItemClickListener(TableAdapter.OnItemClickListener listener) {
    if (adapter != null) {
      adapter.setOnItemClickListener(listener);
    }
  }

  public void setOnItemSuperLongClickListener(TableAdapter.OnItemLongClickListener listener) {
    if (adapter != null) {
      adapter.setOnItemLongClickListener(listener);
    }
  }

  public void setPageMode(byte pageMode) {
    // Expects a TableAdapter to be set already.
    this.adapter.setMode(pageMode);
  }

  protected TableGridView(Context context) {
    super(context);
  }
}
