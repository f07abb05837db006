/*
 * Shows a searchable, two-tab list of Ingredient records inside a FrameLayout. setIngredients
 * splits the incoming list by whether itemCid is empty into ingredientItems and itemItems.
 * filterByKeyword then picks the selected tab's list, narrows it by the search keyword and hands
 * it to setTabData, which toggles the empty state and feeds IngredientAdapter. A subclass assigns
 * the view fields and then calls initRecyclerView; afterwards onAttachedToWindow creates and
 * injects the presenter, wires the search box and calls loadData, which subclasses override to
 * choose what gets loaded. Row taps and the add/reduce buttons open edit screens only when the
 * user holds the inventory edit permission.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryActivity;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryHelper;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.EditAmountActivity_;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.EditIngredientActivity_;
import com.ixtefen.android.ocha.presentation.widget.SearchInputView;
import androidx.core.widget.ContentLoadingProgressBar;
import com.ochapos.th.R;

import ingredient.Ingredient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import permission.PermissionChecker;

public class BaseIngredientListView extends FrameLayout implements IngredientListView {

    /**
     * View references assigned from the inflated layout by a subclass; they stay null until then,
     * and every method below that touches them assumes that step has run.
     */
    OcTextView tabIngredients;
    OcTextView tabItems;
    RecyclerView recyclerView;
    OcTextView emptyDescText;
    LinearLayout emptyLayout;
    ContentLoadingProgressBar loadingSpinner;
    SearchInputView searchHolder;

    /**
     * Created on the first attach and kept across detach/attach cycles, so injection happens once
     * per view instance.
     */
    protected IngredientListPresenter presenter;
    protected IngredientAdapter adapter;
    protected InventoryActivity.InventoryListener inventoryListener;

    /**
     * Decides which list filterByKeyword reads: true reads ingredientItems, false reads itemItems.
     */
    protected boolean ingredientTabSelected = true;
    /**
     * Full, unfiltered lists for each tab. Each non-null setIngredients rebuilds them, and
     * filtering never shrinks them, so switching tabs or clearing the keyword restores every
     * entry.
     */
    protected ArrayList<Ingredient> ingredientItems = new ArrayList<>();
    protected ArrayList<Ingredient> itemItems = new ArrayList<>();

    public BaseIngredientListView(@NonNull Context context) {
        super(context);
    }


    /**
     * Shows the selected tab's whole list with no keyword filter; it is reached only when the
     * keyword is blank.
     */
    private void refreshTabData() {
        if (ingredientTabSelected) {
            setTabData(ingredientItems);
        } else {
            setTabData(itemItems);
        }
    }

    /**
     * With a keyword typed, the hint is hidden because an empty result then means no match rather
     * than no data; without a keyword, the hint text depends on the selected tab.
     */
    private void showEmptyState() {
        if (!TextUtils.isEmpty(searchHolder.getKeyword())) {
            emptyDescText.setVisibility(View.GONE);
        } else {
            emptyDescText.setVisibility(View.VISIBLE);
            if (ingredientTabSelected) {
                emptyDescText.setText(R.string.oc_label_no_ingredient_hint);
            } else {
                emptyDescText.setText(R.string.oc_label_create_track_inventory_hint);
            }
        }

        // The empty layout is shown in both branches; setTabData hides it again once there are
        // items.
        emptyLayout.setVisibility(VISIBLE);
    }

    /**
     * Switches to the item tab and reapplies the current keyword against itemItems. The listener
     * is sent false with no permission check, while selectIngredientTab sends true only when
     * canEdit holds.
     */
    void selectItemTab() {
        ingredientTabSelected = false;
        tabIngredients.setSelected(false);
        tabItems.setSelected(true);

        filterByKeyword(searchHolder.getKeyword());

        if (inventoryListener != null) {
            inventoryListener.onSecondaryActionChanged(false);
        }
    }

    @Override
    public void setIngredients(List<? extends Ingredient> ingredients) {
        // A null list keeps the previous split lists, but the filter below still runs so the
        // adapter matches the current tab and keyword.
        if (ingredients != null) {
            ingredientItems.clear();
            itemItems.clear();
            for (Ingredient ingredient : ingredients) {
                // An empty itemCid puts the record on the ingredient tab; any other value puts it
                // on the item tab.
                if (StringUtils.isEmpty(ingredient.itemCid)) {
                    // ingredient tab
                    ingredientItems.add(ingredient);
                } else {
                    itemItems.add(ingredient);
                }
            }
        }
        filterByKeyword(searchHolder.getKeyword());
    }

    /**
     * Matching is a case-insensitive substring test on name after the keyword is trimmed. For
     * example, "  Milk " becomes "milk", which matches "Oat milk" and "MILK TEA" but not "Mil". A
     * null, empty or all-whitespace keyword shows the whole tab. Matches go into a new list, so
     * the stored tab lists are left unchanged.
     */
    protected void filterByKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
            refreshTabData();
        } else {
            keyword = keyword.trim().toLowerCase();
            ArrayList<Ingredient> items = new ArrayList<>();
            if (ingredientTabSelected) {
                for (Ingredient ingredient : ingredientItems) {
                    if (ingredient.name.toLowerCase().contains(keyword)) {
                        items.add(ingredient);
                    }
                }
            } else {
                for (Ingredient item : itemItems) {
                    if (item.name.toLowerCase().contains(keyword)) {
                        items.add(item);
                    }
                }
            }

            setTabData(items);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a host component the presenter cannot be injected, so the whole setup is skipped
        // for this attach, including the search listener and the first load.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // A re-attach reuses the existing presenter and only reloads data.
        if (presenter == null) {
            presenter = new IngredientListPresenter(this);
            OchaApp.getInstance()
                    .getHostComponent()
                    .inject(presenter);
        }

        // The hint and listener are set on every attach, after onDetachedFromWindow has called
        // stopListening on the previous detach.
        searchHolder.setHint(R.string.oc_search_ingredients);
        searchHolder.setListener(new SearchInputView.OnKeywordChangedListener() {
            @Override
            public void onKeywordChanged(String keyword) {
                filterByKeyword(keyword);
            }
        });

        // Subclass hook; this class asks the presenter for the filter mode 1 load through
        // loadInactiveIngredients.
        loadData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The presenter is still null if the view was attached without a host component.
        if (presenter != null) {
            presenter.unsubscribe2();
        }

        searchHolder.stopListening();
    }

    /**
     * Must run after the view fields are set and before any setTabData call, because setTabData
     * uses adapter. It leaves the empty layout hidden and the ingredient tab selected, matching
     * the initial value of ingredientTabSelected.
     */
    void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(divider);
        adapter = new IngredientAdapter();
        recyclerView.setAdapter(adapter);
        emptyLayout.setVisibility(GONE);

        ingredientTabSelected = true;
        tabIngredients.setSelected(true);
    }

    /**
     * An empty input shows the empty state; any other input hides it. The adapter copies the items
     * into its own list, so later changes to the passed list do not reach the screen.
     */
    protected void setTabData(ArrayList<Ingredient> items) {
        if (items.isEmpty()) {
            showEmptyState();
        } else {
            emptyLayout.setVisibility(GONE);
        }
        adapter.setItems(items);
    }

    /**
     * Switches back to the ingredient tab and refilters with the current keyword. The secondary
     * action is enabled only when canEdit returns true, and subclasses can override canEdit to
     * return false.
     */
    void selectIngredientTab() {
        ingredientTabSelected = true;
        tabIngredients.setSelected(true);
        tabItems.setSelected(false);

        filterByKeyword(searchHolder.getKeyword());

        if (inventoryListener != null && canEdit()) {
            inventoryListener.onSecondaryActionChanged(true);
        }
    }

    @Override
    public void showLoading() {
        loadingSpinner.show();
    }

    @Override
    public void hideLoading() {
        loadingSpinner.hide();
    }

    /**
     * Progress appears only through showLoading and hideLoading; this call has no effect here.
     */
    @Override
    public void setInProgress(boolean inProgress) {
    }

    /**
     * The permission is read on each call, so the result follows the current permission state.
     */
    protected boolean canEdit() {
        return PermissionChecker.hasPermission(UserAction.INVENTORY_EDIT_INGREDIENT);
    }

    public void setInventoryListener(InventoryActivity.InventoryListener inventoryListener) {
        this.inventoryListener = inventoryListener;
    }

    protected void loadData() {
        presenter.loadInactiveIngredients();
    }

    /**
     * Keeps its own copy of the rows on screen; every position used by the click handlers indexes
     * into this copy.
     */
    class IngredientAdapter extends RecyclerView.Adapter<IngredientViewHolder> {

        private List<Ingredient> items = new ArrayList<>();

        /**
         * Clears and refills the list, then redraws every row with no diffing.
         */
        void setItems(Collection<Ingredient> ingredients) {
            items.clear();
            items.addAll(ingredients);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(IngredientViewHolder holder, int position) {
            // The position is stored as a tag so the row click handler can look up its ingredient;
            // it is reset on each bind because a recycled view can show a different position.
            holder.itemView.setTag(position);
            holder.bind(items.get(position));
            // Even positions get the tinted background and odd ones are cleared, so rows 0, 2 and
            // 4 are tinted. The else branch is needed because a recycled view keeps the last
            // background set on it.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(0xffebeff3);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }


        @Override
        public IngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Handlers are attached once per holder here rather than on each bind, so the
            // permission is checked when the holder is created; holders created before a
            // permission change keep their earlier setup.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_ingredient, parent, false);
            IngredientViewHolder holder = new IngredientViewHolder(view);
            if (PermissionChecker.hasPermission(UserAction.INVENTORY_EDIT_INGREDIENT)) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the ingredient up by the tag set in onBindViewHolder; setItem
                        // tells the edit screen whether the record has a non-empty itemCid.
                        int pos = (int) v.getTag();
                        Ingredient ingredient = items.get(pos);
                        EditIngredientActivity_
                                .builder(getContext())
                                .setIngredientId(ingredient.clientId)
                                .setItem(!StringUtils.isEmpty(ingredient.itemCid))
                                .start();
                    }
                });

                holder.addButton.setVisibility(VISIBLE);
                holder.reduceButton.setVisibility(VISIBLE);
                holder.reduceButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current adapter position rather than the tag. This
                        // button passes false to setAddAmount and the add button below passes
                        // true; otherwise the two launches are identical.
                        final int pos = holder.getAdapterPosition();
                        Ingredient ingredient = items.get(pos);
                        EditAmountActivity_.builder(getContext())
                                .setAddAmount(false)
                                .setIngredientId(ingredient.clientId)
                                .start();
                    }
                });

                holder.addButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = holder.getAdapterPosition();
                        Ingredient ingredient = items.get(pos);
                        EditAmountActivity_.builder(getContext())
                                .setAddAmount(true)
                                .setIngredientId(ingredient.clientId)
                                .start();
                    }
                });
            } else {
                // INVISIBLE, unlike GONE, keeps the space the buttons take up in the row layout.
                holder.addButton.setVisibility(INVISIBLE);
                holder.reduceButton.setVisibility(INVISIBLE);
            }
            return holder;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Looks up the row's child views once so that bind does no lookups.
     */
    private static class IngredientViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView unitText;
        TextView thresholdText;
        TextView amountText;
        View reduceButton;
        View addButton;

        public IngredientViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.oc_text_name);
            unitText = view.findViewById(R.id.oc_text_unit);
            thresholdText = view.findViewById(R.id.oc_text_threshold);
            amountText = view.findViewById(R.id.oc_text_amount);
            reduceButton = view.findViewById(R.id.oc_btn_reduce);
            addButton = view.findViewById(R.id.oc_btn_add);
        }

        void bind(Ingredient ingredient) {
            nameText.setText(ingredient.name);
            // A missing unit shows an empty string, and missing stock shows "0" for both threshold
            // and amount.
            if (ingredient.itemUnit != null) {
                unitText.setText(InventoryHelper.formatUnit(ingredient.itemUnit.name));
            } else {
                unitText.setText("");
            }

            if (ingredient.stock != null) {
                thresholdText.setText(CommonHelper.stripDecimalZeros(ingredient.stock.thresholdLow));
                amountText.setText(CommonHelper.stripDecimalZeros(ingredient.stock.stockRemain));
            } else {
                thresholdText.setText("0");
                amountText.setText("0");
            }
            // Any stock status other than ENOUGH colours the amount red; the else branch resets
            // the colour because rows are recycled.
            if (ingredient.getStockStatus() != StockStatus.ENOUGH) {
                amountText.setTextColor(ContextCompat.getColor(amountText.getContext(), R.color.oc_red));
            } else {
                amountText.setTextColor(ContextCompat.getColor(amountText.getContext(), R.color.oc_text_dark));
            }


        }

    }
}
