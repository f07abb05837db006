/*
 * Renders one LibraryEntry as a list row. bind picks the first of item, discount or surcharge
 * whose clientId is non-null and hands it to the matching bind method, which sets the title, the
 * image or two-letter text tile, the subtitle and the arrow. The public flags showArrow, showStock
 * and useMultiPrice are read on every bind, so a change shows only after rows are bound again.
 * Because rows are reused, each bind method resets views the others may have changed, such as the
 * index text visibility and the subtitle's end icon.
 */
package app.customamount;

import app.common.ApiConfig;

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

import com.bumptech.glide.Glide;
import app.item.Item;
import app.item.ItemPrice;
import app.grid.model.LibraryEntry;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import stock.StockStatusCalculator;

public class LibraryItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<LibraryEntry> {
    /**
     * Image view
     */
    ImageView imageView;
    /**
     * Name text view, using first two characters of item name
     */
    OcTextView indexText;
    /**
     * Item name
     */
    OcTextView titleText;
    /**
     * Item supported price types
     */
    OcTextView subtitleText;
    /**
     * Arrow view
     */
    View arrowView;

    /**
     * show arrow in list
     */
    public boolean showArrow;
    /**
     * show out-of-stock indicator in list
     */
    public boolean showStock;
    /**
     * uses multi price
     */
    public boolean useMultiPrice = false;

    public LibraryItemView(final Context context) {
        super(context);
    }

    private void bindDiscount(final LibraryEntry data) {
        final Discount disc = data.getDiscount();
        titleText.setText(disc.name);
        indexText.setVisibility(GONE);
        if (showArrow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }

        imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oc_bg_library_item));
        imageView.setImageResource(R.drawable.icon_lib_discounts);
        // Only the three listed types set the subtitle; any other type leaves the text from the
        // row's previous binding. Percentage values go through formatPercent, the others through
        // formatAmountOrDash.
        switch (disc.getDiscountType()) {
            case DISCOUNT_PERCENTAGE:
                subtitleText.setText(MoneyFormatter.formatPercent(getContext(), disc.value));
                break;
            case DISCOUNT_FIXED_VALUE:
                subtitleText.setText(MoneyFormatter.formatAmountOrDash(getContext(), disc.value));
                break;
            case DISCOUNT_NA:
                subtitleText.setText(MoneyFormatter.formatAmountOrDash(getContext(), disc.value));
                break;
        }

        // Clears the out-of-stock icon that a product binding may have left on this reused row.
        subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void bindProduct(final LibraryEntry data) {
        final Item item = data.getItem();

        // Imported items show the name followed by the imported label string in parentheses, with
        // no space before it.
        if (item.supportsDeliveryNow()) {
            this.titleText.setText(item.name + "(" + getContext().getString(R.string.oc_label_imported) + ")");
        } else {
            this.titleText.setText(item.name);
        }
        //the text indicator
        indexText.setText(item.name.substring(0, Math.min(2, item.name.length())).toUpperCase());
        if (showArrow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }

        //the image and text indicator will depend on following cases
        //case 1: have image, then show image
        //case 2: have tile but no image, then show text indicator with the tile color
        //case 3: no tile, then show text indicator with the default color
        if (item.tile != null
                && item.tile.imageData != null
                && !TextUtils.isEmpty(item.tile.imageData.path)) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
            final String imageUrl = item.tile.imageData.path;
            String url;
            // Paths starting with "http" or "/" are used unchanged. Any other path is appended to
            // ApiConfig.getImageBaseUrl(), so "img/a.png" loads from that base followed by
            // "img/a.png".
            if (imageUrl.startsWith("http") || imageUrl.startsWith("/")) {
                url = imageUrl;
            } else {
                url = ApiConfig.getImageBaseUrl() + imageUrl;
            }
            Glide.with(getContext())
                    .load(url)
                    .centerCrop()
                    .into(imageView);

            indexText.setVisibility(View.GONE);
        } else if (item.tile != null) {
            indexText.setVisibility(View.VISIBLE);
            // Clearing Glide cancels any load still pending for this reused view, so an earlier
            // item's image does not arrive over the colour tile.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(CommonHelper.getResourceIntAt(getContext(), item.tile.color));
        } else {
            indexText.setVisibility(View.VISIBLE);
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            // Without a tile, 0 is passed where the tile colour would go.
            imageView.setBackgroundColor(CommonHelper.getResourceIntAt(getContext(), 0));
        }

        // With several active prices and useMultiPrice set, the subtitle counts all of them; for
        // example, 3 active prices gives the plural "3 prices" string. Otherwise it counts only
        // active fixed or variable prices. With exactly one active price, the first fixed or
        // variable price is shown as money unless it is missing or variable.
        if (item.countActivePrices() > 0) {
            if (item.countActivePrices() > 1) {
                // If useMultiPrice is false and there are no fixed or variable prices, the
                // subtitle shows "variable".
                if (useMultiPrice) {
                    //show "X prices"
                    subtitleText.setText(getContext().getString(R.string.oc_label_x_prices_plural, item.countActivePrices()));
                } else if (item.getActiveFixedOrVariablePrices() != null
                        && !item.getActiveFixedOrVariablePrices().isEmpty()) {
                    //show "X prices"
                    subtitleText.setText(getContext().getString(R.string.oc_label_x_prices_plural, item.countActiveFixedOrVariablePrices()));
                } else {
                    subtitleText.setText(R.string.oc_label_variable);
                }
            } else {
                final ItemPrice price = item.getFirstFixedOrVariablePrice();
                if (price == null || price.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    subtitleText.setText(R.string.oc_label_variable);
                } else {
                    subtitleText.setText(MoneyFormatter.formatMoney(price.price, false));
                }
            }
        } else {
            subtitleText.setText(R.string.oc_label_variable);
        }

        // The end icon appears only when showStock is set and resolveStockStatus, called with a
        // null second argument, reports anything other than ENOUGH; otherwise the drawable is
        // cleared.
        subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, StockStatusCalculator.resolveStockStatus(item, null) != StockStatus.ENOUGH && showStock ? R.drawable.oc_ic_out_of_stock : 0, 0);
    }

    private void bindSurcharge(final LibraryEntry data) {
        final NamedDecimalValue value = data.getSurcharge();
        titleText.setText(value.name);
        indexText.setVisibility(GONE);
        if (showArrow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }

        imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oc_bg_library_item));
        imageView.setImageResource(R.drawable.icon_lib_surcharges);
        // Surcharge values are always shown as percentages.
        subtitleText.setText(MoneyFormatter.formatPercent(getContext(), value.value));

        subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void bind(final LibraryEntry data, final int position) {
        // An entry matching none of the three cases binds nothing, leaving the row as it was last
        // bound.
        if (data.getItem() != null
                && data.getItem().clientId != null) {
            bindProduct(data);
        } else if (data.getDiscount() != null
                && data.getDiscount().clientId != null) {
            bindDiscount(data);
        } else if (data.getSurcharge() != null
                && data.getSurcharge().clientId != null) {
            bindSurcharge(data);
        }
    }
}
