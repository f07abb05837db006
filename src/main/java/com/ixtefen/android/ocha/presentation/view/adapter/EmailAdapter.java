/*
 * Shows a list of email entries as selectable squares, where an entry counts as selected when its
 * purposes bit field shares a bit with the current purpose mask's id. setItems fills the list, and
 * onBindViewHolder draws the selected state and stores the entry as a view tag. The click handler
 * set up in onCreateViewHolder reads that tag, flips the mask's bit in the entry and hands the
 * entry to the listener. The mask and the listener must both be set before views are created and
 * bound, because both are read there.
 */
package com.ixtefen.android.ocha.presentation.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

import address.selection.EmailEntry;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.SelectionViewHolder> {

    /**
     * Holds references to the caller's entries, so a click changes the purposes of those same
     * objects.
     */
    private List<EmailEntry> items = new ArrayList<>();
    private OnTagClickListener listener;
    private EmailPurposeMask purposeMask;

    public void setItems(List<EmailEntry> emails) {
        items.clear();
        if(emails != null) {
            items.addAll(emails);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_selection_square, parent, false);
        SelectionViewHolder holder = new SelectionViewHolder(itemView);
        // The listener is checked once per new holder, so a listener set after holders already
        // exist leaves those holders with no click handler.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag written in onBindViewHolder lets one handler per holder act on
                    // whichever entry is currently bound, even after the row is recycled.
                    EmailEntry toggeled = (EmailEntry) view.getTag(R.id.oc_tag_data);
                    if (toggeled != null) {
                        if (view.isSelected()) {
                            // Example: purposes 0b0101 with mask id 0b0100 is shown selected, and
                            // a click clears the bit to 0b0001; an unselected click sets it
                            // instead. The view's own selected flag changes only on the next bind.
                            toggeled.purposes = toggeled.purposes & ~purposeMask.id;
                        } else {
                            toggeled.purposes = toggeled.purposes | purposeMask.id;
                        }
                        listener.onTagClick(toggeled);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectionViewHolder holder, int position) {
        EmailEntry item = items.get(position);
        holder.nameView.setText(item.email);
        // Any shared bit marks the row as selected, so an entry can be selected under several
        // masks at once.
        holder.itemView.setSelected((item.purposes & purposeMask.id) > 0);
        holder.itemView.setTag(R.id.oc_tag_data, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SelectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        SelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.oc_text_selection_name);
        }
    }

    public void setPurposeMask(EmailPurposeMask purposeMask) {
        this.purposeMask=  purposeMask;
    }

    public interface OnTagClickListener {
        void onTagClick(EmailEntry toggeled);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}
