/*
 * Looks up the table-name text and the state container in a table cell layout once, so
 * TableAdapter can bind them without repeated lookups; every layout returned by
 * TableUtils.getLayoutRes must contain both ids.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.table.view.TableContainerView;
import com.ochapos.th.R;

public class TableViewHolder extends RecyclerView.ViewHolder {

    public OcTextView nameView;
    public TableContainerView containerView;

    public TableViewHolder(View itemView) {
        super(itemView);
        nameView = (OcTextView) itemView.findViewById(R.id.oc_text_table_name);
        containerView = (TableContainerView) itemView.findViewById(R.id.oc_layout_container);
    }
}
