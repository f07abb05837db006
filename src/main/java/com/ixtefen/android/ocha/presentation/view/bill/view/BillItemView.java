/*
 * Renders one row of a bill list from a BillItemData: an order-round heading, a section separator,
 * a cart item line, or a summary line such as tax, discount, rounding, surcharge or service
 * charge. bind picks the case by type and switches visibility among the heading, the separator and
 * the content block. Cart items are filled by bindCartItem, which also fills a parallel set of
 * returned views when part of the quantity was returned. The view fields are assigned by a
 * subclass after inflation, and initViews must run before bind because it also looks up the
 * heading view.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.dimen.DensityUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.Locale;

public class BillItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<BillItemData> {
    OcTextView oc_text_bill_item_title;

    OcTextView oc_text_bill_tem_quantity;

    OcPriceTextView oc_text_bill_item_price;

    OcTextView oc_text_bill_item_price_name;

    OcTextView oc_text_bill_item_weight;

    OcTextView oc_text_bill_item_modifier;

    OcTextView oc_text_bill_item_note;

    View oc_layout_content;

    OcSectionView oc_layout_separator;

    View oc_divider;

    View oc_returned_divider;

    OcTextView oc_returned_text_bill_item_title;

    OcTextView oc_returned_text_bill_tem_quantity;

    OcPriceTextView oc_returned_text_bill_item_price;

    OcTextView oc_returned_text_bill_item_price_name;

    OcTextView oc_returned_text_bill_item_modifier;

    /**
     * The subclass lookups do not assign this field; initViews finds it by id itself.
     */
    OcTextView orderRoundTitleView;


    public BillItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(BillItemData billItemData, int position) {
        // APP_TYPE returns before orderRoundTitleView is hidden, so only that type keeps the
        // heading visible. If the same view is bound again with other data, every other path hides
        // it first.
        if (billItemData.type == BillItemData.BillItemType.APP_TYPE) {
            bindAppItem(billItemData, position);
            return;
        }
        orderRoundTitleView.setVisibility(View.GONE);
        if (billItemData.type == BillItemData.BillItemType.SEPARATOR) {
            oc_layout_separator.setVisibility(VISIBLE);
            oc_layout_content.setVisibility(View.GONE);
            return;
        }
        oc_layout_separator.setVisibility(View.GONE);
        oc_layout_content.setVisibility(View.VISIBLE);
        // The divider is shown by default, and only ITEM rows may hide it, depending on
        // showAmount.
        oc_divider.setVisibility(VISIBLE);
        switch (billItemData.type) {
            case ITEM:
                bindCartItem(billItemData.cartItem);
                oc_divider.setVisibility(billItemData.showAmount ? VISIBLE : GONE);
                break;

            case TAX_INCLUDED:
            case TAX:
            case DISCOUNT:
            case ROUNDING:
            case SURCHARGE:
            case SERVICE_CHARGE:
                // Summary rows show just the label and the amount. The item-only views are hidden
                // and the modifier text is cleared, so nothing set by an earlier cart-item bind
                // stays on screen.
                oc_text_bill_tem_quantity.setVisibility(GONE);
                oc_text_bill_item_price_name.setVisibility(GONE);
                oc_text_bill_item_note.setVisibility(GONE);
                oc_text_bill_item_title.setText(billItemData.label);
                oc_text_bill_item_price.setPrice(billItemData.amount);
                // Clears any discount icon that an earlier cart-item bind left on the price.
                oc_text_bill_item_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                oc_text_bill_item_modifier.setVisibility(GONE);
                oc_text_bill_item_modifier.setText("");
                oc_text_bill_item_weight.setVisibility(GONE);
                hideReturnedViews();
                break;
        }
    }

    private void bindAppItem(BillItemData billItemData, int position) {
        oc_layout_content.setVisibility(GONE);
        oc_layout_separator.setVisibility(GONE);
        orderRoundTitleView.setVisibility(View.VISIBLE);
        orderRoundTitleView.setText(billItemData.label);
        MarginLayoutParams layoutParams = ((MarginLayoutParams) orderRoundTitleView.getLayoutParams());
        // Positions 0 and 1 get no top margin. Position 2 and later get 20 dp, converted to
        // pixels, above the heading.
        if (position > 1) {
            layoutParams.topMargin = DensityUtils.dpToPx(20);
        } else {
            layoutParams.topMargin = 0;
        }
        // The params object is changed in place, and setting it back is what makes the layout
        // apply the new margin.
        orderRoundTitleView.setLayoutParams(layoutParams);
    }

    /**
     * Hides every returned-quantity view. Summary rows call it, and so do cart items with no
     * returned quantity.
     */
    private void hideReturnedViews() {
        oc_returned_text_bill_tem_quantity.setVisibility(GONE);
        oc_returned_text_bill_item_price_name.setVisibility(GONE);
        oc_returned_text_bill_item_title.setVisibility(GONE);
        oc_returned_text_bill_item_price.setVisibility(GONE);
        oc_returned_divider.setVisibility(GONE);
        oc_returned_text_bill_item_modifier.setVisibility(GONE);
    }


    void initViews() {
        oc_layout_separator.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_bill));
        // The strike-through is set once here by OR-ing into the existing paint flags rather than
        // on each bind, so the returned views render crossed out.
        oc_returned_text_bill_item_price.setPaintFlags(oc_returned_text_bill_item_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oc_returned_text_bill_tem_quantity.setPaintFlags(oc_returned_text_bill_item_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oc_returned_text_bill_item_title.setPaintFlags(oc_returned_text_bill_item_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        orderRoundTitleView = (OcTextView) findViewById(R.id.oc_order_round_title);
    }

    /**
     * Returns true only if at least one percentage usage is both enabled and active. A null or
     * empty list, or one where every usage fails that test, gives false.
     */
    private boolean hasPercentageDiscount(CartItem cartItem) {
        if (cartItem.percentageDiscountUsages == null || cartItem.percentageDiscountUsages.isEmpty()) {
            return false;
        }
        for (DiscountUsage du : cartItem.percentageDiscountUsages) {
            if (du.enabled && du.isActive) {
                return true;
            }
        }
        return false;
    }

    private void bindCartItem(CartItem cartItem) {
        // An item with an empty or null name gets the custom-amount label.
        if (TextUtils.isEmpty(cartItem.itemName)) {
            oc_text_bill_item_title.setText(R.string.oc_label_custom_amount);
        } else {
            oc_text_bill_item_title.setText(cartItem.itemName);
        }

        // The returned title copies the main title's text, so this must come after the title is
        // set above.
        oc_returned_text_bill_item_title.setText(oc_text_bill_item_title.getText());
        // When a percentage discount applies, the discount icon goes at the start of both price
        // views; otherwise both are cleared.
        if (!hasPercentageDiscount(cartItem)) {
            oc_text_bill_item_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            oc_returned_text_bill_item_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            oc_text_bill_item_price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_ic_discount, 0, 0, 0);
            oc_returned_text_bill_item_price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_ic_discount, 0, 0, 0);
        }

        if (cartItem.isWeighted()) {
            String countingUnitName = cartItem.unitName;
            // Reads as the weight label, the plain-formatted weight and the unit name, with an
            // empty string in place of a null unitName.
            oc_text_bill_item_weight.setText(String.format("%s %s %s", getContext().getString(R.string.oc_label_weight), CommonHelper.formatDecimalPlain(cartItem.weight), countingUnitName == null ? "" : countingUnitName));

            // compareTo is used instead of equals so that a weight such as 0.000 also counts as
            // zero. A zero weight is drawn in orange, and any other weight in the note colour.
            if (BigDecimal.ZERO.compareTo(cartItem.weight) == 0) {
                oc_text_bill_item_weight.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_color_orange));
            } else {
                oc_text_bill_item_weight.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_bill_note));
            }
            oc_text_bill_item_weight.setVisibility(VISIBLE);
        } else {
            oc_text_bill_item_weight.setVisibility(GONE);
        }

        BigDecimal modifierPrice = BigDecimal.ZERO;

        boolean hasModifier = false;
        // Each modifier becomes one line made of set name, " - ", option name and formatted unit
        // price, with " xN" added only when modQuantity exceeds 1; the lines are joined with
        // newlines. modifierPrice sums unitPrice × modQuantity, so options of 10 × 2 and 5 × 1
        // give 25.
        if (cartItem.modifierOptionList != null && !cartItem.modifierOptionList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (ModifierOption option : cartItem.modifierOptionList) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(option.modSetName)
                        .append(" - ")
                        .append(option.modOptionName)
                        .append(" ")
                        .append(MoneyFormatter.formatMoneyWithSymbol(option.unitPrice));
                if (option.modQuantity > 1) {
                    sb.append(" x").append(option.modQuantity);
                }
                modifierPrice = modifierPrice.add(option.unitPrice.multiply(new BigDecimal(option.modQuantity)));
            }
            oc_text_bill_item_modifier.setText(sb.toString());
            oc_text_bill_item_modifier.setVisibility(VISIBLE);
            hasModifier = true;
        } else {
            oc_text_bill_item_modifier.setText("");
            oc_text_bill_item_modifier.setVisibility(GONE);
        }
        // This copy comes after the modifier text is final, so the returned modifier matches it,
        // including when the text is empty.
        oc_returned_text_bill_item_modifier.setText(oc_text_bill_item_modifier.getText());

        if (TextUtils.isEmpty(cartItem.note)) {
            oc_text_bill_item_note.setVisibility(GONE);
        } else {
            oc_text_bill_item_note.setVisibility(VISIBLE);
            oc_text_bill_item_note.setText(cartItem.note);
        }

        // Without a cartItemPrice, neither the price name nor either price view is updated.
        if (cartItem.cartItemPrice != null) {
            if (TextUtils.isEmpty(cartItem.cartItemPrice.name)) {
                oc_text_bill_item_price_name.setVisibility(GONE);
                oc_text_bill_item_price_name.setText("");
            } else {
                oc_text_bill_item_price_name.setText(cartItem.cartItemPrice.name);
                // When modifiers exist, the base price is appended after the price name, keeping
                // it distinct from the total that includes modifiers.
                if (hasModifier) {
                    oc_text_bill_item_price_name.append(" " + MoneyFormatter.formatMoneyWithSymbol(cartItem.cartItemPrice.price));
                }
                oc_text_bill_item_price_name.setVisibility(VISIBLE);
            }
            oc_returned_text_bill_item_price_name.setText(oc_text_bill_item_price_name.getText());
            // The unit price is modifierPrice plus the base price. The main total multiplies it by
            // quantity and the returned total by returnedQuantity. For example, base 50 plus
            // modifiers 25 with quantity 3 and returnedQuantity 1 gives 225 and 75.
            BigDecimal itemPrice = modifierPrice.add(cartItem.cartItemPrice.price);
            oc_text_bill_item_price.setPrice(itemPrice.multiply(new BigDecimal(cartItem.quantity)));
            oc_returned_text_bill_item_price.setPrice(itemPrice.multiply(new BigDecimal(cartItem.returnedQuantity)));
        }

        // A quantity of 1 or less hides the multiplier. Above that it reads like " × 3", formatted
        // with Locale.ENGLISH so the digits stay ASCII.
        if (cartItem.quantity > 1) {
            oc_text_bill_tem_quantity.setVisibility(VISIBLE);
            oc_text_bill_tem_quantity.setText(String.format(Locale.ENGLISH, "%s %d", " \u00d7", cartItem.quantity));
        } else {
            oc_text_bill_tem_quantity.setVisibility(GONE);
        }

        // Returned views appear only when some quantity was returned. The modifier and price-name
        // copies are shown only if their copied text is non-empty.
        if (cartItem.returnedQuantity > 0) {
            if (oc_returned_text_bill_item_modifier.getText().length() > 0) {
                oc_returned_text_bill_item_modifier.setVisibility(VISIBLE);
            } else {
                oc_returned_text_bill_item_modifier.setVisibility(GONE);
            }
            if (oc_returned_text_bill_item_price_name.getText().length() > 0) {
                oc_returned_text_bill_item_price_name.setVisibility(VISIBLE);
            } else {
                oc_returned_text_bill_item_price_name.setVisibility(GONE);
            }
            oc_returned_text_bill_tem_quantity.setText(String.format(Locale.ENGLISH, "%s %d", " \u00d7", cartItem.returnedQuantity));
            oc_returned_text_bill_tem_quantity.setVisibility(VISIBLE);
            oc_returned_text_bill_item_title.setVisibility(VISIBLE);
            oc_returned_text_bill_item_price.setVisibility(VISIBLE);
            oc_returned_divider.setVisibility(VISIBLE);
        } else {
            hideReturnedViews();
        }

    }
}
