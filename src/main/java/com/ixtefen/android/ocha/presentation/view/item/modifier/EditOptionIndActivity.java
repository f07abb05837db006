/*
 * Lets the user set how much of each ingredient every option of a modifier set consumes. A
 * horizontal list shows the options as id/label pairs; tapping one switches the ingredient list to
 * that option's consumption entries. Ingredients arrive from the presenter through showShopDetail.
 * The consumptions come from the presenter data, or else from JSON passed in the intent, plus a
 * separate JSON map of disabled entries. Selecting a row or typing an amount edits entries in the
 * adapter's map keyed by option id. Done returns that whole map as JSON under "ITEM_INGREDIENT"
 * with RESULT_OK, while navigation or back returns RESULT_CANCELED.
 */
package com.ixtefen.android.ocha.presentation.view.item.modifier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di3.PrintDataBundle;
import app.modifier.presenter.ShopDetailPresenter;
import app.modifier.presenter.ShopDetailView;
import app.mvp.BasePresenter;
import app.report.StringUtils;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryHelper;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.EditIngredientActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ochapos.th.R;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditOptionIndActivity extends BasePresenterActivity<ShopDetailPresenter> implements ShopDetailView {

    /**
     * Gson type token for a map from option id to its consumption list, used to parse both JSON
     * extras.
     */
    public static final Type MAP_TYPE = new TypeToken<HashMap<String, ArrayList<IngredientConsumption>>>() {
    }.getType();

    OcActionBar actionBar;

    RecyclerView priceRecyclerView;

    RecyclerView ingredientRecyclerView;

    OcTextView createIngredientButton;

    View loadingSpinner;

    private PriceAdapter priceAdapter;

    private IngredientAdapter ingredientAdapter;

    String modSetClientId;

    ArrayList<String[]> optionList; // [0] is the option id, [1] is its display text

    /**
     * JSON map of consumptions per option, used only when the presenter data has none. Whether it
     * is empty also decides the flag passed to loadShopDetail in init.
     */
    String allOptionBindingString;

    /**
     * JSON map of disabled consumptions per option; the adapter reuses a matching entry instead of
     * creating a new one.
     */
    String disabledOptionBinding;

    private HashMap<String, ArrayList<IngredientConsumption>> ingredientMap;

    private Gson gson = new Gson();

    private class IngredientViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        EditText amount;
        TextView unit;

        public IngredientViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.oc_text_name);
            amount = (EditText) itemView.findViewById(R.id.oc_edit_amount);
            unit = (TextView) itemView.findViewById(R.id.oc_text_unit);
        }
    }

    private class PriceViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public PriceViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.oc_text_name);
        }

    }

    /**
     * Keeps the consumption map keyed by option id. currentConsumptions is the list for
     * selectedCategory, and it is the same object stored in the map, so edits to it change the map
     * directly. The binding flag stops the amount watcher from writing back text that
     * onBindViewHolder sets.
     */
    private class IngredientAdapter extends RecyclerView.Adapter<IngredientViewHolder> {

        private ArrayList<Ingredient> ingredients = new ArrayList<>();

        private HashMap<String, ArrayList<IngredientConsumption>> consumptionMap = new HashMap<>();

        private HashMap<String, ArrayList<IngredientConsumption>> disabledConsumptionMap = new HashMap<>();

        private String selectedCategory;

        private ArrayList<IngredientConsumption> currentConsumptions;

        /**
         * True only while onBindViewHolder fills the amount field, so afterTextChanged ignores
         * those changes.
         */
        private boolean binding;

        @Override
        public IngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_ingredient_recipe, parent, false);
            final IngredientViewHolder holder = new IngredientViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the row. Selecting keeps the typed amount (empty counts as zero).
                    // Deselecting clears the field, which also fires the watcher with zero before
                    // the update below repeats it. The text must parse as a BigDecimal.
                    boolean selected = !holder.name.isSelected();
                    holder.name.setSelected(selected);
                    String amountString = holder.amount.getText().toString();
                    BigDecimal amount = BigDecimal.ZERO;
                    if (selected) {
                        if (!StringUtils.isEmpty(amountString)) {
                            amount = new BigDecimal(amountString);
                        }
                    } else {
                        holder.amount.setText("");
                    }

                    // The position comes from the tag set in onBindViewHolder.
                    Ingredient ingredient = getItem((Integer) view.getTag());
                    updateIngredient(ingredient, amount, selected);

                }
            });

            holder.amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Ignores text set by onBindViewHolder.
                    if (binding) {
                        return;
                    }
                    String amountString = editable.toString().trim();
                    BigDecimal amount = BigDecimal.ZERO;
                    if (!StringUtils.isEmpty(amountString)) {
                        // A leading dot gets a zero, so ".5" becomes "0.5". The trimmed text is
                        // written back with this watcher removed to avoid re-entering it, and the
                        // cursor is moved to the end.
                        if (amountString.startsWith(".")) {
                            amountString = "0" + amountString;
                        }
                        holder.amount.removeTextChangedListener(this);
                        holder.amount.setText(amountString);
                        holder.amount.setSelection(amountString.length());
                        holder.amount.addTextChangedListener(this);
                        amount = new BigDecimal(amountString);
                    }
                    // Only a positive amount selects the row: "0.00" compares equal to zero, so it
                    // deselects, just as an empty field does.
                    boolean selected = amount.compareTo(BigDecimal.ZERO) > 0;
                    holder.name.setSelected(selected);
                    Ingredient ingredient = getItem(holder.getAdapterPosition());
                    updateIngredient(ingredient, amount, selected);
                }
            });

            return holder;
        }

        /**
         * Replaces the ingredients and the consumption map. The disabled map is merged with putAll
         * and never cleared, so its keys build up across calls. currentConsumptions is re-read for
         * the option already selected.
         */
        void updateData(List<Ingredient> data, HashMap<String, ArrayList<IngredientConsumption>> inputData, HashMap<String, ArrayList<IngredientConsumption>> disabledInputData) {
            ingredients.clear();
            if (data != null)
                ingredients.addAll(data);
            consumptionMap.clear();
            if (inputData != null) {
                consumptionMap.putAll(inputData);
            }
            if (disabledInputData != null) {
                disabledConsumptionMap.putAll(disabledInputData);
            }
            currentConsumptions = consumptionMap.get(selectedCategory);
            notifyDataSetChanged();
        }

        /**
         * currentConsumptions stays null until the first edit for an option that has no entries
         * yet.
         */
        void selectCategory(String categoryId) {
            selectedCategory = categoryId;
            currentConsumptions = consumptionMap.get(selectedCategory);
            notifyDataSetChanged();
        }

        /**
         * An existing entry for the ingredient in the selected option is updated in place.
         * Otherwise a disabled entry is reused, or a new one is built, and then appended, even
         * when enabled is false.
         */
        void updateIngredient(Ingredient ingredient, BigDecimal amount, boolean enabled) {

            // The new list is stored under selectedCategory at once, so the map sees every later
            // edit.
            if (currentConsumptions == null) {
                currentConsumptions = new ArrayList<>();
                consumptionMap.put(selectedCategory, currentConsumptions);
            }

            // Disabling removes entries whose serverId is zero or less, while entries with a
            // server id stay with enabled false. The remove is followed at once by return, so the
            // loop does not continue over the changed list.
            for (IngredientConsumption consumption : currentConsumptions) {
                if (ingredient.clientId.equals(consumption.ingredientCid)) {
                    consumption.enabled = enabled;
                    consumption.amountConsume = amount;
                    if (!enabled && consumption.serverId <= 0) {
                        currentConsumptions.remove(consumption);
                    }
                    return;
                }
            }

            IngredientConsumption itemIngredient = null;

            // reuse a previously disabled binding for this option if there is one
            if (disabledConsumptionMap != null && disabledConsumptionMap.containsKey(selectedCategory)) {
                // A matched disabled entry keeps its other fields; only enabled and amount are
                // overwritten.
                for (IngredientConsumption consumption : disabledConsumptionMap.get(selectedCategory)) {
                    if (ingredient.clientId.equals(consumption.ingredientCid)) {
                        consumption.enabled = enabled;
                        consumption.amountConsume = amount;
                        itemIngredient = consumption;
                        break;
                    }
                }
            }

            if (itemIngredient == null) {
                itemIngredient = new IngredientConsumption();
                // A fresh entry's objectCid is the option id and its itemCid is the modifier set
                // id. The unit id is an empty string when the ingredient has no unit.
                itemIngredient.objectType = IngredientUsageObjectType.IngredientUsage_MOD_OPT.id;
                itemIngredient.objectCid = selectedCategory;
                itemIngredient.itemCid = modSetClientId;
                itemIngredient.enabled = enabled;
                itemIngredient.ingredientCid = ingredient.clientId;
                itemIngredient.stockType = ItemStockType.ITEM_MANAGE_RECIPE.id;
                itemIngredient.ingredientUnitCid = ingredient.itemUnit != null ? ingredient.itemUnit.clientId : "";
                itemIngredient.amountConsume = amount;
            }

            currentConsumptions.add(itemIngredient);
            consumptionMap.put(selectedCategory, currentConsumptions);

        }

        @Override
        public void onBindViewHolder(IngredientViewHolder holder, int position) {
            // Holders are recycled, so the tag and the selection are reset on each bind before the
            // stored state is applied.
            Ingredient item = getItem(position);
            holder.itemView.setTag(position);
            holder.name.setText(item.name);
            holder.name.setSelected(false);

            if (item.itemUnit != null) {
                holder.unit.setText(InventoryHelper.formatUnit(item.itemUnit.name));
            } else {
                holder.unit.setText("");
            }

            binding = true;
            if (currentConsumptions != null) {
                for (IngredientConsumption consumption : currentConsumptions) {
                    // Only enabled entries are shown. An amount that formats as "0" leaves the
                    // field empty, but the name stays selected.
                    if (item.clientId.equals(consumption.ingredientCid) && consumption.enabled) {
                        String amount = CommonHelper.stripDecimalZeros(consumption.amountConsume);
                        if ("0".equals(amount)) {
                            holder.amount.setText("");
                        } else {
                            holder.amount.setText(amount);
                        }
                        holder.name.setSelected(consumption.enabled);
                        // binding must be cleared before the early return, or the watcher would
                        // stay muted for this holder.
                        binding = false;
                        return;
                    }
                }
            }
            holder.amount.setText("");
            binding = false;
        }

        @Override
        public int getItemCount() {
            return ingredients.size();
        }

        /**
         * Returns the adapter's own map object, including entries of every option and disabled
         * ones with enabled false.
         */
        public HashMap<String, ArrayList<IngredientConsumption>> getIngredientMap() {
            return consumptionMap;
        }

        Ingredient getItem(int position) {
            return ingredients.get(position);
        }
    }

    /**
     * Each row is a String[] of option id and label. selectedIndex starts at 0 to match init,
     * which selects the first option in the ingredient adapter.
     */
    private class PriceAdapter extends RecyclerView.Adapter<PriceViewHolder> {

        private ArrayList<String[]> prices = new ArrayList<>();

        private int selectedIndex = 0;

        @Override
        public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_ingredient_price, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the already selected row does nothing. Otherwise the old and new
                    // rows are redrawn and the ingredient list switches to the option id in
                    // data[0].
                    int position = (Integer) view.getTag();
                    if (position != selectedIndex) {
                        int oldIndex = selectedIndex;
                        selectedIndex = position;
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(selectedIndex);
                        String[] data = prices.get(position);
                        ingredientAdapter.selectCategory(data[0]);
                    }
                }
            });
            return new PriceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PriceViewHolder holder, int position) {
            String[] data = prices.get(position);
            holder.name.setText(data[1]);
            holder.itemView.setSelected(position == selectedIndex);
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return prices.size();
        }

        /**
         * Copies the rows into its own list; selectedIndex is not reset.
         */
        public void setPrices(ArrayList<String[]> data) {
            prices.clear();
            if (data != null) {
                prices.addAll(data);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Bound to the create-ingredient button by the view-binding subclass.
     */
    public void openCreateIngredient() {
        EditIngredientActivity_.builder(getContext())
                .setSecondary(false)
                .setItem(true)
                .build();
    }

    @Override
    public void showShopDetail(PrintDataBundle data) {
        // Consumptions from the presenter data take priority over the JSON extra; the disabled
        // JSON is parsed whenever it is present.
        ingredientMap = data.getConsumptionsByOption();

        HashMap<String, ArrayList<IngredientConsumption>> disableData = null;
        HashMap<String, ArrayList<IngredientConsumption>> allData = null;
        if (data.getConsumptionsByOption() != null) {
            allData = data.getConsumptionsByOption();
        } else if (allOptionBindingString != null) {
            allData = gson.fromJson(allOptionBindingString, MAP_TYPE);
        }
        if (disabledOptionBinding != null) {
            disableData = gson.fromJson(disabledOptionBinding, MAP_TYPE);
        }
        ingredientAdapter.updateData(data.getIngredients(), allData, disableData);
    }

    /**
     * Requires the view fields and intent extras to be set already; the subclass calls it at the
     * end of onViewChanged. It creates the presenter and injects it through the navigation
     * controller.
     */
    void init() {
        presenter2 = new ShopDetailPresenter(this);
        getNavigationController().inject(presenter2);

        priceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        priceAdapter = new PriceAdapter();
        // Rows come from the optionList extra; null yields an empty list.
        priceAdapter.setPrices(optionList);
        priceRecyclerView.setAdapter(priceAdapter);

        ingredientRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        ingredientRecyclerView.addItemDecoration(dividerItemDecoration);
        ingredientAdapter = new IngredientAdapter();
        ingredientRecyclerView.setAdapter(ingredientAdapter);

        actionBar.setNavIcon(2131231432);
        actionBar.setActionLabel(R.string.oc_button_done);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onActionClick() {
                // An empty map returns "" under "ITEM_INGREDIENT". Otherwise the whole map is
                // returned as JSON, for example {"opt1":[…]}, and the caller decodes it.
                Intent intent = new Intent();
                HashMap<String, ArrayList<IngredientConsumption>> ingredients = ingredientAdapter.getIngredientMap();
                if (ingredients == null || ingredients.size() <= 0) {
                    intent.putExtra("ITEM_INGREDIENT", "");
                } else {
                    intent.putExtra("ITEM_INGREDIENT", gson.toJson(ingredientAdapter.getIngredientMap()));
                }
                setResult(RESULT_OK, intent);
                EditOptionIndActivity.this.finish();
            }

            @Override
            public void onNavClick() {
                setResult(RESULT_CANCELED);
                EditOptionIndActivity.this.finish();
            }
        });

        // With no options the screen hides the list and finishes at once, so nothing is loaded.
        if (optionList == null || optionList.isEmpty()) {
            priceRecyclerView.setVisibility(View.GONE);
            finish();
        } else {
            priceRecyclerView.setVisibility(View.VISIBLE);
            // Selects the first option so the ingredient list matches PriceAdapter's initial
            // selectedIndex of 0.
            ingredientAdapter.selectCategory(optionList.get(0)[0]);
            // The second argument is true only when allOptionBindingString is null or empty.
            if (StringUtils.isEmpty(allOptionBindingString)) {
                presenter2.loadShopDetail(modSetClientId, true);
            } else {
                presenter2.loadShopDetail(modSetClientId, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel, the same as the navigation icon.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter2;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setInProgress(boolean inProgress) {
        // Called through ShopDetailView to show or hide the loading spinner.
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }
}
