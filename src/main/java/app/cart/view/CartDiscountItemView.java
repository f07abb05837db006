/*
 * Shows one cart discount as a row with its name, its value as a percentage or a money amount, and
 * a delete button. The button reports the discount and its row position to the listener set
 * through setOnDiscountUpdateListener. The view fields are filled in by a subclass after
 * inflation.
 */
package app.cart.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

public class CartDiscountItemView extends LinearLayout implements OcViewWrapper.ItemBinder<CartDiscount> {

    OcTextView titleText;

    OcTextView valueText;

    ImageView deleteButton;

    private OnDiscountUpdateListener listener;

    public CartDiscountItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(final CartDiscount discount, final int position) {
        titleText.setText(discount.name);

        // The type is compared by its numeric id, so any other id, including an unknown one, is
        // shown as money with a currency symbol.
        if (discount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
            valueText.setText(MoneyFormatter.formatPercent(getContext(), discount.value));
        } else {
            valueText.setText(MoneyFormatter.formatMoneyWithSymbol(discount.value));
        }

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after bind still
                // gets the click. With no listener set, the click does nothing.
                if (listener != null) {
                    listener.onDiscountUpdate(discount, position);
                }
            }
        });
    }

    public void setOnDiscountUpdateListener(OnDiscountUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnDiscountUpdateListener {
        void onDiscountUpdate(CartDiscount discount, int position);
    }
}
