/*
 * Row view that binds one LibraryEntry. It mirrors the entry's selected flag onto the image, name
 * and value, then fills the row as an item, discount or surcharge. Items get either a Glide-loaded
 * image or a two-letter badge on a tile color, plus a price label and an optional stock warning
 * icon. Discounts and surcharges get a fixed icon and a formatted value. The public flags
 * showStockWarning, enabled and valueVisible are read on every bind, so changes affect rows bound
 * afterwards.
 */
package app.ui.imagegrid;

import app.common.ApiConfig;
import com.bumptech.glide.Glide;
import app.item.Item;
import app.item.ItemPrice;
import app.grid.model.LibraryEntry;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import stock.StockStatusCalculator;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

public class SelectableItemViewHolder extends RelativeLayout implements OcViewWrapper.ItemBinder<LibraryEntry> {

    ImageView itemImage;

    View hiddenView;

    OcTextView badgeText;

    ImageView badgeImage;

    OcTextView nameText;

    OcTextView valueText;

    public boolean showStockWarning = false;
    public boolean enabled = true;
    public boolean valueVisible = true;

    public SelectableItemViewHolder(Context context) {
        super(context);
    }

    /**
     * Order is item, then discount, then surcharge. An entry with none of them keeps the recycled
     * row's previous content but still gets its selected and enabled state.
     */
    @Override
    public void bind(LibraryEntry dataObject, int index) {
        itemImage.setSelected(dataObject.isSelected());
        nameText.setSelected(dataObject.isSelected());
        valueText.setSelected(dataObject.isSelected());
        valueText.setVisibility(valueVisible ? VISIBLE : GONE);

        if (dataObject.getItem() != null && dataObject.getItem().clientId != null) {
            bindItem(dataObject);
        } else if (dataObject.getDiscount() != null && dataObject.getDiscount().clientId != null) {
            bindDiscount(dataObject);
        } else if (dataObject.getSurcharge() != null && dataObject.getSurcharge().clientId != null) {
            bindSurcharge(dataObject);
        }

        setEnabled(enabled);
    }

    /**
     * Discount rows hide the badge text and the hidden view, and show the fixed discount icon on
     * the library background color.
     */
    private void bindDiscount(LibraryEntry entry) {
        Discount discount = entry.getDiscount();
        nameText.setText(discount.name);

        badgeText.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        badgeImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oc_bg_library_item));
        badgeImage.setImageResource(R.drawable.icon_lib_discounts);

        // Percentage discounts show as a percent, fixed and NA types through formatAmountOrDash;
        // any other type keeps the previous value text.
        switch (discount.getDiscountType()) {
            case DISCOUNT_PERCENTAGE:
                valueText.setText(MoneyFormatter.formatPercent(getContext(), discount.value));
                break;
            case DISCOUNT_FIXED_VALUE:
            case DISCOUNT_NA:
                valueText.setText(MoneyFormatter.formatAmountOrDash(getContext(), discount.value));
                break;
            default:
                break;
        }
    }

    private void bindItem(LibraryEntry entry) {
        Item item = entry.getItem();
        nameText.setText(item.name);
        // First two characters, upper-cased: "tea" gives "TE", "x" gives "X", and an empty name
        // gives an empty badge.
        badgeText.setText(item.name.substring(0, Math.min(2, item.name.length())).toUpperCase());

        hiddenView.setVisibility(View.GONE);

        // With an image path the picture replaces the badge. Without one, any earlier Glide load
        // is cleared so a recycled row shows no stale picture. The badge then uses the tile color,
        // or color index 0 when there is no tile.
        if (item.tile != null && item.tile.imageData != null && !TextUtils.isEmpty(item.tile.imageData.path)) {
            badgeImage.setBackgroundColor(Color.TRANSPARENT);

            // A path starting with http or a slash is loaded unchanged; one like img/a.png gets
            // the API base URL prepended.
            String imgUrl = item.tile.imageData.path;
            // Relative image paths are resolved against the API base URL
            if (!imgUrl.startsWith("http") && !imgUrl.startsWith("/")) {
                imgUrl = ApiConfig.getBaseUrl() + imgUrl;
            }
            Glide.with(getContext()).load(imgUrl).centerCrop().into(badgeImage);
            badgeText.setVisibility(View.GONE);
        } else if (item.tile != null) {
            badgeText.setVisibility(View.VISIBLE);
            Glide.clear(badgeImage);
            badgeImage.setImageDrawable(null);
            badgeImage.setBackgroundColor(CommonHelper.getResourceIntAt(getContext(), item.tile.color));
        } else {
            badgeText.setVisibility(View.VISIBLE);
            Glide.clear(badgeImage);
            badgeImage.setImageDrawable(null);
            badgeImage.setBackgroundColor(CommonHelper.getResourceIntAt(getContext(), 0));
        }

        // More than one price shows a count, so 3 prices give the plural label with 3. A single
        // variable price, or no prices, shows the variable label; a single fixed price is shown as
        // money.
        if (item.prices != null && !item.prices.isEmpty()) {
            if (item.prices.size() > 1) {
                valueText.setText(getContext().getString(R.string.oc_label_x_prices_plural, item.prices.size()));
            } else {
                ItemPrice price = item.prices.get(0);
                if (price.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    valueText.setText(R.string.oc_label_variable);
                } else {
                    valueText.setText(MoneyFormatter.formatMoney(price.price, false));
                }
            }
        } else {
            valueText.setText(R.string.oc_label_variable);
        }

        // The warning icon is set only when showStockWarning is on and the status is not ENOUGH;
        // passing 0 removes an icon left by an earlier bind.
        StockStatus stockStatus = StockStatusCalculator.resolveStockStatus(item, null);
        valueText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                (stockStatus != StockStatus.ENOUGH && showStockWarning) ? R.drawable.ocha_ic_jxs_01 : 0, 0);
    }

    /**
     * Surcharge values are always shown as a percent, with the fixed surcharge icon.
     */
    private void bindSurcharge(LibraryEntry entry) {
        NamedDecimalValue surcharge = entry.getSurcharge();
        nameText.setText(surcharge.name);

        badgeText.setVisibility(View.GONE);
        hiddenView.setVisibility(View.GONE);
        badgeImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oc_bg_library_item));
        badgeImage.setImageResource(R.drawable.icon_lib_surcharges);

        valueText.setText(MoneyFormatter.formatPercent(getContext(), surcharge.value));
    }
}
