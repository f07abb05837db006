/*
 * Lists modifier sets for selection, lets the user open an editor for a new or existing set, and
 * returns the chosen client ids to its caller. init builds the presenter and adapter and asks the
 * presenter to load all sets. The presenter answers through showItemModifiers, which switches
 * between the empty view and the list and pushes the rows plus selectedIds into the adapter.
 * Before the editor opens, the adapter's selection is copied into selectedIds so a later
 * showItemModifiers call reapplies it. Done returns the selection as the "SELECTED_OPTION" extra
 * with RESULT_OK; navigation and back return RESULT_CANCELED.
 */
package com.ixtefen.android.ocha.presentation.view.item.modifier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.modifier.ModifierSet;
import app.modifier.presenter.ItemModifierListPresenter;
import app.modifier.presenter.ItemModifierListView;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashSet;
import java.util.List;

public class ModifierManagerActivity extends BaseActivity implements ItemModifierListView {
    OcActionBar actionBar;

    RecyclerView recyclerView;

    /**
     * This selection is handed to the adapter on each showItemModifiers; when it is null,
     * updateItems keeps the adapter's current selection.
     */
    HashSet<String> selectedIds;

    OcTextView createButton;

    View loadingSpinner;

    View emptyView;

    private ModifierAdapter adapter;
    private ItemModifierListPresenter itemModifierListPresenter;
    private List<ModifierSet> options;

    /**
     * Copies the adapter's selection into this activity's own set, creating the set when it is
     * null.
     */
    private void syncSelectedFromAdapter() {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.clear();
        selectedIds.addAll(adapter.getSelectedClientIds());
    }

    public void openEditor() {
        syncSelectedFromAdapter();
        // A null client id opens the editor for a new modifier set.
        EditModifierActivity_.createIntentBuilder(getContext()).setModSetClientId(null).start();
    }

    @Override
    public void showItemModifiers(List<ModifierSet> modifierSets) {
        this.options = modifierSets;
        // Null and empty lists both show the empty view; visibility is written only when it
        // differs from the target.
        if (modifierSets == null || modifierSets.isEmpty()) {
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() != View.GONE) {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // A null list or a null selectedIds leaves that part of the adapter unchanged.
        adapter.updateItems(modifierSets, selectedIds);
    }

    /**
     * Uses recyclerView and actionBar, so the view fields must already be assigned; it ends by
     * starting the load, whose result arrives in showItemModifiers.
     */
    void init() {
        itemModifierListPresenter = new ItemModifierListPresenter(this);
        // The presenter's dependencies are injected before loadAll runs at the end of init.
        getNavigationController().inject(itemModifierListPresenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // Row taps always return true, so a plain tap never toggles the selection and instead
        // opens the editor for that set; only the editable left drawable changes the selection.
        adapter = new ModifierAdapter(new ModifierAdapter.OnOptionClickListener() {
            @Override
            public boolean onOptionSelect(ModifierSet option, boolean isChecked) {
                syncSelectedFromAdapter();
                EditModifierActivity_.createIntentBuilder(getContext()).setModSetClientId(option.clientId).start();
                return true;
            }
        }, true);
        recyclerView.setAdapter(adapter);
        actionBar.setNavIcon(2131231432);
        actionBar.setActionLabel(R.string.oc_button_done);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                Intent intent = new Intent();
                // The extra carries the adapter's own set; HashSet is Serializable, which putExtra
                // accepts.
                selectedIds = adapter.getSelectedClientIds();
                intent.putExtra("SELECTED_OPTION", selectedIds);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onNavClick() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        itemModifierListPresenter.loadAll();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected BasePresenter getPresenter() {
        return itemModifierListPresenter;
    }

    /**
     * Closes the screen when the presenter reports completion, without calling setResult here.
     */
    @Override
    public void onDone() {
        finish();
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setInProgress(boolean isProgress) {
        // Called by the presenter to show or hide the spinner while work is in progress.
        loadingSpinner.setVisibility(isProgress ? View.VISIBLE : View.GONE);
    }
}
