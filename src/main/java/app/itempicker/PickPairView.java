/*
 * Shows one row of two selectable boxes, left and right, each with a title, a price and a stock
 * hint. A side is bound in one of two modes. The simple mode takes an `ItemPrice` and only reports
 * taps. The cart mode takes a `ModifierOption` and also wires minus and plus buttons that edit a
 * displayed count. Both modes send events, with the item's index, to the `SelectionListener` set
 * by `setClickListener`. The view fields must be filled by the subclass before any bind, select or
 * quantity call. The counter's visibility and dimming are set separately by `updateLeftQuantity`
 * and `updateRightQuantity`.
 */
package app.itempicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import com.ochapos.th.R;

import app.item.ItemPrice;
import app.model.modifier.ModifierSet;
import ingredient.Ingredient;

import java.math.BigDecimal;

public class PickPairView extends RelativeLayout {

    /**
     * Clickable outer box of each side; its selected state marks the chosen item, and it is made
     * `INVISIBLE` when the side has no data, so the empty slot still keeps its space.
     */
    View pickItemLeft;
    View pickItemRight;
    /**
     * Holder of the quantity controls; it is visible only while its side is selected.
     */
    View pickQuantityLeft;
    View pickQuantityRight;

    OcTextView hintRight;
    OcPriceTextView priceLeft;
    OcTextView titleLeft;
    OcTextView amountLeft;
    ImageView reduceLeft;
    ImageView addLeft;
    OcTextView hintLeft;
    OcPriceTextView priceRight;
    OcTextView titleRight;
    OcTextView amountRight;
    ImageView reduceRight;
    ImageView addRight;

    /**
     * One listener is shared by both sides; item taps check it for null before calling it.
     */
    private PickPairAdapter.SelectionListener listener; // Callback listener

    public PickPairView(Context context) {
        super(context);
    }

    /**
     * The `left` flag picks which set of fields to bind. A null `itemPrice` hides the box and
     * drops its click handler, so a reused row doesn't report a stale item.
     */
    private void bindSimpleSide(boolean left, final ItemPrice itemPrice, final int index) {
        TextView titleView = left ? titleLeft : titleRight;
        OcTextView hintView = left ? hintLeft : hintRight;
        OcPriceTextView priceView = left ? priceLeft : priceRight;
        View pickItem = left ? pickItemLeft : pickItemRight;
        if (itemPrice == null) {
            pickItem.setVisibility(INVISIBLE);
            pickItem.setOnClickListener(null);
            return;
        }
        pickItem.setVisibility(VISIBLE);
        // The handler reads the `listener` field at click time, so a later `setClickListener`
        // takes effect without a rebind.
        pickItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(itemPrice, index);
            }
        });

        //Bind Title
        if (TextUtils.isEmpty(itemPrice.name)) {
            // Fallback title when the name is empty: delivery-type prices get the delivery label,
            // index 0 the regular-price label, and any other index the formatted label, e.g. index
            // 3 gives the "price x" text with 3.
            if (itemPrice.priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id) {
                titleView.setText(R.string.oc_label_delivery_price);
            } else if (index == 0) {
                titleView.setText(R.string.oc_label_regular_price);
            } else {
                titleView.setText(getContext().getString(R.string.oc_label_price_x, index));
            }
        } else {
            titleView.setText(itemPrice.name);
        }

        //Bind price
        if (itemPrice.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id && itemPrice.price.compareTo(BigDecimal.ZERO) == 0) {
            // Only a variable-type price whose amount is zero shows the variable label;
            // `compareTo` makes 0.00 count as zero too, and a nonzero variable price is shown as a
            // number.
            priceView.setText(R.string.oc_label_variable);
        } else {
            priceView.setPrice(itemPrice.price);
        }

        //Bind hint
        Ingredient ingredient = itemPrice.stock;
        // No stock and low stock each show a hint; any other status, or no ingredient, hides the
        // hint with `GONE` and clears its text, so a reused row shows no stale warning.
        if (ingredient != null) {
            StockStatus stockStatus = ingredient.getStockStatus();
            if (stockStatus == StockStatus.NO_STOCK) {
                hintView.setVisibility(VISIBLE);
                hintView.setText(R.string.oc_label_out_of_stock);
            } else if (stockStatus == StockStatus.LOW_STOCK) {
                hintView.setVisibility(VISIBLE);
                hintView.setText(R.string.oc_label_low_stock);
            } else {
                hintView.setVisibility(View.GONE);
                hintView.setText("");
            }
        } else {
            hintView.setVisibility(View.GONE);
            hintView.setText("");
        }
    }

    /**
     * Does the same as the simple bind and adds minus/plus handlers. These handlers use the count
     * text currently shown in the amount view as their current count, so the count must be set
     * through `updateLeftQuantity`/`updateRightQuantity` first.
     */
    public void bindCartSide(boolean left, final ModifierOption option, final ModifierSet modifierSet, final int index) {
        TextView titleView = left ? titleLeft : titleRight;
        OcTextView hintView = left ? hintLeft : hintRight;
        OcPriceTextView priceView = left ? priceLeft : priceRight;
        ImageView reduceView = left ? reduceLeft : reduceRight;
        ImageView addView = left ? addLeft : addRight;
        OcTextView amountView = left ? amountLeft : amountRight;
        View pickItem = left ? pickItemLeft : pickItemRight;
        if (option == null) {
            pickItem.setVisibility(INVISIBLE);
            pickItem.setOnClickListener(null);
            return;
        }
        pickItem.setVisibility(VISIBLE);
        pickItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(option, index);
            }
        });
        // Empty count text does nothing. A count of 1 or less dims the button and stops, so this
        // button never takes the count below 1. For example, "3" becomes 2: if multiple quantity
        // is allowed, 2 is applied only when `canChangeQuantity(2, index)` agrees; otherwise it is
        // applied directly.
        reduceView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String amountStr = amountView.getText().toString();
                if (TextUtils.isEmpty(amountStr)) return;
                int amount = Integer.parseInt(amountStr);
                if (amount <= 1) {
                    reduceView.setAlpha(0.5f);
                    return;
                }
                amount--;
                if (modifierSet.allowMultipleQuantity) {
                    if (listener.canChangeQuantity(amount, index)) {
                        amountView.setText(String.valueOf(amount));
                        listener.onQuantityChanged(amount, index);
                    }
                } else {
                    amountView.setText(String.valueOf(amount));
                    listener.onQuantityChanged(amount, index);
                }
            }
        });
        // The count is capped at 99: "98" can become 99, while "99" just dims the button. When
        // multiple quantity is allowed and `canChangeQuantity` refuses the new count, the button
        // is also dimmed and the text stays as it was.
        addView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String amountStr = amountView.getText().toString();
                if (TextUtils.isEmpty(amountStr)) return;
                int amount = Integer.parseInt(amountStr);
                if (amount >= 99) {
                    addView.setAlpha(0.5f);
                    return;
                }
                amount++;
                boolean isAllow;
                if (modifierSet.allowMultipleQuantity) {
                    isAllow = listener.canChangeQuantity(amount, index);
                } else {
                    isAllow = true;
                }
                if (isAllow) {
                    amountView.setText(String.valueOf(amount));
                    listener.onQuantityChanged(amount, index);
                } else addView.setAlpha(0.5f);
            }
        });
        // Bind title
        if (TextUtils.isEmpty(option.modOptionName)) {
            // An option with no name shows the generic option label.
            titleView.setText(R.string.oc_label_option);
        } else {
            titleView.setText(option.modOptionName);
        }
        //bind price
        if (option.unitPrice == null) {
            // A null unit price is shown as zero.
            priceView.setPrice(BigDecimal.ZERO);
        } else {
            priceView.setPrice(option.unitPrice);
        }

        //Bind hint
        Ingredient ingredient = option.ingredient;
        // Uses the same stock-hint rules as the simple bind.
        if (ingredient != null) {
            StockStatus stockStatus = ingredient.getStockStatus();
            if (stockStatus == StockStatus.NO_STOCK) {
                hintView.setVisibility(VISIBLE);
                hintView.setText(R.string.oc_label_out_of_stock);
            } else if (stockStatus == StockStatus.LOW_STOCK) {
                hintView.setVisibility(VISIBLE);
                hintView.setText(R.string.oc_label_low_stock);
            } else {
                hintView.setVisibility(View.GONE);
                hintView.setText("");
            }
        } else {
            hintView.setVisibility(View.GONE);
            hintView.setText("");
        }
    }

    /**
     * Either option may be null, which hides that side's box.
     */
    public void bindCartPair(final ModifierOption left, final int indexLeft, final ModifierOption right, final int indexRight, final ModifierSet modifierSet) {
        bindLeftCart(left, indexLeft, modifierSet);
        bindRightCart(right, indexRight, modifierSet);
    }

    public void bindSimplePair(final ItemPrice left, final int indexLeft, final ItemPrice right, final int indexRight) {
        bindLeft(left, indexLeft);
        bindRight(right, indexRight);
    }

    /**
     * Every call first resets the side to show the price with no counter. The counter replaces the
     * price only when all of these hold: multiple quantity is allowed, the side is selected,
     * `maxQuantity` is not 1, and it is not a new selection for which `isAtLeastOne(amount - 1)`
     * is false.
     */
    public void updateLeftQuantity(boolean isSelected, boolean isNewSelect, int amount, ModifierSet modifierSet, int sumQuantity) {
        setLeftSelected(isSelected);
        priceLeft.setVisibility(View.VISIBLE);
        pickQuantityLeft.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        reduceLeft.setVisibility(View.GONE);
        addLeft.setVisibility(View.GONE);
        amountLeft.setVisibility(View.GONE);
        if (!modifierSet.allowMultipleQuantity || !isSelected || modifierSet.maxQuantity == 1 || (!modifierSet.isAtLeastOne(amount - 1) && isNewSelect)) return;
        amountLeft.setVisibility(View.VISIBLE);
        amountLeft.setText(String.valueOf(amount));
        priceLeft.setVisibility(View.GONE);
        reduceLeft.setVisibility(View.VISIBLE);
        addLeft.setVisibility(View.VISIBLE);
        // Minus is dimmed when `isAtLeastOne(amount - 1)` is false; plus is dimmed when
        // `isWithinMax(sumQuantity + 1)` is false or `amount` is already 99, matching the cap in
        // the plus handler.
        reduceLeft.setAlpha(modifierSet.isAtLeastOne(amount - 1) ? 1f : 0.5f);
        addLeft.setAlpha(modifierSet.isWithinMax(sumQuantity + 1) && amount < 99 ? 1f : 0.5f);
    }

    /**
     * Mirrors `updateLeftQuantity` for the right side, with the same visibility and dimming rules.
     */
    public void updateRightQuantity(boolean isSelected, boolean isNewSelect, int amount, ModifierSet modifierSet, int sumQuantity) {
        setRightSelected(isSelected);
        priceRight.setVisibility(View.VISIBLE);
        pickQuantityRight.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        reduceRight.setVisibility(View.GONE);
        addRight.setVisibility(View.GONE);
        amountRight.setVisibility(View.GONE);
        if (!modifierSet.allowMultipleQuantity || !isSelected || modifierSet.maxQuantity == 1 || (!modifierSet.isAtLeastOne(amount - 1) && isNewSelect))
            return;
        amountRight.setVisibility(View.VISIBLE);
        amountRight.setText(String.valueOf(amount));
        priceRight.setVisibility(View.GONE);
        reduceRight.setVisibility(View.VISIBLE);
        addRight.setVisibility(View.VISIBLE);
        reduceRight.setAlpha(modifierSet.isAtLeastOne(amount - 1) ? 1f : 0.5f);
        addRight.setAlpha(modifierSet.isWithinMax(sumQuantity + 1) && amount < 99 ? 1f : 0.5f);
    }

    /**
     * The selected state highlights the box, and the title and price switch between bold and
     * regular; the count and the hint keep their typeface.
     */
    public void setLeftSelected(boolean selected) {
        pickItemLeft.setSelected(selected);
        Typeface font = ResourcesCompat.getFont(getContext(), selected ? R.font.roboto_bold : R.font.roboto_regular);
        titleLeft.setTypeface(font);
        priceLeft.setTypeface(font);
    }

    /**
     * Mirrors `setLeftSelected` for the right side.
     */
    public void setRightSelected(boolean selected) {
        pickItemRight.setSelected(selected);
        Typeface font = ResourcesCompat.getFont(getContext(), selected ? R.font.roboto_bold : R.font.roboto_regular);
        titleRight.setTypeface(font);
        priceRight.setTypeface(font);
    }

    public void bindLeftCart(final ModifierOption option, final int index, final ModifierSet modifierSet) {
        bindCartSide(true, option, modifierSet, index);
    }

    public void bindLeft(final ItemPrice itemPrice, final int index) {
        bindSimpleSide(true, itemPrice, index);
    }

    public void bindRightCart(final ModifierOption option, final int index, final ModifierSet modifierSet) {
        bindCartSide(false, option, modifierSet, index);
    }

    public void bindRight(final ItemPrice itemPrice, final int index) {
        bindSimpleSide(false, itemPrice, index);
    }

    /**
     * Replaces the listener for both sides; existing click handlers pick up the new one on their
     * next tap.
     */
    public void setClickListener(PickPairAdapter.SelectionListener listener) {
        this.listener = listener;
    }
}
