/*
 * Fills a product tile with the item's name and up-to-two-letter initials. It shows either the
 * item's image loaded through Glide or a colored background with the initials. It writes a price
 * label that depends on how many prices the item has, and adds a stock indicator when stock is not
 * enough. The public selected flag is read only during bind, so a change shows after the next
 * bind. The package-private view fields must be assigned before bind runs.
 */
package app.customamount;

import app.common.ApiConfig;
import app.item.Item;
import app.item.ItemPrice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import com.bumptech.glide.Glide;
import stock.StockStatusCalculator;

public class ProductItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<Item> {
    ImageView iconView;
    OcTextView initialsText;
    OcTextView nameText;
    OcTextView priceText;
    View selectedOverlay;

    public boolean selected = false;

    @Override
    public void bind(Item item, int position) {
        nameText.setText(item.name);
        // Takes at most the first two characters, e.g. "latte" gives "LA" and "a" gives "A".
        initialsText.setText(item.name.substring(0, Math.min(2, item.name.length())).toUpperCase());

        // Show/hide selected overlay
        selectedOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);

        // An image is used only when the tile, its image data and a non-empty path all exist.
        if (item.tile != null && item.tile.imageData != null && !TextUtils.isEmpty(item.tile.imageData.path)) {
            // Clears the background so no tile color shows behind the loaded image.
            iconView.setBackgroundColor(0);
            String imagePath = item.tile.imageData.path;
            
            // Build full URL for relative paths
            String fullUrl;
            // Paths starting with "http", which includes https, or with "/" are used as they are.
            // Others, such as "img/tea.png", get ApiConfig's base URL in front.
            if (imagePath.startsWith("http") || imagePath.startsWith("/")) {
                fullUrl = imagePath;
            } else {
                fullUrl = ApiConfig.getBaseUrl() + imagePath;
            }
            
            Glide.with(getContext())
                    .load(fullUrl)
                    .centerCrop()
                    .into(iconView);
            initialsText.setVisibility(GONE);
        } else {
            initialsText.setVisibility(VISIBLE);
            iconView.setImageDrawable(null);
            // Without an image, the tile's color index picks the background, with index 0 used
            // when there is no tile.
            if (item.tile != null) {
                iconView.setBackgroundColor(CommonHelper.getResourceIntAt(getContext(), item.tile.color));
            } else {
                iconView.setBackgroundColor(CommonHelper.getResourceIntAt(getContext(), 0));
            }
        }

        // Price
        if (item.prices != null && !item.prices.isEmpty()) {
            // Several prices show a count label, e.g. three prices pass 3 to the plural string. A
            // single variable price and an item without prices both show the variable label.
            if (item.prices.size() > 1) {
                priceText.setText(getContext().getString(R.string.oc_label_x_prices_plural, item.prices.size()));
            } else {
                ItemPrice price = item.prices.get(0);
                if (price.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    priceText.setText(R.string.oc_label_variable);
                } else {
                    priceText.setText(MoneyFormatter.formatMoney(price.price, false));
                }
            }
        } else {
            priceText.setText(R.string.oc_label_variable);
        }

        // Stock indicator unless stock is enough
        StockStatus stockStatus = StockStatusCalculator.resolveStockStatus(item, null);
        // Only the end drawable is set. Passing 0 removes it, so items with enough stock show no
        // indicator. resolveStockStatus is called with null as its second argument.
        priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, stockStatus == StockStatus.ENOUGH ? 0 : 2131231349, 0);
    }

    public ProductItemView(Context context) {
        super(context);
    }
}
