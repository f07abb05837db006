/*
 * Activity that creates a new item or edits an existing one, then saves it through ItemPresenter.
 * The item is split across tabbed panels (shop price or delivery, modifiers, inventory) that share
 * one Item object, together with the itemTile, category and printers fields. The presenter answers
 * through the ItemView callbacks such as showItems, showPrintingTemplates, showStockTracking and
 * showItem. Helper screens opened with startForResult report back through the on...Result methods,
 * which change the shared item in place and rebind the affected panel. Saving checks the data in
 * several steps before it hands the item to the presenter, and showItem returns the stored item to
 * the caller and closes the screen.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.base.FileChange;
import app.base.SyncEntity;

import app.di3.CatalogBundle;

import menu.category.Category;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImageDataAction;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.StagingCartStore;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.view.activity.DateTimePickerActivity_;
import com.ixtefen.android.ocha.presentation.view.category.CategorySelectorActivity_;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.UnitSelectActivity_;
import com.ixtefen.android.ocha.presentation.view.item.inventory.ItemManageRecipeActivity_;
import com.ixtefen.android.ocha.presentation.view.item.inventory.ItemTrackInventoryActivity_;
import com.ixtefen.android.ocha.presentation.view.item.modifier.ModifierManagerActivity_;
import com.ixtefen.android.ocha.presentation.view.item.view.DeliveryItemView;
import com.ixtefen.android.ocha.presentation.view.item.view.InventoryItemView;
import com.ixtefen.android.ocha.presentation.view.item.view.ModifierItemView;
import com.ixtefen.android.ocha.presentation.view.item.view.ShopItemView;
import com.ixtefen.android.ocha.presentation.view.setting.PrinterSelectorActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ochapos.th.R;

import app.common.ApiConfig;
import app.common.NetworkUtils2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import com.bumptech.glide.Glide;

import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import app.item.Item;
import app.item.ItemPrice;
import app.item.ItemTile;

import presentation.availability.ItemPresenter;
import presentation.availability.ItemView;

import app.printer.ItemPrinter;

import app.report.SessionState;

import app.stock.StockUnit;

public class EditItemActivity extends BasePresenterActivity<ItemPresenter> implements ItemView {

    /**
     * Anonymous TypeToken subclasses keep the generic list type at runtime, so Gson can build
     * typed lists from JSON. onRecipeResult and onIngredientResult use the consumption and
     * ingredient tokens.
     */
    public static Type itemPriceListType = new TypeToken<List<ItemPrice>>() {
    }.getType();
    public static Type ingredientConsumptionListType = new TypeToken<List<IngredientConsumption>>() {
    }.getType();
    public static Type ingredientListType = new TypeToken<List<Ingredient>>() {
    }.getType();

    //data
    String itemId;
    /**
     * Used only by initNewItem to preselect a category for a new item; a null or empty value
     * becomes an empty string.
     */
    String categoryId;
    String categoryName;
    /**
     * When true, init swaps the action bar nav icon, onCreate removes the window dim behind the
     * screen, and finish plays a slide-out animation.
     */
    boolean isModal = false;
    /**
     * Passed unchanged to presenter2.saveItem and reloadItem; when true, showItem leaves the
     * staged cart JSON and deleted flag out of the result intent.
     */
    boolean isRestricted = false;
    /**
     * Chooses the panel init opens first: the delivery panel under shopTab when true, otherwise
     * the shop price panel.
     */
    boolean hasDelivery = false;


    //views
    OcActionBar actionBar;

    ImageView itemImageView;
    View colorView;
    OcEditText nameEditText;

    TextView categoryText;

    OcTextView priceTabLabel;
    OcTextView shopTab;
    OcTextView modifierTab;
    OcTextView inventoryTab;
    View shopContainer;
    View inventoryContainer;

    ShopItemView shopItemView;

    DeliveryItemView deliveryItemView;

    ModifierItemView modifierItemView;

    InventoryItemView inventoryItemView;

    OcTitleContentRowView printerRow;

    View deleteView;

    View progressView;

    /**
     * Working copy that every panel and result handler edits in place; it is created by
     * initNewItem, replaced by setItemData, or restored from saved state.
     */
    private Item item;
    private Category category;
    private ItemTile itemTile;

    /**
     * The tab and panel currently shown. They are not always a fixed pair, because initDeliveryTab
     * puts deliveryItemView under shopTab while initShopTab pairs priceTabLabel with shopItemView.
     */
    private OcTextView selectedTab;
    private View selectedPanel;

    /**
     * Set once in init; openPriceEditor forwards it so the price editor knows whether the item
     * already exists.
     */
    private boolean isEditMode;

    /**
     * Passed unchanged to presenter2.saveItem; EditItemActivity_ sets it from the addToCellIndex extra.
     */
    int saveFlags = -1;
    /**
     * Mirrors the visibility of progressView and is updated only through setInProgress.
     */
    private boolean inProgress = false;
    private Gson gson = new Gson();

    /**
     * Filled only by showPrintingTemplates and kept sorted, so index 0 is the fallback printer for
     * every default printer reference.
     */
    private List<Printer> printers = new ArrayList<>();
    /**
     * Builds a blank item for create mode. The item clientId is generated before createItemTile,
     * so the tile's itemId points at it. The category comes from the categoryId and categoryName
     * extras. A default printer reference is added only if printers are already loaded; otherwise
     * updatePrinterRow adds it later, when showPrintingTemplates arrives. The three price and
     * ingredient lists start empty, because later code calls clear, addAll and size on them
     * without null checks.
     */
    private void initNewItem() {
        item = new Item();
        item.name = "";
        item.clientId = SessionState.generateId();

        category = new Category();
        category.clientId = TextUtils.isEmpty(categoryId) ? "" : categoryId;
        category.name = TextUtils.isEmpty(categoryName) ? "" : categoryName;

        setCategory(category);

        if (!printers.isEmpty()) {
            ItemPrinter itemPrinterRef = new ItemPrinter();
            itemPrinterRef.itemCid = item.clientId;
            itemPrinterRef.printerCid = printers.get(0).clientId;
            itemPrinterRef.enabled = true;

            item.printer = itemPrinterRef;
        }

        itemTile = createItemTile();
        itemTile.name = "";
        item.prices = new ArrayList<>();
        item.ingredientPacks = new ArrayList<>();
        item.ingredients = new ArrayList<>();

        bindItemToViews(item);
    }

    /**
     * Reads item.clientId, so item must be set before this is called.
     */
    private ItemTile createItemTile() {
        ItemTile tile = new ItemTile();
        tile.clientId = SessionState.generateId();
        tile.itemId = item.clientId;

        return tile;
    }

    /**
     * Moves the selection: the previous tab goes back to the regular font and its panel is hidden,
     * then the new tab is marked selected in the medium font and its panel is shown. A null
     * argument would fail on the setSelected call.
     */
    private void selectTab(OcTextView selectedTab, View selectedPanel) {
        if (this.selectedTab != null) {
            this.selectedTab.setSelected(false);
            this.selectedTab.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));
        }

        if (this.selectedPanel != null) {
            this.selectedPanel.setVisibility(View.GONE);
        }

        this.selectedTab = selectedTab;
        this.selectedPanel = selectedPanel;

        this.selectedTab.setSelected(true);
        this.selectedTab.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_medium));
        this.selectedPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the date-time picker seeded from the given time in milliseconds. Calendar.MONTH counts
     * from zero, so January is sent as 1. When time is zero or negative, every field is sent as
     * -1. Request code 1009 tells this result apart from the end-time pick, which uses 1008.
     */
    private void pickStartTime(long time) {
        int month = -1, day = -1, hour = -1, minute = -1;
        if (time > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        DateTimePickerActivity_.createBuilder(this)
                .setMonthOfYear(month)
                .setDayOfMonth(day)
                .setHourOfDay(hour)
                .setMinutes(minute)
                .startForResult(1009);
    }

    /**
     * Same as pickStartTime, but it starts the picker with request code 1008 for the unavailable
     * end time.
     */
    private void pickEndTime(long time) {
        int month = -1, day = -1, hour = -1, minute = -1;
        if (time > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        DateTimePickerActivity_.createBuilder(this)
                .setMonthOfYear(month)
                .setDayOfMonth(day)
                .setHourOfDay(hour)
                .setMinutes(minute)
                .startForResult(1008);
    }

    /**
     * Returns the first failed rule as a message, or an empty string when all checks pass. The
     * order is: name, then active prices, then a category when delivery prices are filled in, then
     * fixed-value prices. For example, an item named "Tea" with no active prices and a hidden shop
     * tab gets the missing shop price message. With the shop tab visible and no default price, it
     * gets the generic missing price message instead.
     */
    private String getValidationError() {
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            return getString(R.string.oc_item_missing_name);
        }

        // No active prices
        if (item.countActivePrices() == 0) {
            if (shopTab.getVisibility() != View.VISIBLE) {
                return getString(R.string.oc_item_missing_shop_price);
            }

            ItemPrice defaultPrice = item.getDefaultPrice();
            if (defaultPrice == null) {
                return getString(R.string.oc_item_missing_price);
            }
        }

        // require Category if delivery
        if ((category == null || TextUtils.isEmpty(category.clientId))
                && deliveryItemView.hasPriceContent()) {
            return getString(R.string.oc_category_required_for_delivery);
        }

        // check for invalid price
        if (item.prices != null && !item.prices.isEmpty()) {
            // Only enabled prices of the fixed-value type need a non-null amount; other price
            // types may leave price null.
            for (ItemPrice price : item.prices) {
                if (price.enabled && price.priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id) {
                    if (price.price == null) {
                        return getString(R.string.oc_item_price_invalid);
                    }
                }
            }
        }

        return "";
    }

    /**
     * Saves in stages and stops at the first failure. The order is: the general validation dialog,
     * the delivery panel writing into the item, copying the name, tile and stock type, inventory
     * validation, syncing the modifier set selection, and a network check. After that it picks
     * which category argument to pass to the presenter.
     */
    private void saveItem() {
        // validate item data
        String invalidMsg = getValidationError();

        if (!TextUtils.isEmpty(invalidMsg)) {
            DialogHelper2.showMessageDialog(this, invalidMsg);
            return;
        }
        // write delivery settings into the item
        if (deliveryItemView != null && !deliveryItemView.saveDelivery(item)) {
            // saveDelivery returns false to cancel the save; no dialog is shown from this method
            // in that case.
            return;
        }

        // The name is trimmed the same way validation trimmed it, so a name of only spaces can
        // never get past validation and be stored.
        item.name = nameEditText.getText().toString().trim();
        item.tile = itemTile;
        // The stock type is copied from the inventory panel before validateItem runs, so the panel
        // checks the stock type that will actually be saved.
        item.stockType = inventoryItemView.getStockType();

        invalidMsg = inventoryItemView.validateItem();
        if (!TextUtils.isEmpty(invalidMsg)) {
            DialogHelper2.showMessageDialog(this, invalidMsg);
            return;
        }

        // Writes the modifier panel's selection into the item first, so the network check below
        // sees the final modSets.
        modifierItemView.syncSelectedModifierSets();

        // A network connection is required only when the item has at least one modifier set;
        // without one the save stops and the progress view is hidden.
        if (item.modSets != null && item.modSets.size() > 0) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                DialogHelper2.showOkDialog(this, R.string.oc_error_network);
                setInProgress(false);
                return;
            }
        }

        if (category != null) {
            // "NEW_CLIENT_ID" marks a category that was typed in the selector but not yet stored.
            // A fresh Category carrying only that name goes to the presenter along with the item.
            // Existing categories are passed by id only, with a null category argument.
            if ("NEW_CLIENT_ID".equals(category.clientId)) {
                Category category = new Category();
                category.name = this.category.name;
                item.categoryId = category.clientId;
                presenter2.saveItem(item, category, isRestricted, saveFlags);
            } else {
                item.categoryId = this.category.clientId;
                presenter2.saveItem(item, null, isRestricted, saveFlags);
            }
        } else {
            // With no category at all, the item is saved with an empty category id.
            item.categoryId = "";
            presenter2.saveItem(item, null, isRestricted, saveFlags);
        }
    }

    /**
     * Null is ignored and leaves the current category and label unchanged. The stored object is
     * the caller's own instance, so the normalisation below changes it too.
     */
    private void setCategory(final Category category) {
        if (category == null) {
            return;
        }

        this.category = category;
        // "NONE_CLIENT_ID" from the selector means no category. It is stored as an empty clientId,
        // which the validation and selector code treat as unset.
        if ("NONE_CLIENT_ID".equals(category.clientId)) {
            this.category.clientId = "";
            categoryText.setText("");
        } else {
            categoryText.setText(category.name);
        }
    }

    /**
     * Replaces the working item with the loaded one. Missing ingredient lists are replaced with
     * empty ones first, because showVariants and openPriceEditor use them without null checks.
     */
    private void setItemData(final Item item) {
        if (item == null) {
            return;
        }

        if (item.ingredientPacks == null) {
            item.ingredientPacks = new ArrayList<>();
        }

        if (item.ingredients == null) {
            item.ingredients = new ArrayList<>();
        }

        this.item = item;
        bindItemToViews(item);

        nameEditText.setText(item.name);
    }

    /**
     * Records what should happen to the tile image on save, and updates the preview to match.
     */
    private void setImagePath(String imagePath) {
        if (itemTile.imageData == null) {
            itemTile.imageData = new FileChange();
        }

        if (TextUtils.isEmpty(imagePath)) {
            // Request to remove image
            if (!TextUtils.isEmpty(itemTile.imageData.path)) {
                // A delete is requested only if the tile had a path before; clearing a tile that
                // never had an image leaves action untouched.
                itemTile.imageData.action = ImageDataAction.DELETE.id;
                itemTile.imageData.path = "";
            }
            itemImageView.setVisibility(View.GONE);
        } else {
            // Request to upload image
            itemTile.imageData.action = ImageDataAction.UPDATE.id;
            // A non-empty path is treated as a local file, both for the upload request and for the
            // Glide preview.
            itemTile.imageData.path = imagePath;

            Glide.with(this).load(new File(imagePath)).centerCrop().into(itemImageView);
            itemImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adopts a loaded tile and shows either its image or its colour. The tile name is cleared on
     * every load, as initNewItem does for new tiles.
     */
    private void setItemTile(final ItemTile tile) {
        if (tile == null) {
            return;
        }

        itemTile = tile;
        itemTile.name = "";

        if (tile.imageData != null) {
            String imagePath = tile.imageData.path;

            if (TextUtils.isEmpty(imagePath)) {
                itemImageView.setVisibility(View.GONE);

                int tileColor = CommonHelper.getResourceIntAt(this, tile.color);
                colorView.setBackgroundColor(tileColor);
            } else {
                // Paths that start with neither "http" nor "/" are treated as server-relative and
                // get the API base URL prefixed. For example, "img/a.png" becomes the base URL
                // followed by "img/a.png".
                if (!imagePath.startsWith("http") && !imagePath.startsWith("/")) {
                    imagePath = ApiConfig.getBaseUrl() + tile.imageData.path;
                }

                Glide.with(this).load(imagePath).centerCrop().into(itemImageView);
                itemImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without image data, setColor both repaints the colour view and writes the colour
            // back into the tile.
            setColor(tile.color);
        }
    }

    /**
     * Every panel is given the same Item instance, so edits in any panel change the shared object.
     */
    private void bindItemToViews(Item item) {
        shopItemView.setItem(item);
        deliveryItemView.setItem(item);
        modifierItemView.setItem(item);
        inventoryItemView.setItem(item);
    }

    /**
     * Makes sure the item points at a printer and shows that printer's name in the row. When the
     * item has no printer id, a reference to printers.get(0) is created. A known printer id is
     * shown in black. An id that matches none of the loaded printers is kept on the item, but the
     * row shows the first printer's name in grey.
     */
    private void updatePrinterRow() {
        if (item == null) return;

        //if item has no printer, create printer ref pointing to default printer
        if (printers.size() > 0 && (item.printer == null || TextUtils.isEmpty(item.printer.printerCid))) {
            ItemPrinter itemPrinterRef = new ItemPrinter();
            itemPrinterRef.itemCid = item.clientId;
            itemPrinterRef.printerCid = printers.get(0).clientId;
            itemPrinterRef.enabled = true;

            item.printer = itemPrinterRef;
        }

        if (printers.size() > 0) {
            //redraw printer name
            String printerCid = item.printer.printerCid;
            for (Printer printer : printers) {
                if (printer.clientId.equals(printerCid)) {
                    printerRow.setContent(printer.name);
                    printerRow.setContentTextColor(getResources().getColor(R.color.oc_black)); // user printer col
                    return;
                }
            }

            //if printer was not matched, show the default printer
            printerRow.setContent(printers.get(0).name);
            // This point is reached only when the stored printerCid matched no entry in the loaded
            // list.
            printerRow.setContentTextColor(getResources().getColor(R.color.oc_grey)); // default printer col
        }
    }

    /**
     * Keeps its own sorted copy of the list, so index 0 is the same fallback printer in every
     * method.
     */
    @Override
    public void showPrintingTemplates(List<Printer> printers) {
        this.printers.clear();
        this.printers.addAll(printers);
        Collections.sort(this.printers);

        // The printer row is shown only when there is more than one printer; with one printer, the
        // default reference is still set silently.
        printerRow.setVisibility(this.printers.size() > 1 ? View.VISIBLE : View.GONE);
        updatePrinterRow();
    }

    /**
     * Request codes that tell the helper screens' results apart. All are distinct from each other
     * and from the picker codes 1008 and 1009.
     */
    private static final int DIALOG_CATEGORY_SELECT = 1001;
    private static final int DIALOG_ITEM_TILE_SELECT = 1002;
    private static final int DIALOG_MODIFIER_SETTINGS = 1005;
    private static final int DIALOG_PRINTER_SELECTOR = 1006;
    private static final int DIALOG_UNIT_FORM_EDIT = 1007;
    private static final int DIALOG_PRICE_EDIT = 1010;
    private static final int DIALOG_MANAGE_RECIPE = 1003;
    private static final int DIALOG_TRACK_INVENTORY = 1004;

    /**
     * Creates and injects the presenter before any load call; the other methods use presenter2
     * without null checks. If the base class has no navigation controller, nothing is set up at
     * all. An empty itemId means create mode, otherwise the item is loaded by id.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }

        presenter2 = new ItemPresenter(this);
        getNavigationController().inject(presenter2);

        if (isModal) {
            actionBar.setNavIcon(2131231432);
        }
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                saveItem();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

        OcDividerItemDecoration decoration = new OcDividerItemDecoration(this, 1, false);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.oc_line_divider);
        decoration.setDrawable(dividerDrawable);

        //check if new item or edit
        if (TextUtils.isEmpty(itemId)) {
            // The blank item must exist before loadTag, which is given its new clientId.
            initNewItem();

            actionBar.setTitle(R.string.oc_title_create_item);
            deleteView.setVisibility(View.GONE);
            // Only new items request this bundle here; showTag later copies its groups and items
            // into the item's modifier fields.
            this.presenter2.loadTag(item.clientId);

            isEditMode = false;
            deliveryItemView.setEditMode(false);
            shopItemView.setEditMode(false);
        } else {
            // In edit mode the fields stay empty until the presenter calls showItems.
            presenter2.loadItemWithStock(itemId);

            actionBar.setTitle(R.string.oc_title_edit_item);
            deleteView.setVisibility(View.VISIBLE);

            isEditMode = true;
            deliveryItemView.setEditMode(true);
            shopItemView.setEditMode(true);

        }

        // These two loads drive showStockTracking or showInventoryEnabled and
        // showPrintingTemplates, which set the visibility of the tabs and the printer row.
        presenter2.loadInventorySettings();

        //get printers data
        presenter2.loadPrintingTemplates();

        loadingHelper = new KeyboardHelper(this);

        // In both cases the shop tab label is used: the delivery panel is shown under shopTab, and
        // the shop panel under priceTabLabel.
        if (hasDelivery) {
            initDeliveryTab();
        } else {
            initShopTab();
        }

        nameEditText.setMaxInputLength(255);
    }

    /**
     * Applies a loaded item in a fixed order. The item is set first, then its category and tile;
     * updatePrinterRow comes last because it reads item.printer and may fill it in. A null item is
     * ignored.
     */
    @Override
    public void showItems(Item item) {
        if (item != null) {
            setItemData(item);
            setCategory(item.category);
            setItemTile(item.tile);
            updatePrinterRow();
        }
    }

    /**
     * Replaces the category without updating categoryText.
     */
    @Override
    public void showCategory(Category category) {
        this.category = category;
    }

    /**
     * Ignored until item exists; otherwise the bundle's groups and items become the item's
     * modifier options and sets, and the modifier panel is rebound.
     */
    @Override
    public void showTag(CatalogBundle bundle) {
        if (item == null) {
            return;
        }

        item.modOptions = bundle.getGroups();
        item.modSets = bundle.getItems();

        modifierItemView.setItem(item);
    }

    /**
     * Shows or hides the shop tab and its container, and relabels the price tab to match.
     */
    @Override
    public void showStockTracking(boolean enabled) {

        shopTab.setVisibility(enabled ? View.VISIBLE : View.GONE);
        shopContainer.setVisibility(!enabled ? View.GONE : View.VISIBLE);

        if (enabled) {
            priceTabLabel.setText(getString(R.string.oc_label_shop));
        } else {
            // leave the delivery panel when its tab gets hidden
            if (selectedPanel instanceof DeliveryItemView) {
                initShopTab();
            }
            priceTabLabel.setText(getString(R.string.oc_label_price));
        }
    }

    @Override
    public void showInventoryEnabled(boolean enabled) {
        inventoryTab.setVisibility(enabled ? View.VISIBLE : View.GONE);
        inventoryContainer.setVisibility(!enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Refills the existing ingredientPacks list in place, so any view still holding that list sees
     * the new entries. A null list leaves the data unchanged.
     */
    @Override
    public void showVariants(List<? extends Ingredient> ingredients) {
        if (ingredients != null) {
            item.ingredientPacks.clear();
            item.ingredientPacks.addAll(ingredients);
            inventoryItemView.setIngredientData(item.ingredientPacks);
        }
    }

    /**
     * Called with the stored item. It returns the item's id, and unless restricted also the staged
     * cart JSON and a deleted flag, then closes the screen.
     */
    @Override
    public void showItem(Item dbItem) {
        Intent data = new Intent();
        data.putExtra("ITEM_ID", dbItem.clientId);

        // EXTRA_IS_DELETED is the inverse of enabled, so after confirmDelete has set enabled to
        // false it is true.
        if (!isRestricted) {
            String itemJson = gson.toJson(StagingCartStore.prepareCart(dbItem));
            data.putExtra("EXTRA_ITEM", itemJson);
            data.putExtra("EXTRA_IS_DELETED", !dbItem.enabled);
        }

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean isDetached() {
        return inProgress;
    }

    @Override
    public Context getContext() {
        return EditItemActivity.this;
    }

    /**
     * Also controls what isDetached reports.
     */
    @Override
    public void setInProgress(boolean enable) {
        inProgress = enable;
        progressView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        finish();
    }

    /**
     * Ignored while there is no tile. Otherwise it stores the colour index on the tile and paints
     * the colour resolved for it through CommonHelper.
     */
    public void setColor(int color) {
        if (itemTile == null) {
            return;
        }

        itemTile.color = color;
        int resColor = CommonHelper.getResourceIntAt(this, color);
        colorView.setBackgroundColor(resColor);
    }

    /**
     * Asks for confirmation before deleting. For items that support delivery, the title names the
     * item and the buttons read delete and cancel; otherwise they read yes and no.
     */
    void confirmDelete() {
        DialogHelper2.showCustomDialog(
                this,
                0,
                item.supportsDeliveryNow() ? String.format(getString(R.string.oc_button_confirm_delete_delivery_item_title), item.name) : null,
                0,
                getString(item.supportsDeliveryNow() ? R.string.oc_button_confirm_delete_delivery_item : R.string.oc_button_confirm_delete),
                null,
                item.supportsDeliveryNow() ? R.string.oc_button_delete : R.string.oc_button_yes,
                R.color.oc_color_orange,
                R.font.roboto_medium,
                item.supportsDeliveryNow() ? R.string.oc_button_cancel : R.string.oc_button_no,
                0,
                0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting disables the item rather than removing it, and then hands it to
                        // reloadItem.
                        item.enabled = false;
                        presenter2.reloadItem(item, null, isRestricted);
                    }
                },
                null
        );
    }

    /**
     * Clicks within 1000 ms of the previous debounced click are dropped. The same lastClickTime is
     * shared with the tile and printer openers, so a fast second tap on any of them is ignored.
     */
    public void openCategorySelector() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        // Only a category that is not stored yet ("NEW_CLIENT_ID") passes its typed name to the
        // selector; stored categories are passed by id with an empty name.
        if (category != null && !TextUtils.isEmpty(category.clientId)) {
            String name = "";
            if ("NEW_CLIENT_ID".equals(category.clientId)) {
                name = category.name;
            }

            CategorySelectorActivity_.intentBuilder(this)
                    .setCategoryId(category.clientId)
                    .setCategoryName(name)
                    .startForResult(DIALOG_CATEGORY_SELECT);
        } else {
            CategorySelectorActivity_.intentBuilder(this).startForResult(DIALOG_CATEGORY_SELECT);
        }
    }

    /**
     * Creates a tile first if none exists, so the editor always gets a colour. The image path is
     * sent as "" when the tile has no image data.
     */
    public void openTileEditor() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (itemTile == null) {
            itemTile = createItemTile();
        }

        EditItemTileActivity_.EditItemTileActivityIntentBuilder builder = EditItemTileActivity_.createIntentBuilder(this)
                .setSelectedColorId(itemTile.color);

        FileChange imageData = itemTile.imageData;
        builder.setImagePath(imageData == null ? "" : imageData.path)
                .startForResult(DIALOG_ITEM_TILE_SELECT);
    }

    /**
     * Does nothing until updatePrinterRow or initNewItem has given the item a printer reference.
     */
    public void openPrinterSelector() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (item == null || item.printer == null) {
            return;
        }

        PrinterSelectorActivity_
                .intentBuilder(this)
                .printerId(item.printer.printerCid)
                .startForResult(DIALOG_PRINTER_SELECTOR);
        overridePendingTransition(R.anim.oc_slide_in_right, 0);
    }

    /**
     * Shows the delivery panel under the shop tab and sends its unavailable start and end time
     * clicks to the date-time pickers.
     */
    void initDeliveryTab() {
        selectTab(shopTab, deliveryItemView);
        deliveryItemView.setDeliveryItemListener(new DeliveryItemView.UnavailableTimeListener() {
            @Override
            public void onStartTimeClicked(long startTime) {
                pickStartTime(startTime);
            }

            @Override
            public void onEndTimeClicked(long endTime) {
                pickEndTime(endTime);
            }
        });
    }

    /**
     * Reached only with RESULT_OK. The picked value is divided by 1000 using integer division
     * before it is stored, so 1,700,000,123,456 becomes 1,700,000,123.
     */
    void onUnavailableStartResult(int resultCode, long time) {
        if (resultCode == RESULT_OK) {
            deliveryItemView.setUnavailableStartTime(time / 1000);
        }
    }

    void onUnavailableEndResult(int resultCode, long time) {
        if (resultCode == RESULT_OK) {
            deliveryItemView.setUnavailableEndTime(time / 1000);
        }
    }

    /**
     * Shows the shop price panel under priceTabLabel, and sends its unit and add-price clicks to
     * the selector and the price editor.
     */
    void initShopTab() {
        selectTab(priceTabLabel, shopItemView);
        shopItemView.setShopItemListener(new ShopItemView.ShopItemListener() {
            @Override
            public void onUnitClick() {
                openUnitSelector();
            }

            @Override
            public void onAddPriceClick() {
                openPriceEditor();
            }
        });
    }

    /**
     * Each change of the modifier selection opens the modifier manager with the selected set ids.
     */
    void initModifierTab() {
        selectTab(modifierTab, modifierItemView);
        modifierItemView.setModifierItemListener(new ModifierItemView.ModifierSetListener() {
            @Override
            public void onSelectionChanged(HashSet<String> selectedModSetCids) {
                ModifierManagerActivity_.intentBuilder(EditItemActivity.this).setBindings(selectedModSetCids).startForResult(DIALOG_MODIFIER_SETTINGS);
            }
        });
    }

    /**
     * Rebinds the item on every open, so the panel reflects changes made while another tab was
     * shown.
     */
    void initInventoryTab() {
        selectTab(inventoryTab, inventoryItemView);
        inventoryItemView.setItem(item);
        inventoryItemView.setInventoryItemListener(new InventoryItemView.InventoryActionListener() {
            @Override
            public void onAddIngredientsClicked(List<ItemPrice> prices) {
                if (item == null) return;
                // Both inventory actions need at least one active price. Without one, a toast is
                // shown and no screen is opened.
                if (item.countActivePrices() < 1) {
                    DialogHelper2.showToastById(R.string.oc_mgs_price_require_to_track_as_inven);
                    return;
                }

                ItemTrackInventoryActivity_.intent(EditItemActivity.this).itemId(item.clientId)
                        .pricesJson(gson.toJson(prices))
                        .ingredientPacksJson(gson.toJson(item.ingredientPacks))
                        .startForResult(DIALOG_TRACK_INVENTORY);
            }

            @Override
            public void onPriceDetailClicked(List<ItemPrice> prices) {
                if (item == null) return;

                if (item.countActivePrices() < 1) {
                    DialogHelper2.showToastById(R.string.oc_mgs_price_require_to_manage_recipe);
                    return;
                }

                ItemManageRecipeActivity_.intentBuilder(EditItemActivity.this).isSecondary(true)
                        .itemId(item.clientId)
                        .priceJson(gson.toJson(prices))
                        .ingredientJson(gson.toJson(item.ingredients))
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .startForResult(DIALOG_MANAGE_RECIPE);
                overridePendingTransition(R.anim.oc_slide_in_right, 0);
            }
        });
    }

    /**
     * Passes the current unit and its clientId, or null when the item has no stock unit.
     */
    public void openUnitSelector() {
        UnitSelectActivity_.IntentBuilder unitSelectBuilder = UnitSelectActivity_.intent(this)
                .setSelectedUnit(item.stock);

        SyncEntity stock = item.stock;
        String clientId = (stock == null) ? null : stock.clientId;

        unitSelectBuilder.setUnitCid(clientId)
                .startForResult(DIALOG_UNIT_FORM_EDIT);
    }

    /**
     * The lists are sent as new ArrayList copies. Changes in the editor reach the item only
     * through onPriceResult, which swaps in the returned lists.
     */
    public void openPriceEditor() {
        EditPriceAndPointActivity_.newIntentBuilder(this)
                .setItemCid(item.clientId)
                .setItemPrices(new ArrayList<>(item.prices))
                .setIngredientDataList(new ArrayList<>(item.ingredientPacks))
                .setItemIngredientDataList(new ArrayList<>(item.ingredients))
                .setEditMode(isEditMode)
                .startForResult(DIALOG_PRICE_EDIT);
    }

    /**
     * With RESULT_OK, the item's three lists are replaced by the editor's results and the shop
     * panel is rebound.
     */
    void onPriceResult(int result,
                       ArrayList<ItemPrice> prices,
                       ArrayList<Ingredient> packs,
                       ArrayList<IngredientConsumption> ingredients,
                       boolean trackStockEnaled,
                       boolean manageRecipeEnabled) {
        if (result == RESULT_OK) {
            item.prices = prices;
            item.ingredientPacks = packs;
            item.ingredients = ingredients;

            shopItemView.setItem(item);

            // The editor's flags can only switch the recipe and stock options off; a true flag
            // leaves them as they were.
            if (!manageRecipeEnabled) {
                inventoryItemView.selectManageRecipe(false);
            }

            if (!trackStockEnaled) {
                inventoryItemView.selectTrackStock(false);
            }
        }
    }

    /**
     * An empty unit id or name clears the unit. Otherwise the existing StockUnit is updated, or a
     * new one created, and unitCid is kept equal to stock.clientId.
     */
    void onUnitResult(int resultCode,
                      String unitCid,
                      String unitName,
                      long piecesUnitIng,
                      long piecesUnitItem
    ) {
        if (resultCode == RESULT_OK) {
            if (TextUtils.isEmpty(unitCid) || TextUtils.isEmpty(unitName)) {
                //set to none
                item.stock = null;
                item.unitCid = "";
            } else {
                if (item.stock == null) {
                    item.stock = new StockUnit();
                }

                item.stock.clientId = unitCid;
                item.unitCid = unitCid;
                item.stock.name = unitName;
                item.stock.itemUsage = piecesUnitItem;
                item.stock.ingredientUsage = piecesUnitIng;
            }

            shopItemView.setItem(item);
        }
    }

    /**
     * Builds a category from the selector result and applies it through setCategory, so a returned
     * "NONE_CLIENT_ID" becomes an empty id.
     */
    void onCategorySelectResult(int result,
                                String itemCategoryCid,
                                String itemCategoryName
    ) {
        if (result == RESULT_OK) {
            Category category = new Category();
            category.clientId = itemCategoryCid;
            category.name = itemCategoryName;
            setCategory(category);
        }
    }

    /**
     * An empty path requests image removal, a non-empty one an upload. The colour is applied in
     * both cases.
     */
    void onImageResult(int result,
                       String imagePath,
                       int colorId
    ) {
        if (result == RESULT_OK) {
            setImagePath(imagePath);
            setColor(colorId);
        }
    }

    /**
     * Empty JSON or a non-OK result changes nothing.
     */
    void onRecipeResult(int result,
                        String ingredientsJson) {
        if (result == RESULT_OK && !TextUtils.isEmpty(ingredientsJson)) {

            // The stock type switches to recipe management whenever a recipe comes back, even if
            // no entry in it is enabled.
            item.ingredients = gson.fromJson(ingredientsJson, ingredientConsumptionListType);
            item.stockType = ItemStockType.ITEM_MANAGE_RECIPE.id;

            // The recipe option is ticked only if at least one consumption is enabled; for
            // example, a list with one disabled and one enabled entry ticks it.
            boolean haveConsumption = false;
            for (IngredientConsumption ingredient : item.ingredients) {
                if (ingredient.enabled) {
                    haveConsumption = true;
                    break;
                }
            }

            inventoryItemView.selectManageRecipe(haveConsumption);
        }
    }

    /**
     * A null set of ids is ignored even when the result is OK.
     */
    void onModifierSetResult(int result,
                             HashSet<String> modifierSetCids) {
        if (result == RESULT_OK && modifierSetCids != null) {
            modifierItemView.setModifierSetList(modifierSetCids);
        }
    }

    /**
     * A non-empty printer id replaces the item's printer reference with a new enabled one, and the
     * row is redrawn.
     */
    void onPrinterResult(int result,
                         String printerCid) {
        if (result == RESULT_OK && !TextUtils.isEmpty(printerCid)) {
            ItemPrinter itemPrinter = new ItemPrinter();
            itemPrinter.itemCid = item.clientId;
            itemPrinter.printerCid = printerCid;
            itemPrinter.enabled = true;

            item.printer = itemPrinter;
            updatePrinterRow();
        }
    }

    /**
     * Replaces the item's ingredient packs with the returned list and shows it in the inventory
     * panel.
     */
    void onIngredientResult(int resultCode,
                            String ingredientsJson) {
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(ingredientsJson)) {

            item.ingredientPacks = gson.fromJson(ingredientsJson, ingredientListType);

            inventoryItemView.setIngredientData(item.ingredientPacks);

            // Stock tracking is ticked only if at least one returned ingredient is active.
            boolean isActive = false;

            for (Ingredient ingredient : item.ingredientPacks) {
                if (ingredient.isActive) {
                    isActive = true;
                    break;
                }
            }

            inventoryItemView.selectTrackStock(isActive);
            if (!isActive) {
                inventoryItemView.setIngredientData(item.ingredientPacks);
            }
        }
    }

    /**
     * Saves the tile colour, the category name and id, and the whole item. The item is stored with
     * putSerializable, so Item must be Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (itemTile != null) {
            outState.putInt("ITEM_COLOR_ID", itemTile.color);
        }
        if (category != null) {
            outState.putString("CATEGORY_NAME", category.name);
            outState.putString("CATEGORY_ID", category.clientId);
        }

        outState.putSerializable("EXTRA_ITEM", item);
    }

    /**
     * Restores the category and item. The tile is rebuilt with a new clientId and only the saved
     * colour, which defaults to 0 when none was saved, so image data is not restored. Only the
     * shop and delivery panels are rebound here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String categoryName = savedInstanceState.getString("CATEGORY_NAME", "");
        String categoryId = savedInstanceState.getString("CATEGORY_ID", "");

        Category category = new Category();
        category.clientId = categoryId;
        category.name = categoryName;

        // The category is restored before the item. A saved "NONE_CLIENT_ID" would be cleared
        // again by setCategory.
        setCategory(category);

        item = (Item) savedInstanceState.getSerializable("EXTRA_ITEM");
        if (item != null) {
            itemTile = createItemTile();
            setColor(savedInstanceState.getInt("ITEM_COLOR_ID"));

            shopItemView.setItem(item);
            deliveryItemView.setItem(item);

        } else {
            // Without a saved item there is nothing to edit, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Modal instances keep the screen behind them undimmed.
        if (isModal) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime; starting at 0 lets the
     * first click through.
     */
    private long lastClickTime = 0L;

    /**
     * The exit animation is set after super.finish() and only for modal instances, matching the
     * slide-in that opened them.
     */
    @Override
    public void finish() {
        super.finish();
        if (isModal)
            overridePendingTransition(0, R.anim.oc_slide_out_right);
    }
}
