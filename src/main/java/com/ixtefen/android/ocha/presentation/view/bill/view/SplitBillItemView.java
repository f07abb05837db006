/*
 * Shows one cart item as a selectable row in a split-bill list and reports which items, and how
 * many units of each, the user picks. `bind` stores the `BillItemData` as the view tag and fills
 * the texts, modifiers, note, weight and quantity controls. The user can change the selection in
 * three ways: tapping the row toggles selection, the add and reduce buttons step the amount, and
 * typing edits it. Each path keeps the amount between 1 and the cart quantity and ends in
 * `notifyChange`. `notifyChange` dims the buttons at those limits and calls the
 * `ItemClickListener`. The `selected` and `amount` fields live in the view, not in the bound data.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.Locale;

import app.common.Logger2;
public class SplitBillItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<BillItemData> {

    /**
     * Package-private so the inflating subclass can assign them in `onViewChanged`; they stay null
     * until then, so no method below may run before inflation.
     */
    ImageView selectImage;
    OcTextView titleText;
    OcTextView priceNameText;
    OcTextView weightText;
    OcTextView modifierText;
    OcTextView noteText;
    OcTextView quantityText;
    OcTextView originalQuantityText;
    LinearLayout quantityContainer;
    ImageView reduceButton;
    ImageView addButton;
    OcEditText amountEdit;
    View itemContainer;
    View divider;

    /**
     * Not reset by `bind`; only user actions and `setSelectedAndAmount` change it, and `bind`
     * re-applies it to the views.
     */
    private boolean selected = false;
    /**
     * Written into the quantity field when binding; typing and the buttons change only the text
     * field, not this value.
     */
    private int amount = 1;

    private ItemClickListener itemClickListener;

    /**
     * Reacts to typing in the amount field, clamps the value and reports the result through
     * `notifyChange`.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Without a bound `BillItemData` there is no cart item to measure against, so edits
            // are ignored.
            if (!(getTag() instanceof BillItemData)) {
                return;
            }

            final BillItemData tag = (BillItemData) getTag();

            final String cartItemId = tag.cartItem.clientId;
            final int originalItemQuantity = tag.cartItem.quantity;

            // Clearing the field deselects the row; `notifyChange` then sees `selected` false and
            // calls `onItemUnselected`.
            if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                selected = false;
                selectImage.setSelected(selected);
                titleText.setSelected(selected);
                originalQuantityText.setSelected(selected);
                notifyChange(cartItemId, 0, originalItemQuantity);
                return;
            }
            final int amountValue = CommonHelper.parseIntOrZero(amountEdit);
            // A typed 0 is replaced with "1" and 1 is reported; the current selection state is
            // left as it is.
            if (amountValue <= 0) {
                // bigger than 0
                amountEdit.setText(String.valueOf(1));
                // Keeps the cursor after the rewritten digits so typing can continue.
                amountEdit.setSelection(amountEdit.getText().length());
                notifyChange(cartItemId, 1, originalItemQuantity);
                return;
            } else if (amountValue > originalItemQuantity) {
                // not more than the original quantity
                amountEdit.setText(String.valueOf(originalItemQuantity));
                amountEdit.setSelection(amountEdit.getText().length());
                notifyChange(cartItemId, originalItemQuantity, originalItemQuantity);
                return;
            }

            // A valid in-range value selects the row if it was not already selected.
            if (!selected) {
                selected = true;
                selectImage.setSelected(selected);
                titleText.setSelected(selected);
                originalQuantityText.setSelected(selected);
            }

            notifyChange(cartItemId, amountValue, originalItemQuantity);
        }

    };

    public SplitBillItemView(Context context) {
        super(context);
    }

    /**
     * Returns true as soon as any usage is non-null, enabled and active; a null or empty list
     * gives false.
     */
    private boolean hasPercentageDiscount(CartItem cartItem) {
        if (cartItem.percentageDiscountUsages == null || cartItem.percentageDiscountUsages.isEmpty()) {
            return false;
        }

        for (DiscountUsage discountUsage : cartItem.percentageDiscountUsages) {
            if (discountUsage != null && discountUsage.enabled && discountUsage.isActive) {
                return true;
            }
        }

        return false;
    }


    /**
     * Fills the row from the cart item. An empty name falls back to the custom-amount label.
     * Modifiers, note, price name and weight are each hidden when absent.
     */
    private void bindItemData(CartItem cartItem) {
        if (TextUtils.isEmpty(cartItem.itemName)) {
            titleText.setText(R.string.oc_label_custom_amount);
        } else {
            titleText.setText(cartItem.itemName);
        }

        boolean hasPriceVariationModifier = false;
        BigDecimal modifiersPrice = BigDecimal.ZERO;
        if (cartItem.modifierOptionList != null && !cartItem.modifierOptionList.isEmpty()) {
            final StringBuilder modifierBuilder = new StringBuilder();

            for (ModifierOption modifierOption : cartItem.modifierOptionList) {
                // A newline goes before every entry except the first, so each modifier gets its
                // own line.
                if (modifierBuilder.length() > 0) {
                    // 换行
                    modifierBuilder.append("\n");
                }
                modifierBuilder.append(modifierOption.modSetName).append(" - ")
                        .append(modifierOption.modOptionName)
                        .append(" ").append(MoneyFormatter.formatMoneyWithSymbol(modifierOption.unitPrice));
                // Adds a quantity suffix only for counts above 1, for example "Set - Option price
                // x2".
                if (modifierOption.modQuantity > 1) {
                    modifierBuilder.append(" x").append(modifierOption.modQuantity);
                }
                modifiersPrice = modifiersPrice.add(modifierOption.getTotalPrice());
            }
            modifierText.setText(modifierBuilder.toString());
            modifierText.setVisibility(VISIBLE);
            // Set whenever any modifier exists, which makes the price-name line also show the base
            // price.
            hasPriceVariationModifier = true;
        } else {
            modifierText.setText("");
            modifierText.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(cartItem.note)) {
            noteText.setVisibility(GONE);
        } else {
            noteText.setVisibility(VISIBLE);
            noteText.setText(cartItem.note);
        }

        if (cartItem.cartItemPrice != null) {
            if (TextUtils.isEmpty(cartItem.cartItemPrice.name)) {
                priceNameText.setVisibility(GONE);
                priceNameText.setText("");
            } else {
                priceNameText.setText(cartItem.cartItemPrice.name);
                if (hasPriceVariationModifier) {
                    priceNameText.append(" " + MoneyFormatter.formatMoneyWithSymbol(cartItem.cartItemPrice.price));
                }
                priceNameText.setVisibility(View.VISIBLE);
            }
            modifiersPrice = modifiersPrice.add(cartItem.cartItemPrice.price);
        }

        // weight
        if (cartItem.isWeighted()) {
            String unitName = cartItem.unitName;
            weightText.setText(
                    String.format("%s %s %s", getContext().getString(R.string.oc_label_weight),
                            CommonHelper.formatDecimalPlain(cartItem.weight), unitName != null ? unitName : ""));
            // A weighted item with zero weight gets the orange colour; any other weight uses the
            // note colour.
            if (BigDecimal.ZERO.compareTo(cartItem.weight) == 0) {
                weightText.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_color_orange));
            } else {
                weightText.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_bill_note));
            }
            weightText.setVisibility(View.VISIBLE);
        } else {
            weightText.setVisibility(View.GONE);
        }

        originalQuantityText.setText(String.format(Locale.ENGLISH, "%s %d", " \u00d7", cartItem.quantity));
        // Multi-unit items get the add/reduce stepper beside " ×N" with the discount icon on its
        // right. Single-unit items show a plain quantity with the icon on its left.
        if (cartItem.quantity > 1) {
            originalQuantityText.setVisibility(View.VISIBLE);
            quantityText.setVisibility(GONE);
            quantityContainer.setVisibility(View.VISIBLE);
            // Starting button state only; `notifyChange` recomputes both alphas after the next
            // change.
            reduceButton.setAlpha(0.5f);
            addButton.setAlpha(1.0f);
            // The watcher is detached while the bound amount is written, so rebinding does not run
            // the clamping or call the listener.
            amountEdit.removeTextChangedListener(amountWatcher);
            amountEdit.setText(String.valueOf(amount));
            amountEdit.addTextChangedListener(amountWatcher);
            if (hasPercentageDiscount(cartItem)) {
                originalQuantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_ic_discount, 0);
            } else {
                originalQuantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            quantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            originalQuantityText.setText(String.format(Locale.ENGLISH, "%s %d", " \u00d7", cartItem.quantity));
        } else {
            quantityContainer.setVisibility(View.GONE);
            quantityText.setVisibility(VISIBLE);
            originalQuantityText.setVisibility(GONE);
            quantityText.setText(String.valueOf(amount));
            originalQuantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (hasPercentageDiscount(cartItem)) {
                quantityText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_ic_discount, 0, 0, 0);
            } else {
                quantityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Updates the reduce/add buttons and notifies the listener of the item change.
     */
    private void notifyChange(String itemCartId, int quantity, int originalItemQuantity) {
        // With no listener set, the button alphas are not updated either.
        if (itemClickListener == null) {
            return;
        }
        // For example, 1 of 3 dims reduce and keeps add full, while 3 of 3 dims add.
        if (quantity <= 1) {
            reduceButton.setAlpha(0.5f);
        } else {
            reduceButton.setAlpha(1.0f);
        }
        if (quantity >= originalItemQuantity) {
            addButton.setAlpha(0.5f);
        } else {
            addButton.setAlpha(1.0f);
        }
        // The selection flag decides the callback; the quantity is not passed when the row is
        // unselected.
        if (selected) {
            itemClickListener.onItemSelected(itemCartId, quantity);
        } else {
            itemClickListener.onItemUnselected(itemCartId);
        }
    }

    /**
     * Hides the item content and reuses the price-name line to show the no-discount message.
     */
    public void showNoDiscountTips() {
        itemContainer.setVisibility(View.GONE);
        priceNameText.setVisibility(View.VISIBLE);
        modifierText.setVisibility(GONE);
        noteText.setVisibility(GONE);
        priceNameText.setText(R.string.oc_label_split_no_discount_tips);
    }

    @Override
    public void bind(BillItemData data, int position) {
        // The tag is set before the null check, so null data clears it and the interaction
        // handlers then return early.
        setTag(data);

        if (data == null) {
            return;
        }

        // Only `ITEM` rows are drawn; the charge, tax and rounding types are only logged.
        switch (data.type) {
            case ITEM:
                final CartItem cartItem = data.cartItem;
                bindItemData(cartItem);
                divider.setVisibility(data.showAmount ? View.VISIBLE : View.GONE);
        	    // Re-applies the view's own selection state, which the bound data does not carry.
        	    selectImage.setSelected(selected);
                titleText.setSelected(selected);
                originalQuantityText.setSelected(selected);
                break;
            case DISCOUNT:
            case SURCHARGE:
            case TAX:
            case TAX_INCLUDED:
            case SERVICE_CHARGE:
            case ROUNDING:
                Logger2.log("SplitBillItemView not support this type...");
                break;
            default:
                break;
        }
    }


    void bindListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visual toggle happens even when no listener is set.
                selected = !selected;
                selectImage.setSelected(selected);
                titleText.setSelected(selected);
                originalQuantityText.setSelected(selected);

                if (itemClickListener == null) {
                    return;
                }

                // For multi-unit items the typed amount is used, kept between 1 and the cart
                // quantity.
                if (getTag() instanceof BillItemData) {
                    BillItemData tag = (BillItemData) getTag();
                    final String cartItemId = tag.cartItem.clientId;
                    int selectedQuantity = tag.cartItem.quantity;
                    // A single-unit item always reports 1. A multi-unit item uses the field: with
                    // quantity 4, a field of "0" gives 1 and "9" gives 4.
                    if (selectedQuantity > 1) {
                        selectedQuantity = CommonHelper.parseIntOrZero(amountEdit);
                        if (selectedQuantity < 1) {
                            selectedQuantity = 1;
                        }
                    }
                    int originalItemQuantity = tag.cartItem.quantity;
                    if (selectedQuantity > originalItemQuantity) {
                        selectedQuantity = originalItemQuantity;
                    }
                    notifyChange(cartItemId, selectedQuantity, originalItemQuantity);
                }
            }
        });
        // The watcher is first attached here; `bindItemData` later removes and re-adds it around
        // its own write.
        amountEdit.addTextChangedListener(amountWatcher);
    }

    /**
     * Selects the row, then adds one to the field's amount up to the cart quantity. With quantity
     * 3 a field of "2" becomes "3" and 3 is reported; at 3 the text is left alone and 3 is
     * reported again.
     */
    void increaseQuantity() {
        if (!(getTag() instanceof BillItemData)) {
            return;
        }

        if (!selected) {
            selected = true;
            selectImage.setSelected(true);
            titleText.setSelected(selected);
            originalQuantityText.setSelected(selected);
        }

        final BillItemData tag = (BillItemData) getTag();
        final String cartItemId = tag.cartItem.clientId;
        final int originalItemQuantity = tag.cartItem.quantity;
        final int amount = CommonHelper.parseIntOrZero(amountEdit);

        if (amount >= originalItemQuantity) {
            notifyChange(cartItemId, originalItemQuantity, originalItemQuantity);
            return;
        }
        final int newAmount = amount + 1;
        amountEdit.setText(CommonHelper.formatInt(newAmount));
        notifyChange(cartItemId, newAmount, originalItemQuantity);
    }

    /**
     * Selects the row, then removes one from the field's amount down to 1. A single-unit item just
     * reports its quantity.
     */
    void decreaseQuantity() {
        if (!(getTag() instanceof BillItemData)) {
            return;
        }

        if (!selected) {
            selected = true;
            selectImage.setSelected(true);
            titleText.setSelected(selected);
            originalQuantityText.setSelected(selected);
        }

        final BillItemData tag = (BillItemData) getTag();
        final String cartItemId = tag.cartItem.clientId;
        final int originalItemQuantity = tag.cartItem.quantity;

        if (originalItemQuantity <= 1) {
            notifyChange(cartItemId, originalItemQuantity, originalItemQuantity);
            return;
        }

        final int amount = CommonHelper.parseIntOrZero(amountEdit);

        // For example, a field of "1", "0" or empty is written back as "1" and 1 is reported.
        if (amount <= 1) {
            amountEdit.setText(CommonHelper.formatInt(1));
            notifyChange(cartItemId, 1, originalItemQuantity);
            return;
        }

        final int newAmount = amount - 1;
        amountEdit.setText(CommonHelper.formatInt(newAmount));
        notifyChange(cartItemId, newAmount, originalItemQuantity);
    }

    /**
     * set selected item and amount
     */
    public void setSelectedAndAmount(boolean selected, int amount) {
        this.selected = selected;
        this.amount = amount;
        selectImage.setSelected(selected);
        titleText.setSelected(selected);
        originalQuantityText.setSelected(selected);
        amountEdit.setText(String.valueOf(amount));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * `onItemSelected` receives the amount already clamped to 1 through the cart quantity.
     * `onItemUnselected` fires when a row is deselected or its field is cleared.
     */
    public interface ItemClickListener {

        void onItemUnselected(String itemCartId);

        void onItemSelected(String itemCartId, int amount);

    }

}
