/*
 * Fills one cart-item row. It shows the item name or a custom-amount label, an optional weight
 * line, the modifier list, a note, a named price and the quantity, and adds a discount icon to the
 * price when an active percentage discount applies. The view fields are assigned by
 * AddToOrderItemView_ after its layout is inflated, so bind needs an instance made by
 * AddToOrderItemView_.create. The weight, modifier, note and quantity views are hidden when the
 * item lacks that data, so a reused row does not show an earlier item's values there.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class AddToOrderItemView extends ConstraintLayout implements OcViewWrapper.ItemBinder<CartItem> {

    TextView title;

    TextView quantity;

    OcPriceTextView price;

    OcTextView priceName;

    OcTextView weight;

    OcTextView modifier;

    OcTextView note;

    public AddToOrderItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(CartItem cartItem, int position) {
        if (cartItem != null) {
            // An empty itemId marks a custom-amount entry, which has no item name to show, so a
            // fixed label is used instead.
            String nameText = StringUtils.isEmpty(cartItem.itemId) ? getContext().getString(R.string.oc_label_custom_amount) : cartItem.itemName;
            title.setText(nameText);

            //weight
            if (cartItem.isWeighted()) {
                String unitName = cartItem.unitName;
                weight.setText(String.format("%s %s %s", getContext().getString(R.string.oc_label_weight)
                        , CommonHelper.formatDecimalPlain(cartItem.weight)
                        , unitName == null ? "" : unitName));
                // compareTo is used rather than equals, so a zero weight at any scale, such as
                // 0.000, still counts as zero and is shown in orange.
                if (BigDecimal.ZERO.compareTo(cartItem.weight) == 0) {
                    weight.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_color_orange));
                } else {
                    weight.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_bill_note));
                }
                weight.setVisibility(View.VISIBLE);
            } else {
                weight.setVisibility(View.GONE);
            }

            if (!hasPercentageDiscount(cartItem)) {
                price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_ic_discount, 0, 0, 0);
            }

            //Modifier
            BigDecimal modPrice = BigDecimal.ZERO;
            // hasModifiers later decides whether the base price is printed beside the price name.
            // modPrice, declared just above, sums each option's unitPrice times modQuantity.
            boolean hasModifiers = false;
            List<ModifierOption> modifierOptionList = cartItem.modifierOptionList;
            if (modifierOptionList != null && !modifierOptionList.isEmpty()) {
                hasModifiers = true;
                StringBuilder builder = new StringBuilder();
                // Options are joined one per line as "set - option price", with " xN" appended
                // only when N is above 1. For example, an option at 10 with quantity 2 adds 20 to
                // modPrice and ends with its formatted price followed by " x2".
                for (ModifierOption modifierOption : cartItem.modifierOptionList) {
                    if (builder.length() > 0) {
                        builder.append("\n");
                    }
                    builder.append(modifierOption.modSetName);
                    builder.append(" - ");
                    builder.append(modifierOption.modOptionName);  //modifier name

                    //modifier amount
                    modPrice = modPrice.add(modifierOption.unitPrice.multiply(new BigDecimal(modifierOption.modQuantity)));
                    builder.append(" ");
                    builder.append(MoneyFormatter.formatMoneyWithSymbol(modifierOption.unitPrice));
                    if (modifierOption.modQuantity > 1) {
                        builder.append(" x");
                        builder.append(modifierOption.modQuantity);
                    }

                }
                modifier.setText(builder.toString());
                modifier.setVisibility(View.VISIBLE);
            } else {
                modifier.setText("");
                modifier.setVisibility(View.GONE);
            }


            //Note
            if (StringUtils.isEmpty(cartItem.note)) {
                note.setVisibility(View.GONE);
            } else {
                note.setVisibility(View.VISIBLE);
                note.setText(cartItem.note);
            }

            //Price
            CartItemPrice cartItemPrice = cartItem.cartItemPrice;
            if (cartItemPrice != null) {
                if (StringUtils.isEmpty(cartItemPrice.name)) {
                    priceName.setVisibility(View.GONE);
                    priceName.setText("");
                } else {
                    priceName.setText(cartItem.cartItemPrice.name);
                    // The base price is listed beside its name only when modifiers exist, since
                    // only then does the row total differ from it.
                    if (hasModifiers) {
                        priceName.append(" " + MoneyFormatter.formatMoneyWithSymbol(cartItem.cartItemPrice.price));
                    }
                    priceName.setVisibility(View.VISIBLE);
                }
                // The row total is (modifier sum + base price) times quantity. For example, base
                // 50, one option at 10 with quantity 2, and item quantity 3 gives (20 + 50) × 3 =
                // 210.
                modPrice = modPrice.add(cartItem.cartItemPrice.price);
                price.setPrice(modPrice.multiply(new BigDecimal(cartItem.quantity)));
            }

            //quantity
            if (cartItem.quantity > 1) {
                quantity.setVisibility(View.VISIBLE);
                // Locale.ENGLISH keeps the digits Western whatever the device locale. A quantity
                // of 3 produces " × 3".
                quantity.setText(String.format(Locale.ENGLISH, "%s %d", " \u00D7", cartItem.quantity));
            } else {
                quantity.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns true as soon as one percentage usage is both enabled and active. A null or empty
     * list, or one where every usage fails either check, gives false.
     */
    private boolean hasPercentageDiscount(CartItem cartItem) {
        if (cartItem.percentageDiscountUsages == null || cartItem.percentageDiscountUsages.isEmpty()) {
            return false;
        }
        for (DiscountUsage discountUsage : cartItem.percentageDiscountUsages) {
            if (discountUsage.enabled && discountUsage.isActive) {
                return true;
            }
        }

        return false;
    }
}
