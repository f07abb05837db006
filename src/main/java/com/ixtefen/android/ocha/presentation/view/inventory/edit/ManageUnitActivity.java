/*
 * Lets the user rename, add and remove stock units and sends only the changed ones to a
 * UnitListPresenter. showItems fills three views of the same data: the working list units, a map
 * of loaded units keyed by clientId, and the adapter's shown list of enabled units. Rows edit the
 * StockUnit objects in place, and the last row creates new ones. The action button first takes any
 * name still typed in that last row, then passes getChangedUnits to updateUnits. showContent
 * closes the screen.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StringUtils;
import app.mvp.BasePresenter;
import app.stock.StockUnit;
import app.bill.presenter.ItemListView;
import app.bill.presenter.UnitListPresenter;

import com.ixtefen.android.ocha.commonui.helper.DigitCounter;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryHelper;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageUnitActivity extends EditTextHelperActivity implements ItemListView{
    RecyclerView recyclerView;
    OcActionBar actionBar;
    View loadingSpinner;

    /**
     * Holds every unit that may be saved, including deleted ones kept with enabled false so the
     * removal gets sent; the adapter's items hold only what is shown.
     */
    private List<StockUnit> units = new ArrayList<>();
    /**
     * Read by getChangedUnits to find an existing unit's loaded name; an existing unit with no
     * entry here is never reported as renamed.
     */
    private Map<String, StockUnit> unitsByClientId = new HashMap<>(); //for indexing on orig value
    private UnitAdapter adapter;
    private UnitListPresenter presenter;

    /**
     * Runs once views are bound. Without a navigation controller it returns before creating the
     * presenter, the listeners or the adapter.
     */
    void init() {
        if (this.getNavigationController() == null) { return; }

        this.presenter = new UnitListPresenter(this);
        this.getNavigationController().setPresenter(this.presenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                // Picks up a name typed in the add row but not yet confirmed with Done, so it is
                // saved too; e.g. typing ' box ' and tapping the action adds a unit named 'box'
                // before the update.
                if(adapter.currentHolder!=null && !StringUtils.isBlank(adapter.currentHolder.unitNameEdit.getText().toString())) {
                    String unitName = adapter.currentHolder.unitNameEdit.getText().toString().trim();
                    if(!StringUtils.isBlank(unitName)) {
                        StockUnit newUnit = new StockUnit();
                        newUnit.name = unitName;
                        units.add(newUnit);
                        adapter.items.add(newUnit);
                        adapter.currentHolder.unitNameEdit.setText("");
                        adapter.notifyItemInserted(adapter.items.size()-1);
                    }
                }
                // Runs whether or not a pending name was added, so an empty change list can reach
                // the presenter.
                presenter.updateUnits(getChangedUnits());
            }
        });
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        OcDividerItemDecoration dividerItemDecoration = new OcDividerItemDecoration(this, DividerItemDecoration.VERTICAL, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        
        this.adapter = new UnitAdapter();
        recyclerView.setAdapter(adapter);

        this.presenter.loadUnits(false);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Collects three kinds of change: new units with a non-blank name, existing units already
     * disabled by delete, and existing enabled units whose name was blanked or differs from the
     * loaded one. A blanked name becomes a disable by setting enabled false here, so reading the
     * changes also alters the units. Example: loaded 'kg' renamed 'kilo' is included; 'kg' left as
     * 'kg' is not.
     */
    public List<StockUnit> getChangedUnits() {
        List<StockUnit> changes = new ArrayList<>();
        for(StockUnit unit : units) {
            if(unit.serverId == 0) { //newly added record
                if(!StringUtils.isBlank(unit.name))
                    changes.add(unit);
            } else if(!unit.enabled) { //disable existing record
                changes.add(unit);
            } else { //existing and still there
                StockUnit unitOrig = unitsByClientId.get(unit.clientId);
                if(unitOrig!=null) {
                    if(StringUtils.isBlank(unit.name)) { //if the name was erased
                        unit.enabled = false; //we wish to delete/disable the record
                        changes.add(unit);
                    } else if(!unit.name.contentEquals(unitOrig.name)) { //otherwise, if the name has changed
                        changes.add(unit);
                    }
                }
            }
        }

        return changes;
    }

    /**
     * One holder type serves both unit rows and the add row; watcher keeps the listener last
     * attached so a rebind can remove it before changing the text.
     */
    private static class UnitViewHolder extends RecyclerView.ViewHolder {
        View deleteButton;
        OcEditText unitNameEdit;
        OcTextView usageText;
        TextWatcher watcher;

        public UnitViewHolder(View view) {
            super(view);
            deleteButton = view.findViewById(R.id.oc_btn_delete);
            unitNameEdit = (OcEditText) view.findViewById(R.id.oc_edit_unit_name);
            usageText = (OcTextView) view.findViewById(R.id.oc_unit_usage);
        }

    }

    @Override
    public void showLoading(boolean show) {
        loadingSpinner.setVisibility(show ? View.VISIBLE:View.GONE);
    }

    @Override
    public void showError(Throwable throwable) {
        DialogHelper2.showError(throwable);
    }

    @Override
    public void showContent() {
        ManageUnitActivity.this.finish();
    }

    /**
     * The shown list keeps only enabled units, so disabled ones stay in units but get no row.
     */
    @Override
    public void showItems(List<? extends StockUnit> itemList) {
        units.clear();
        units.addAll(itemList);
        adapter.setUnits(units);

        unitsByClientId.clear();
        for(StockUnit unit : itemList)
            unitsByClientId.put(unit.clientId, new StockUnit(unit));
    }

    /**
     * Shows one row per shown unit plus one add row at position items.size(). Rows change shared
     * StockUnit objects, so getChangedUnits sees their edits without any copy back.
     */
    private class UnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<StockUnit> items = new ArrayList<>();
        /**
         * The holder last bound as the add row, whose text the action button reads; null until
         * that row is bound.
         */
        private UnitViewHolder currentHolder;

        void setUnits(List<StockUnit> units) {
            items.clear();
            for(StockUnit u : units)
                if(u.enabled) items.add(u);
            notifyDataSetChanged();
        }

        final ManageUnitActivity activity() {
            return ManageUnitActivity.this;
        }

        /**
         * Drives whether the action button is enabled; names set from rows are trimmed, so a name
         * of only spaces counts as empty.
         */
        private boolean hasBlankName() {
            for(StockUnit unit : items) {
                if(unit.name.isEmpty())
                    return true;
            }
            return false;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_unit, parent, false);
            UnitViewHolder holder = new UnitViewHolder(v);
            // Every row, the add row included, limits the name with DigitCounter.MaxLengthFilter
            // set to 10.
            holder.unitNameEdit.setFilters(new InputFilter[] { new DigitCounter.MaxLengthFilter(10) });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == 0)
                bindUnitRow((UnitViewHolder) holder, position);
            else
                bindAddRow((UnitViewHolder) holder);
        }

        @Override
        public int getItemCount() {
            return items.size()+1; //after all the units, one more row for adding a new unit
        }

        /**
         * Example: with 3 units, positions 0 to 2 return 0 and position 3 returns 1, the add row.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == items.size())
                return 1; //return another view type

            return 0;
        }

        private void bindAddRow(final UnitViewHolder holder) {
            currentHolder = holder;
            // Drops the watcher from this holder's earlier binding first, so clearing the text
            // below can't rename the unit it showed before.
            holder.unitNameEdit.removeTextChangedListener(holder.watcher);
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.usageText.setVisibility(View.GONE);
            holder.unitNameEdit.setText(""); //clear out if it has data before rebinding
            holder.unitNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if((actionId&EditorInfo.IME_MASK_ACTION)== EditorInfo.IME_ACTION_DONE) {
                        String unitName = holder.unitNameEdit.getText().toString().trim();
                        // An empty or all-space name adds nothing.
                        if(unitName.isEmpty()) return false;

                        StockUnit newUnit = new StockUnit();
                        newUnit.name = unitName;
                        items.add(newUnit); //add to list used by adapter for display
                        units.add(newUnit); //add in main units list so it's copied back to presenter

                        holder.unitNameEdit.setText("");
                        // The new unit takes the add row's old position, and the add row moves
                        // down one.
                        notifyItemInserted(items.size()-1);
                        activity().actionBar.setActionRightEnabled(!hasBlankName());
                    }

                    // The action is never reported as handled, so the editor's own Done handling
                    // still runs.
                    return false;
                }
            });
            // Here the watcher only refreshes the action button; the typed text belongs to no unit
            // until Done or the action button adds it.
            holder.watcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    activity().actionBar.setActionRightEnabled(!hasBlankName());
                }
            };

            holder.unitNameEdit.addTextChangedListener(holder.watcher);
        }

        private void bindUnitRow(final UnitViewHolder holder, int position) {
            // Removed before setText below; otherwise the old watcher would write this unit's name
            // into the unit this holder showed before.
            holder.unitNameEdit.removeTextChangedListener(holder.watcher);

            final StockUnit unit = items.get(position);
            if (unit == null) return;

            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.usageText.setVisibility(View.VISIBLE);
            String usage = InventoryHelper.getUsageLabel(getApplicationContext(), unit.ingredientUsage, unit.itemUsage);
            holder.usageText.setText(usage);

            holder.unitNameEdit.setText(unit.name);

            holder.watcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed on each change, so 'kg ' is stored as 'kg' while the field still
                    // shows the space.
                    unit.name = s.toString().trim();
                    activity().actionBar.setActionRightEnabled(!hasBlankName());
                }
            };
            holder.unitNameEdit.addTextChangedListener(holder.watcher);

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(unit.hasUsage()) {
                        //for units still in use, they need to be reassigned to another unit first
                        DialogHelper2.showToastById(R.string.oc_error_reassign_linked_unit);
                        return;
                    }

                    // A unit already on the server stays in units with enabled false so
                    // getChangedUnits sends the disable; a unit never saved is dropped from units
                    // and never sent.
                    if(unit.serverId>0) {
                        unit.enabled = false;
                    } else {
                        units.remove(unit);
                    }

                    // Removed from the shown list in both cases; the full refresh redraws every
                    // row, the add row included.
                    items.remove(unit);
                    notifyDataSetChanged();
                    activity().actionBar.setActionRightEnabled(!hasBlankName());
                }
            });
        }
    }
}
