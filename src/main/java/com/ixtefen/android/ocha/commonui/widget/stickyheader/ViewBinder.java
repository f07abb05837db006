package com.ixtefen.android.ocha.commonui.widget.stickyheader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import stickyheader.StickyHeaderBinder;
import stickyheader.StickyHeaderState;

/**
 * Binder which converts {@link StickyHeaderState} into {@link RecyclerView.ViewHolder} on {@link  RecyclerView} items.
 *
 *  @param <T> overall header type
 *  @param <VH> view holder which mapped to this header
 */
public abstract class ViewBinder<T extends StickyHeaderState, VH extends RecyclerView.ViewHolder> implements StickyHeaderBinder<T, VH> {

    @Override
    public abstract void bindHeader(StickyHeaderViewAdapter adapter, VH holder, int position, T header);

    /**
     * This gets a view already inflated from getHeaderId, with the click listener already attached
     * when one is set.
     */
    public abstract VH createHolder(View v);

    /**
     * A plain holder for binders that need no view lookups of their own.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
