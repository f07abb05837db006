/*
 * Edits per-price stock tracking for one item. init, run once the fields and views are set, parses
 * the packs and the enabled prices from JSON. It then pairs each price with its pack by clientId,
 * adds an inactive zero-stock pack where none exists, and lists one row per price. Rows and prices
 * share indexes, and each row is the same object held in packs, so edits in the list change what
 * Done writes back. Done returns every pack, shown or not, as JSON; back finishes without setting
 * a result.
 */
package com.ixtefen.android.ocha.presentation.view.item.inventory;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.item.ItemPrice;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DecimalPatternFilter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.google.gson.Gson;
import com.ochapos.th.R;

import ingredient.Ingredient;
import ingredient.Stock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for tracking the stock of an item by price: each enabled price has one ingredient pack
 * (objectCid is the price's clientId) that can be switched on, with its remaining stock and low
 * threshold. The packs go back as JSON under "ITEM_INGREDIENT".
 */
public class ItemTrackInventoryActivity extends EditTextHelperActivity {

    String itemId;
    String pricesJson;
    String ingredientPacksJson;

    OcActionBar actionBar;

    RecyclerView priceRecyclerView;

    private final Gson gson = new Gson();
    /**
     * Not final because init may replace it with the parsed list; it holds every pack given in
     * plus any created here.
     */
    private List<Ingredient> packs = new ArrayList<>();
    /**
     * Only enabled prices; index i here matches index i in rows.
     */
    private final List<ItemPrice> prices = new ArrayList<>();
    /**
     * The same objects as in packs, one per entry in prices.
     */
    private final List<Ingredient> rows = new ArrayList<>();

    void init() {
        if (!TextUtils.isEmpty(ingredientPacksJson)) {
            // If the JSON is empty or parses to null, packs stays an empty list.
            List<Ingredient> given = gson.fromJson(ingredientPacksJson, EditItemActivity.ingredientListType);
            if (given != null) {
                packs = given;
            }
        }
        if (!TextUtils.isEmpty(pricesJson)) {
            List<ItemPrice> given = gson.fromJson(pricesJson, EditItemActivity.itemPriceListType);
            if (given != null) {
                for (ItemPrice price : given) {
                    // Disabled prices get no row.
                    if (price.enabled) {
                        prices.add(price);
                    }
                }
            }
        }
        // One pack per price; a price with none gets a new, inactive one.
        for (ItemPrice price : prices) {
            Ingredient pack = null;
            for (Ingredient ingredient : packs) {
                // equals is called on the price's clientId, so every enabled price needs one; the
                // first pack that matches wins.
                if (price.clientId.equals(ingredient.objectCid)) {
                    pack = ingredient;
                    break;
                }
            }
            if (pack == null) {
                pack = new Ingredient();
                // The new pack takes the price's name and is tied to the price through objectType
                // and objectCid, and to the item through itemCid.
                pack.name = price.name;
                pack.objectType = IngredientUsageObjectType.IngredientUsage_ITEM_PRICE.id;
                pack.objectCid = price.clientId;
                pack.itemCid = itemId;
                pack.isActive = false;
                pack.enabled = false;
                pack.stock = new Stock(pack.clientId, "0", "0");
                packs.add(pack);
            } else if (pack.stock == null) {
                pack.stock = new Stock(pack.clientId, "0", "0");
            }
            rows.add(pack);
        }

        priceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        priceRecyclerView.setAdapter(new PackAdapter());

        actionBar.setActionLabel(R.string.oc_button_done);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                Intent intent = new Intent();
                // The whole packs list is written, so packs for prices not shown are passed back
                // unchanged.
                intent.putExtra("ITEM_INGREDIENT", gson.toJson(packs));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });
    }

    /**
     * Blank text or a lone "." gives zero, and a leading dot gets a zero in front, so ".5" becomes
     * 0.5 and "3" stays 3.
     */
    private static BigDecimal parseAmount(String text) {
        String value = text.trim();
        if (TextUtils.isEmpty(value) || ".".equals(value)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.startsWith(".") ? "0" + value : value);
    }

    private class PackAdapter extends RecyclerView.Adapter<PackViewHolder> {

        @Override
        public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ocha_item_track_inventory_price, parent, false);
            final PackViewHolder holder = new PackViewHolder(itemView);
            // A tap switches tracking of the row's price on or off.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up at tap time because a holder is reused for other
                    // positions.
                    Ingredient pack = rows.get(holder.getAdapterPosition());
                    pack.isActive = !pack.isActive;
                    // enabled follows isActive, so a pack switched off is also sent back disabled.
                    pack.enabled = pack.isActive;
                    holder.nameView.setSelected(pack.isActive);
                }
            });
            // One watcher per field, made once per holder; each finds its row through the holder's
            // current position.
            holder.remainView.addTextChangedListener(new AmountWatcher(holder, true));
            holder.lowView.addTextChangedListener(new AmountWatcher(holder, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(PackViewHolder holder, int position) {
            Ingredient pack = rows.get(position);
            // binding is raised while the texts are set so the watchers ignore those changes and
            // leave the stock untouched.
            holder.binding = true;
            holder.nameView.setText(prices.get(position).name);
            holder.nameView.setSelected(pack.isActive);
            holder.remainView.setText(CommonHelper.stripDecimalZeros(pack.stock.stockRemain));
            holder.lowView.setText(CommonHelper.stripDecimalZeros(pack.stock.thresholdLow));
            holder.binding = false;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class AmountWatcher implements TextWatcher {
        private final PackViewHolder holder;
        private final boolean remain;

        AmountWatcher(PackViewHolder holder, boolean remain) {
            this.holder = holder;
            this.remain = remain;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = holder.getAdapterPosition();
            // Skips changes made during binding and changes for a holder that is at no position.
            if (holder.binding || position == RecyclerView.NO_POSITION) {
                return;
            }
            Stock stock = rows.get(position).stock;
            if (remain) {
                // Writes straight into the shared pack's stock, so the new amount goes out in the
                // JSON on Done.
                stock.stockRemain = parseAmount(s.toString());
            } else {
                stock.thresholdLow = parseAmount(s.toString());
            }
        }
    }

    private static class PackViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText remainView;
        EditText lowView;
        boolean binding;

        PackViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.oc_text_name);
            remainView = (EditText) itemView.findViewById(R.id.oc_edit_amount);
            lowView = (EditText) itemView.findViewById(R.id.oc_edit_low_stock);
            // Both fields accept only what DecimalPatternFilter lets through.
            remainView.setFilters(new InputFilter[]{new DecimalPatternFilter()});
            lowView.setFilters(new InputFilter[]{new DecimalPatternFilter()});
        }
    }
}
