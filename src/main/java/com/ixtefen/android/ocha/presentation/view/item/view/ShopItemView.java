/*
 * Edits an item's first price, its sold-by-weight flag and its stock unit. setItem stores the item
 * and refreshView draws the first fixed-or-variable price; after that, typing flows through
 * priceTextWatcher into that price, creating a fixed price at index 0 if none exists. A dropdown
 * popup switches that price between fixed and variable. The weight switch sets item.itemType and
 * enables the unit row. Unit and add-price taps go to the listener, sharing one one-second
 * throttle. resetPriceInput detaches the watcher while clearing the field, so a programmatic clear
 * does not write back.
 */
package com.ixtefen.android.ocha.presentation.view.item.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcDropdownPriceEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.item.Item;
import app.item.ItemPrice;
import app.stock.StockUnit;

public class ShopItemView extends LinearLayout {

    private OcDropdownPriceEditRowView priceRow;
    private OcTitleContentRowView addPriceRow;
    private OcTitleSwitchRowView weightSwitchRow;
    private OcTitleContentRowView unitRow;

    private Item item;
    private Context context;
    private boolean editMode;
    private long lastClickTime = 0L;
    private ShopItemListener shopItemListener;

    private PopupWindow pricePopup;
    /**
     * Writes what the user types into the item's first fixed-or-variable price, adding one if
     * needed.
     */
    private TextWatcher priceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (item == null) {
                return;
            }
            // The baht sign is stripped only to test for emptiness; the stored value comes from
            // priceRow.getPrice().
            String sPrice = s.toString().replace(MoneyFormatter.baht, "");
            ItemPrice firstItemPrice = getFirstShopItemPrice();
            // An empty field nulls the price. resetPriceInput then clears the field with the
            // watcher detached, so this handler is not run again.
            if (TextUtils.isEmpty(sPrice)) {
                if (firstItemPrice != null) {
                    firstItemPrice.price = null;
                }
                resetPriceInput();
            } else {
                if (firstItemPrice == null) {
                    firstItemPrice = new ItemPrice();
                    firstItemPrice.name = context.getString(R.string.oc_label_regular_price);
                    firstItemPrice.itemId = item.clientId;
                    firstItemPrice.priceType = ItemPriceType.ITEM_PRICE_FIXED_VALUE.id;
                    // Index 0 makes the new price the first, so later lookups find it. item.prices
                    // is non-null because getFirstShopItemPrice creates the list.
                    item.prices.add(0, firstItemPrice);
                }
                firstItemPrice.price = priceRow.getPrice();
            }

        }
    };

    public ShopItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View.inflate(context, R.layout.ocha_view_shop_item, this);

        setOrientation(VERTICAL);
        priceRow = findViewById(R.id.oc_item_default_price);
        addPriceRow = findViewById(R.id.oc_row_add_price);
        weightSwitchRow = findViewById(R.id.oc_by_weight_switch);
        unitRow = findViewById(R.id.oc_row_unit);
        bindListeners();
    }


    /**
     * Creates an empty prices list when missing, so callers can insert into item.prices. Returns
     * null when there is no item or no fixed-or-variable price.
     */
    private ItemPrice getFirstShopItemPrice() {
        if (item == null) {
            return null;
        }
        if (item.prices == null) {
            item.prices = new ArrayList<>();
        }
        return item.getFirstFixedOrVariablePrice();
    }

    /**
     * A variable price clears and disables the field; a fixed price fills it in and enables it.
     * Any other price type leaves the row as it was.
     */
    private void refreshView() {
        if (item == null) {
            return;
        }
        if (item.prices == null || item.prices.isEmpty()) {
            showRegularPrice();
        } else {
            ItemPrice firstItemPrice = item.getFirstFixedOrVariablePrice();
            if (firstItemPrice == null) {
                showRegularPrice();
            } else {
                if (firstItemPrice.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    priceRow.setTitle(context.getString(R.string.oc_label_now_custom_price));
                    priceRow.setHint(context.getString(R.string.oc_label_now_custom_price));
                    resetPriceInput();
                    priceRow.disableContent();
                } else if (firstItemPrice.priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id) {
                    priceRow.setTitle(context.getString(R.string.oc_label_regular_price));
                    priceRow.setHint(context.getString(R.string.oc_label_price));
                    priceRow.setPrice(firstItemPrice.price);
                    priceRow.enableContent();
                }
            }
        }

        weightSwitchRow.setChecked(item.isWeighted());
        // Unit selection is only possible for weighted items.
        unitRow.setEnabled(item.isWeighted());
        StockUnit stock = item.stock;
        if (stock != null) {
            unitRow.setContent(stock.name);
        } else {
            unitRow.setContent(R.string.oc_label_none);
        }
        updateAddPriceTitle();
    }

    /**
     * The guard builds the popup only once, reusing it on later dropdown taps.
     */
    private void initPricePopup() {
        if (pricePopup != null) {
            return;
        }
        pricePopup = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.oc_popup_price_type, null);
        TextView tvRegularPrice = contentView.findViewById(R.id.tv_regular_price);
        TextView tvCustomPrice = contentView.findViewById(R.id.tv_custom_price);
        tvRegularPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no prices yet only the row changes; the next typed value then creates a
                // fixed price through the watcher.
                if (item.prices != null && !item.prices.isEmpty()) {
                    ItemPrice firstItemPrice = getFirstShopItemPrice();
                    if (firstItemPrice != null) {
                        firstItemPrice.priceType = ItemPriceType.ITEM_PRICE_FIXED_VALUE.id;
                        // switching to a fixed price: clear the price if nothing is entered, fill in a missing name
                        if (TextUtils.isEmpty(priceRow.getContent())) {
                            firstItemPrice.price = null;
                        }
                        if (TextUtils.isEmpty(firstItemPrice.name)) {
                            firstItemPrice.name = context.getString(R.string.oc_label_regular_price);
                        }
                    }

                }
                priceRow.enableContent();
                priceRow.setTitle(context.getString(R.string.oc_label_regular_price));
                priceRow.setHint(context.getString(R.string.oc_label_price));
                pricePopup.dismiss();
            }
        });
        tvCustomPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                priceRow.setTitle(context.getString(R.string.oc_label_now_custom_price));
                priceRow.setHint(context.getString(R.string.oc_label_now_custom_price));
                // Clearing here still runs priceTextWatcher, which may set the price to null. The
                // lines below then set the variable type and a zero price, so they must come after
                // this call.
                priceRow.setContent("");
                ItemPrice firstItemPrice = getFirstShopItemPrice();
                if (firstItemPrice == null) {
                    firstItemPrice = new ItemPrice();
                    firstItemPrice.itemId = item.clientId;
                    // item.prices is non-null here because getFirstShopItemPrice just created it
                    // if missing.
                    item.prices.add(0, firstItemPrice);
                }
                firstItemPrice.priceType = ItemPriceType.ITEM_PRICE_VARIABLE.id;
                firstItemPrice.price = BigDecimal.ZERO;
                if (TextUtils.isEmpty(firstItemPrice.name)) {
                    firstItemPrice.name = context.getString(R.string.oc_label_regular_price);
                }
                priceRow.disableContent();
                pricePopup.dismiss();
            }
        });

        pricePopup.setContentView(contentView);
        DialogHelper2.setImmersiveMode(contentView);
        pricePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pricePopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // With outside touches allowed and the popup focusable, a tap outside closes it; a null
        // background removes the default frame.
        pricePopup.setOutsideTouchable(true);
        pricePopup.setFocusable(true);
        pricePopup.setBackgroundDrawable(null);
    }

    /**
     * The popup is built first so the dropdown listener below always has one to show.
     */
    private void bindListeners() {
        initPricePopup();
        addPriceRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // ignore repeated taps within one second
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (shopItemListener != null) {
                    shopItemListener.onAddPriceClick();
                }
            }
        });

        // Disabled until the item is weighted; refreshView and the weight switch enable it.
        unitRow.setEnabled(false);
        unitRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (shopItemListener != null) {
                    shopItemListener.onUnitClick();
                }
            }

        });

        weightSwitchRow.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean status) {
                // The switch writes the item type at once; with no item set, this line would fail.
                item.itemType = status ? ItemType.ITEM_TYPE_WEIGHT.id : ItemType.ITEM_TYPE_NORMAL.id;
                unitRow.setEnabled(status);
            }
        });

        priceRow.setOnDropdownClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float density = getResources().getDisplayMetrics().density;
                // Offsets are in dp scaled to pixels: at density 2, xoff is v.getX() + 150 and
                // yoff is 30.
                int xoff = (int) (v.getX() + 75 * density);
                int yoff = (int) (density * 15f);
                pricePopup.showAsDropDown(v, xoff, yoff);
            }
        });

        // Attached last, so the watcher only sees edits made after setup.
        priceRow.addContentTextWatcher(priceTextWatcher);
    }

    private void showRegularPrice() {
        resetPriceInput();
        priceRow.setTitle(context.getString(R.string.oc_label_regular_price));
        priceRow.setHint(context.getString(R.string.oc_label_price));
        priceRow.enableContent();
    }

    /**
     * Detaching around setContent keeps the clear from reaching afterTextChanged and changing the
     * price.
     */
    private void resetPriceInput() {
        priceRow.removeContentTextWatcher(priceTextWatcher);
        priceRow.setContent("");
        priceRow.addContentTextWatcher(priceTextWatcher);
    }

    /**
     * Counts only enabled fixed-or-variable prices. Three such prices give the plural "x prices"
     * title with 3; zero or one gives the "add more price" title.
     */
    private void updateAddPriceTitle() {
        List<ItemPrice> itemPrices = item.prices;
        int priceCount = 0;
        if (itemPrices != null) {
            for (ItemPrice itemPrice : itemPrices) {
                if (itemPrice.isFixedOrVariable()) {
                    if (itemPrice.enabled) {
                        priceCount++;
                    }

                }
            }
        }
        if (priceCount > 1) {
            addPriceRow.setTitle(context.getString(R.string.oc_label_x_prices_plural, priceCount));
        } else {
            addPriceRow.setTitle(context.getString(R.string.oc_label_add_more_price));
        }
    }

    public void setItem(Item item) {
        this.item = item;
        refreshView();
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public void setShopItemListener(ShopItemListener shopItemListener) {
        this.shopItemListener = shopItemListener;
    }

    public interface ShopItemListener {
        void onUnitClick();

        void onAddPriceClick();
    }
}
