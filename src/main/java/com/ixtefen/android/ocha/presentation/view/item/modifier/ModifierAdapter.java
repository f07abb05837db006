/*
 * Shows modifier sets as selectable rows and keeps the set of selected client ids inside the
 * adapter. Each bind writes the row's position into the item view's tag, and both click handlers
 * read that tag back to find the row's set and toggle its id. A row click goes to the listener
 * first; the adapter toggles the selection itself only when there is no listener or the listener
 * returns false. In editable mode, a tap on the left drawable toggles the selection without
 * calling the listener. updateItems replaces the rows, the selection or both, and
 * getSelectedClientIds exposes the live set.
 */
package com.ixtefen.android.ocha.presentation.view.item.modifier;

import app.model.modifier.ModifierSet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDrawableTextView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ModifierAdapter extends RecyclerView.Adapter<ModifierAdapter.OptionViewHolder> {
    private List<ModifierSet> options;
    /**
     * Selection is keyed by clientId, not by position, so it survives replacement of the options
     * list; ids that match no current row are kept as well.
     */
    private HashSet<String> selectedClientIds;
    private OnOptionClickListener listener;
    /**
     * Fixed at construction, this chooses the row layout and decides whether the left-drawable
     * toggle is wired.
     */
    private boolean editable;

    public ModifierAdapter(OnOptionClickListener listener, boolean editable) {
        this.options = new ArrayList<>();
        this.selectedClientIds = new HashSet<>();
        this.listener = listener;
        this.editable = editable;
    }

    /**
     * A set with a sourceClientId shows as "name: sourceClientId"; otherwise the empty-label
     * string resource follows "name: ".
     */
    private String buildOptionLabel(ModifierSet option, Context context) {
        if (option.sourceClientId != null) {
            return option.name + ": " + option.sourceClientId;
        }
        return option.name + ": " + context.getString(R.string.oc_label_empty);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        final ModifierSet option = options.get(position);

        holder.nameView.setText(buildOptionLabel(option, holder.itemView.getContext()));
        // Selected state is recomputed on every bind so a recycled view does not keep another
        // row's highlight.
        holder.nameView.setSelected(selectedClientIds.contains(option.clientId));
        // The click handlers use this tag to look up the option, and it is refreshed only on bind,
        // which is why updateItems calls notifyDataSetChanged after changing the list.
        holder.itemView.setTag(position);
    }

    @Override
    public ModifierAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final OcDrawableTextView view;
        if (editable) {
            view = (OcDrawableTextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ocha_item_modifier_option_edit, parent, false);
        } else {
            view = (OcDrawableTextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ocha_item_modifier_option_selection, parent, false);
        }

        final OptionViewHolder holder = new OptionViewHolder(view);
        // Only editable rows get the left-drawable toggle, which changes the selection directly
        // and never consults the listener.
        if (editable) {
            view.setLeftListener(new OcDrawableTextView.DrawableClickListener() {
                @Override
                public void onDrawableClick(View v) {
                    int position = (Integer) v.getTag();
                    ModifierSet option = options.get(position);
                    boolean isSelected = selectedClientIds.contains(option.clientId);
                    if (isSelected) {
                        selectedClientIds.remove(option.clientId);
                    } else {
                        selectedClientIds.add(option.clientId);
                    }

                    // Only the bound view's selected state is updated; no notify call is made, so
                    // the row is not rebound.
                    holder.nameView.setSelected(!isSelected);
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                ModifierSet option = options.get(position);
                boolean isSelected = selectedClientIds.contains(option.clientId);

                // When the listener returns true it has taken the click and the selection stays
                // unchanged; for example, a tap on an unselected row passes isChecked=true, and if
                // handled the id is still not added.
                if (listener != null
                        && listener.onOptionSelect(option, !isSelected)) {
                    // the listener has handled the click
                } else {
                    if (isSelected) {
                        selectedClientIds.remove(option.clientId);
                    } else {
                        selectedClientIds.add(option.clientId);
                    }

                    holder.nameView.setSelected(!isSelected);
                }
            }
        });

        return holder;
    }

    /**
     * A null argument keeps the current value: options alone keeps the old selection,
     * selectedOptions alone keeps the rows, and two nulls return without a redraw.
     */
    public void updateItems(List<ModifierSet> options, Collection<String> selectedOptions) {
        if (options == null && selectedOptions == null) {
            return;
        }

        if (options != null) {
            this.options.clear();
            this.options.addAll(options);
        }
        if (selectedOptions != null) {
            this.selectedClientIds.clear();
            this.selectedClientIds.addAll(selectedOptions);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, so later toggles show through this reference.
     */
    public HashSet<String> getSelectedClientIds() {
        return selectedClientIds;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Returning true means the click was consumed and the adapter must not toggle the selection.
     */
    public interface OnOptionClickListener {
        public boolean onOptionSelect(ModifierSet option, boolean isChecked);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.oc_text_selection_name);
        }
    }
}
