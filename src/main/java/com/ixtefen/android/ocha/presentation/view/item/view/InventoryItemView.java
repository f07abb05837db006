/*
 * Lets the user choose how an item's stock is handled: by recipe, by tracking stock through
 * ingredients tied to its prices, or neither. getStockType reads the choice back from the selected
 * states of the recipe check and the track button. setItem loads the item and its enabled prices
 * into a list that is shown only while tracking. setIngredientData links ingredients to those rows
 * by matching ingredient objectCid to price clientId, and tapping a row toggles that ingredient.
 * validateItem then prunes the item's ingredients and consumptions to fit its stockType, and one
 * shared click timestamp makes any click block the others for a second.
 */
package com.ixtefen.android.ocha.presentation.view.item.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.item.Item;
import app.item.ItemPrice;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;

public class InventoryItemView extends LinearLayout {
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime(); shared by all buttons
     * and list rows, so a click within 1000 ms of any other accepted click is ignored.
     */
    private long lastClickTime = 0;
    private Context context;
    private View manageRecipeCheck;
    private OcTextView recipeDetailButton;
    private OcTextView trackItemButton;
    private RecyclerView priceRecyclerView;
    private OptionSelectionAdapter adapter;

    /**
     * Enabled prices of the bound item, rebuilt by setItem; this is the list handed to the
     * listener and copied into the adapter.
     */
    private List<ItemPrice> prices = new ArrayList<>();
    private InventoryActionListener listener;
    private Item item;

    public InventoryItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InventoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ocha_view_inventory_item, this);
        setOrientation(VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.oc_line_divider));
        // Draws the divider only between child rows, not before the first or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        initViews();
    }

    private void initViews() {

        manageRecipeCheck = findViewById(R.id.oc_check_manage_recipe);
        recipeDetailButton = findViewById(R.id.oc_btn_recipe_detail);
        trackItemButton = findViewById(R.id.oc_btn_track_item);
        priceRecyclerView = findViewById(R.id.oc_recyclerview_inventory_price);

        recipeDetailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.onPriceDetailClicked(prices);
                }
            }
        });

        manageRecipeCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (item == null) {
                    return;
                }
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // A selected check is cleared here directly, but an unselected one is not selected
                // here: the listener is asked for the price detail instead, and
                // selectManageRecipe(true) is what selects it.
                if (manageRecipeCheck.isSelected()) {
                    manageRecipeCheck.setSelected(false);
                    recipeDetailButton.setSelected(false);
                } else {
                    listener.onPriceDetailClicked(prices);
                }
            }
        });

        trackItemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (item == null) {
                    return;
                }
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // An empty, non-null ingredientPacks list sends the user to add ingredients; a
                // null or non-empty list toggles tracking. Selecting tracking clears the recipe
                // check and shows the price list only if there is at least one price.
                if (item.ingredientPacks != null && item.ingredientPacks.isEmpty()) {
                    listener.onAddIngredientsClicked(prices);
                } else {
                    if (trackItemButton.isSelected()) {
                        trackItemButton.setSelected(false);
                        priceRecyclerView.setVisibility(GONE);
                    } else {
                        trackItemButton.setSelected(true);
                        manageRecipeCheck.setSelected(false);
                        priceRecyclerView.setVisibility(prices.size() > 0 ? VISIBLE : GONE);
                    }
                }
            }
        });

        final OcDividerItemDecoration itemDecor = new OcDividerItemDecoration(context, LinearLayoutManager.VERTICAL, false);
        itemDecor.setDrawable(ContextCompat.getDrawable(context, R.drawable.oc_line_divider));
        priceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        priceRecyclerView.addItemDecoration(itemDecor);
        adapter = new OptionSelectionAdapter();
        priceRecyclerView.setAdapter(adapter);
    }

    /**
     * The recipe check wins if both happen to be selected; with neither selected the result is
     * ITEM_NA.
     */
    public int getStockType() {
        if (manageRecipeCheck.isSelected()) {
            return ItemStockType.ITEM_MANAGE_RECIPE.id;
        } else if (trackItemButton.isSelected()) {
            return ItemStockType.ITEM_TRACK_STOCK.id;
        } else {
            return ItemStockType.ITEM_NA.id;
        }
    }

    /**
     * Prepares the bound item's stock data for saving and returns an error message, or an empty
     * string when nothing is wrong or no item is bound. It mutates the item as it goes, so on an
     * error return the ingredient list has already been pruned.
     */
    public String validateItem() {
        if (item == null) {
            return "";
        }

        Map<String, Boolean> ingIds = new HashMap<>();
        Map<String, Boolean> objIds = new HashMap<>();
        boolean hasValidIngredient = false;
        if (item.ingredientPacks != null) {
            Iterator<Ingredient> iterator = item.ingredientPacks.iterator();
            while (iterator.hasNext()) {
                Ingredient ing = iterator.next();
                // Each ingredient takes the item's unit and stock before the stock-type rules
                // below.
                ing.unitCid = item.unitCid;
                ing.itemUnit = item.stock;
                // When tracking, enabled ingredients are recorded by clientId and objectCid for
                // the later checks, and disabled unsynced ones are removed. Under any other stock
                // type, synced ingredients are disabled and unsynced ones removed, so none count
                // as valid.
                if (item.stockType == ItemStockType.ITEM_TRACK_STOCK.id) {
                    if (ing.enabled) {
                        hasValidIngredient = true;
                        ingIds.put(ing.clientId, true);
                        objIds.put(ing.objectCid, true);
                    } else {
                        // not synced yet, drop it
                        if (ing.serverId == 0) {
                            iterator.remove();
                        }
                    }
                } else {
                    if (ing.serverId > 0) {
                        ing.enabled = false;
                    } else {
                        iterator.remove();
                    }
                }
            }
        }

        if (prices != null) {
            for (ItemPrice price : prices) {
                // Only prices linked to an enabled tracked ingredient are length-checked; price
                // name plus item name may total 250 characters, so 200 plus 51 fails.
                if (objIds.get(price.clientId) == null) {
                    continue;
                }
                if (price.name.length() + item.name.length() > 250) {
                    return getContext().getString(R.string.oc_error_item_price_name_too_long);
                }
            }
        }

        boolean hasValidConsumption = false;
        if (item.ingredients != null) {
            Iterator<IngredientConsumption> iterator = item.ingredients.iterator();
            while (iterator.hasNext()) {
                IngredientConsumption consumption = iterator.next();
                // With recipe management, enabled consumptions make the item valid and disabled
                // unsynced ones are removed. Otherwise a consumption is left as is only if its
                // ingredientCid names an enabled tracked ingredient, so outside tracking every
                // consumption is disabled or removed.
                if (item.stockType == ItemStockType.ITEM_MANAGE_RECIPE.id) {
                    if (consumption.enabled) {
                        hasValidConsumption = true;
                    } else {
                        // not synced yet, drop it
                        if (consumption.serverId == 0) {
                            iterator.remove();
                        }
                    }
                } else {
                    if (ingIds.get(consumption.ingredientCid) == null) {
                        if (consumption.serverId > 0) {
                            consumption.enabled = false;
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // An item left with neither kind of valid entry falls back to ITEM_NA.
        if (!hasValidConsumption && !hasValidIngredient) {
            item.stockType = ItemStockType.ITEM_NA.id;
        }
        return "";
    }

    public void selectManageRecipe(boolean selected) {
        if (selected) {
            manageRecipeCheck.setSelected(true);
            recipeDetailButton.setSelected(true);

            trackItemButton.setSelected(false);
            priceRecyclerView.setVisibility(View.GONE);
        } else {
            manageRecipeCheck.setSelected(false);
            recipeDetailButton.setSelected(false);
        }
    }

    public void selectTrackStock(boolean selected) {
        if (selected) {
            trackItemButton.setSelected(true);

            manageRecipeCheck.setSelected(false);
            recipeDetailButton.setSelected(false);
            priceRecyclerView.setVisibility(prices.size() > 0 ? VISIBLE : GONE);
        } else {
            trackItemButton.setSelected(false);
            priceRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a bound item, because it sets the item's stock type to tracking directly.
     */
    public void setIngredientData(List<Ingredient> ingredients) {
        adapter.setIngredients(ingredients);
        item.stockType = ItemStockType.ITEM_TRACK_STOCK.id;
    }

    public void setItem(Item item) {
        this.item = item;
        if (item == null) {
            return;
        }
        // A recipe item shows the recipe check selected only when it has at least one ingredient
        // consumption.
        if (item.stockType == ItemStockType.ITEM_MANAGE_RECIPE.id) {
            if (item.ingredients != null && !item.ingredients.isEmpty()) {
                manageRecipeCheck.setSelected(true);
                recipeDetailButton.setSelected(true);
            } else {
                manageRecipeCheck.setSelected(false);
                recipeDetailButton.setSelected(false);
            }
            trackItemButton.setSelected(false);
            priceRecyclerView.setVisibility(View.GONE);
        } else if (item.stockType == ItemStockType.ITEM_TRACK_STOCK.id) {
            manageRecipeCheck.setSelected(false);
            recipeDetailButton.setSelected(false);
            // Price list visibility for this case is set after prices is rebuilt below.
            trackItemButton.setSelected(true);
        } else {
            manageRecipeCheck.setSelected(false);
            recipeDetailButton.setSelected(false);
            trackItemButton.setSelected(false);
            priceRecyclerView.setVisibility(View.GONE);
        }

        // A fresh list holding only enabled prices; item.prices must not be null here.
        prices = new ArrayList<>();
        for (ItemPrice price : this.item.prices) {
            if (price.enabled) {
                prices.add(price);
            }
        }

        if (trackItemButton.isSelected()) {
            priceRecyclerView.setVisibility(prices.size() > 0 ? VISIBLE : GONE);
        } else {
            priceRecyclerView.setVisibility(View.GONE);
        }
        adapter.setPrices(prices);
    }

    public void setInventoryItemListener(InventoryActionListener listener) {
        this.listener = listener;
    }

    public interface InventoryActionListener {
        void onPriceDetailClicked(List<ItemPrice> prices);

        void onAddIngredientsClicked(List<ItemPrice> prices);
    }

    /**
     * Shows one row per enabled price, selected when the ingredient linked to it is active.
     * Ingredients are keyed by objectCid, which is matched against each price's clientId.
     */
    private class OptionSelectionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        private Map<String, Ingredient> selectedIngredients = new HashMap<>();
        private List<ItemPrice> prices = new ArrayList<>();

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.ocha_item_modifier_option_selection, parent, false);
            final OptionViewHolder holder = new OptionViewHolder(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The position comes from the tag set in onBindViewHolder.
                    int position = (int) v.getTag();
                    ItemPrice price = prices.get(position);
                    Ingredient ingredient = selectedIngredients.get(price.clientId);
                    // A price with no linked ingredient asks the listener to add ingredients,
                    // passing the view's full price list; otherwise the tap flips the ingredient's
                    // isActive and refreshes the tracking button.
                    if (ingredient == null) {
                        if (listener != null) {
                            listener.onAddIngredientsClicked(InventoryItemView.this.prices);
                        }
                        return;
                    }
                    ingredient.isActive = !ingredient.isActive;

                    holder.nameText.setSelected(ingredient.isActive);
                    updateTrackSelection();
                }
            });
            return holder;
        }

        /**
         * Any active ingredient selects tracking and deselects the recipe detail button; with none
         * active, tracking is deselected and the price list hidden, including the row just tapped.
         */
        private void updateTrackSelection() {
            boolean trackItem = false;
            for (Ingredient ingredient : selectedIngredients.values()) {
                if (ingredient.isActive) {
                    trackItem = true;
                    break;
                }
            }
            if (trackItem) {
                trackItemButton.setSelected(true);
                recipeDetailButton.setSelected(false);
            } else {
                trackItemButton.setSelected(false);
                priceRecyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            ItemPrice price = prices.get(position);
            holder.nameText.setText(price.name);
            Ingredient ingredient = selectedIngredients.get(price.clientId);
            holder.nameText.setSelected(ingredient != null && ingredient.isActive);
            holder.itemView.setTag(position);
        }

        /**
         * Copies the entries into the adapter's own list; null is ignored without a refresh.
         */
        void setPrices(List<ItemPrice> prices) {
            if (prices != null) {
                this.prices.clear();
                this.prices.addAll(prices);
                notifyDataSetChanged();
            }
        }

        /**
         * A null list keeps the current ingredients but still refreshes the rows; a non-null list
         * replaces them, and a later ingredient with the same objectCid overwrites an earlier one.
         */
        void setIngredients(List<Ingredient> ingredients) {
            if (ingredients != null) {
                this.selectedIngredients.clear();
                for (Ingredient ingredient : ingredients) {
                    selectedIngredients.put(ingredient.objectCid, ingredient);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return prices.size();
        }
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.oc_text_selection_name);
        }
    }
}
