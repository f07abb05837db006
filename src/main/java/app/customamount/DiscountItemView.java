/*
 * Fills one discount row with the discount's name as title, a fixed icon, the index hidden, and a
 * subtitle chosen by discount type. bind needs the four view fields assigned first, as
 * DiscountItemDetailView does after inflation.
 */
package app.customamount;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.discount.Discount;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

public class DiscountItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<Discount> {
        ImageView iconView;
        OcTextView indexText;
        OcTextView titleText;
        OcTextView subtitleText;
        @Override
        public void bind(Discount discount, int position) {
                this.titleText.setText(discount.name);
                this.indexText.setVisibility(GONE);
                this.iconView.setImageResource(R.drawable.icon_lib_discounts);
                // Percentage discounts format the value as a percent. Fixed value and NA share the
                // amount-or-dash format. Any other type leaves the subtitle as it was.
                switch (discount.getDiscountType()) {
                case DISCOUNT_PERCENTAGE:
                this.subtitleText.setText(MoneyFormatter.formatPercent(this.getContext(), discount.value));
                break;
                case DISCOUNT_FIXED_VALUE:
        case DISCOUNT_NA:
                this.subtitleText.setText(MoneyFormatter.formatAmountOrDash(this.getContext(), discount.value));
                break;
                default:
                }

        }

        /**
         * Creates no children, so the fields stay null here.
         */
        public DiscountItemView(Context context) {
                super(context);
        }
}
