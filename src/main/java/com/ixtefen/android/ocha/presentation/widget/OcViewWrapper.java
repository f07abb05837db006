/*
 * A RecyclerView ViewHolder that keeps its item view typed, so an adapter can call the view's own
 * ItemBinder.bind(item, position) without casting.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OcViewWrapper<T, V extends View & OcViewWrapper.ItemBinder<T>> extends RecyclerView.ViewHolder {

    private final V view;

    public OcViewWrapper(V itemView) {
        super(itemView);
        this.view = itemView;
    }

    public V getView() {
        return view;
    }

    public interface ItemBinder<T> {

        void bind(T item, int position);
    }

}
