/*
 * Reads the screen's starting values from the launching intent, binds the edit screen's views and
 * click handlers, and passes each returned activity result to a handler on EditItemActivity.
 * onCreate makes this instance's notifier current, registers the activity with it and loads the
 * extras, all before super.onCreate runs. It then sets the layout, and every setContentView
 * variant notifies the notifier, so onViewChanged finds the views, attaches the listeners and
 * calls init last. The nested builder puts values under string keys into an intent for
 * EditItemActivity_ and starts it from a support fragment, platform fragment, activity or plain
 * context.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditItemActivity_ extends EditItemActivity implements HasViews, OnViewChangedListener {
    /**
     * Delivers layout changes to the listeners registered while it was the current notifier; here
     * that is this activity, registered in injectBeforeCreate.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<>();

    /**
     * Runs inside onCreate while this instance's injector is current, so the registration ties the
     * activity to its own notifier. Loading extras here fills the fields before superclass
     * onCreate code reads them.
     */
    private void injectBeforeCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Copies a value only when its key is present, so absent keys leave the field's default or
     * earlier value in place. A null extras bundle leaves every field untouched. setIntent also
     * calls this, so a new intent overwrites only the keys it carries.
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("itemId")) {
                itemId = bundle.getString("itemId");
            }

            if (bundle.containsKey("isSecondary")) {
                // The value under the key isSecondary is stored in isRestricted; the builder's
                // setSecondary writes this key.
                isRestricted = bundle.getBoolean("isSecondary");
            }

            if (bundle.containsKey("categoryId")) {
                categoryId = bundle.getString("categoryId");
            }
            if (bundle.containsKey("categoryName")) {
                categoryName = bundle.getString("categoryName");
            }
            if (bundle.containsKey("isAddFromLibraryPanel")) {
                isModal = bundle.getBoolean("isAddFromLibraryPanel");
            }
            if (bundle.containsKey("isFromDeliveryPage")) {
                hasDelivery = bundle.getBoolean("isFromDeliveryPage");
            }
            if (bundle.containsKey("addToCellIndex")) {
                saveFlags = bundle.getInt("addToCellIndex");
            }

        }
    }

    /**
     * Called through notifyViewChanged after each setContentView. An id not found in the current
     * layout yields null, and each listener is attached only when its view is non-null. Each tab
     * view and the tile, category, delete and printer views open their own handler. Setting a
     * layout again rebinds everything and calls init again.
     */
    public void onViewChanged(HasViews viewFinder) {
        this.actionBar = viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.itemImageView = viewFinder.internalFindViewById(R.id.oc_image_item_tile);
        this.colorView = viewFinder.internalFindViewById(R.id.oc_layout_item_tile);
        this.nameEditText = viewFinder.internalFindViewById(R.id.oc_edit_item_name);
        this.categoryText = viewFinder.internalFindViewById(R.id.oc_text_item_category);
        this.priceTabLabel = viewFinder.internalFindViewById(R.id.oc_tab_shop);
        this.shopTab = viewFinder.internalFindViewById(R.id.oc_tab_delivery);
        this.modifierTab = viewFinder.internalFindViewById(R.id.oc_tab_modifiers);
        this.inventoryTab = viewFinder.internalFindViewById(R.id.oc_tab_inventory);
        this.shopContainer = viewFinder.internalFindViewById(R.id.oc_delivery_divider);
        this.inventoryContainer = viewFinder.internalFindViewById(R.id.oc_inventory_divider);
        this.shopItemView = viewFinder.internalFindViewById(R.id.oc_layout_shop);
        this.deliveryItemView = viewFinder.internalFindViewById(R.id.oc_layout_delivery);
        this.modifierItemView = viewFinder.internalFindViewById(R.id.oc_layout_modifier);
        this.inventoryItemView = viewFinder.internalFindViewById(R.id.oc_layout_inventory);
        this.printerRow = viewFinder.internalFindViewById(R.id.oc_btn_select_printer);
        this.deleteView = viewFinder.internalFindViewById(R.id.oc_btn_delete_item);
        this.progressView = viewFinder.internalFindViewById(R.id.oc_loading_spinner);

        // The view bound from oc_tab_shop opens initShopTab.
        OcTextView shopTabView = this.priceTabLabel;

        if (shopTabView != null) {
            shopTabView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    initShopTab();
                }
            });
        }

        // The view bound from oc_tab_delivery opens initDeliveryTab.
        OcTextView deliveryTabView = this.shopTab;

        if (deliveryTabView != null) {
            deliveryTabView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    initDeliveryTab();
                }
            });
        }

        OcTextView modifiersTabView = this.modifierTab;

        if (modifiersTabView != null) {
            modifiersTabView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    initModifierTab();
                }
            });
        }

        OcTextView inventoryTabView = this.inventoryTab;

        if (inventoryTabView != null) {
            inventoryTabView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    initInventoryTab();
                }
            });
        }

        View itemTileView = this.colorView;

        if (itemTileView != null) {
            itemTileView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openTileEditor();
                }
            });
        }

        TextView categoryTextView = this.categoryText;

        if (categoryTextView != null) {
            categoryTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openCategorySelector();
                }
            });
        }

        View deleteItemView = this.deleteView;

        if (deleteItemView != null) {
            deleteItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirmDelete();
                }
            });
        }

        View selectPrinterView = this.printerRow;

        if (selectPrinterView != null) {
            selectPrinterView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openPrinterSelector();
                }
            });
        }

        // Called last so init sees every bound view and attached listener.
        init();
    }

    /**
     * Request codes 1001 to 1010 each map to one handler, and other codes do nothing beyond super.
     * Handlers receive the raw resultCode, so cancelled results still reach them. Absent keys come
     * back as null for strings and serializables, 0 for ints and longs, and false for booleans.
     * For example, a category picker that returns no intent leads to
     * onCategorySelectResult(resultCode, null, null).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Bundle bundle = null;

        // A missing result intent or extras is handled as an empty bundle.
        switch (requestCode) {
            case 1005:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                // The cast is unchecked; a value under SELECTED_OPTION that is not a HashSet
                // throws ClassCastException here.
                onModifierSetResult(resultCode, (HashSet) bundle.getSerializable("SELECTED_OPTION"));
                break;

            case 1003:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                onRecipeResult(resultCode, bundle.getString("ITEM_INGREDIENT"));
                break;

            case 1004:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                onIngredientResult(resultCode, bundle.getString("ITEM_INGREDIENT"));
                break;

            case 1002:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                // EditItemTileActivity returns only one of these two extras, so the other arrives
                // as null or 0. For example, a color choice arrives with a null path and its color
                // id.
                onImageResult(resultCode, bundle.getString("ITEM_IMAGE_PATH"), bundle.getInt("ITEM_TILE_COLOR_ID"));
                break;

            case 1001:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                onCategorySelectResult(resultCode, bundle.getString("CATEGORY_ID"), bundle.getString("CATEGORY_NAME"));
                break;

            case 1006:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                onPrinterResult(resultCode, bundle.getString("PRINTER_ID"));
                break;

            case 1007:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                // The values under bbb, aaa, ccc and ddd are passed in that order; an absent long
                // arrives as 0.
                onUnitResult(resultCode, bundle.getString("bbb"), bundle.getString("aaa"),
                              bundle.getLong("ccc"), bundle.getLong("ddd"));
                break;

            case 1008:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                // Request 1008 carries the end time and 1009 the start time, under the same
                // SELECTED_TIME key.
                onUnavailableEndResult(resultCode, bundle.getLong("SELECTED_TIME"));
                break;

            case 1009:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
                onUnavailableStartResult(resultCode, bundle.getLong("SELECTED_TIME"));
                break;

            case 1010:
                bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();

                // All three lists are raw, unchecked casts and are null when their key is absent;
                // the two flags default to false.
                ArrayList priceList = (ArrayList) bundle.getSerializable("UPDATE_PRICE_LIST");
                ArrayList ingredientList = (ArrayList) bundle.getSerializable("UPDATE_INGREDIENT_LIST");
                ArrayList subItemIngredientList =
                (ArrayList) bundle.getSerializable("UPDATE_ITEM_INGREDIENT_LIST");
                boolean hasIngredient = bundle.getBoolean("HAS_INGREDIENT");
                boolean hasItemIngredient = bundle.getBoolean("HAS_ITEM_INGREDIENT");

                onPriceResult(resultCode, priceList, ingredientList, subItemIngredientList, hasIngredient,
                                  hasItemIngredient);
                break;
        }


    }

    /**
     * Order matters: the notifier swap, registration and extras loading must happen before
     * super.onCreate. The previous notifier is restored afterwards so later components do not
     * register with this activity's notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's injector current while the superclass is created, then restore the previous one.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);

        injectBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout triggers onViewChanged, which binds the views and runs init.
        setContentView(R.layout.ocha_activity_edit_item);
    }

    /**
     * Each overload notifies only after super has set the layout, so lookups find the new views.
     */
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.injector.notifyViewChanged(this);
    }

    /**
     * Reloads the extras from the new intent but does not rerun onViewChanged or init, so only
     * code that reads the fields later sees the new values.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static EditItemActivity_.EditItemActivityIntentBuilder createIntentBuilder(Context context) {
        return new EditItemActivityIntentBuilder(context);
    }

    /**
     * Lookup used by onViewChanged. The generic return lets the assigned field's type decide the
     * cast, so an id bound to a view of another type throws ClassCastException at the assignment.
     */
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static class EditItemActivityIntentBuilder extends LaunchBuilder<EditItemActivity_.EditItemActivityIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * The support fragment call passes no options bundle, while the other paths pass
         * this.extras. A context that is not an Activity is started with startActivity, so
         * requestCode is dropped and no result comes back. The returned Launcher wraps the
         * context.
         */
        public Launcher createLauncher(int requestCode) {
            // Start from the support fragment if set, else the platform fragment, else the context.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
            } else if ((this.context instanceof Activity)) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.extras);
            } else {
                this.context.startActivity(this.intent, this.extras);
            }
            return new Launcher(this.context);
        }

        /**
         * Targets EditItemActivity_ so the started activity runs the extras loading and view
         * binding above.
         */
        public EditItemActivityIntentBuilder(Context context) {
            super(context, EditItemActivity_.class);
        }

        /**
         * Each setter writes one key and returns the builder for chaining; the key strings must
         * match what loadExtras reads, for example addToCellIndex, which is read into saveFlags.
         */
        public EditItemActivityIntentBuilder setAddToCellIndex(int addToCellIndex) {
            return super.putInt("addToCellIndex", addToCellIndex);
        }

        public EditItemActivityIntentBuilder setCategoryId(String categoryId) {
            return super.putString("categoryId", categoryId);
        }

        public EditItemActivityIntentBuilder setCategoryName(String categoryName) {
            return super.putString("categoryName", categoryName);
        }

        public EditItemActivityIntentBuilder setAddFromLibraryPanel(boolean addFromLibraryPanel) {
            return super.putBoolean("isAddFromLibraryPanel", addFromLibraryPanel);
        }

        public EditItemActivityIntentBuilder setFromDeliveryPage(boolean fromDeliveryPage) {
            return super.putBoolean("isFromDeliveryPage", fromDeliveryPage);
        }

        public EditItemActivityIntentBuilder setSecondary(boolean secondary) {
            return super.putBoolean("isSecondary", secondary);
        }

        public EditItemActivityIntentBuilder setItemId(String itemId) {
            return super.putString("itemId", itemId);
        }

        public EditItemActivityIntentBuilder setSessionId(String sessionId) {
            return super.putString("sessionId", sessionId);
        }

        public EditItemActivityIntentBuilder setNewItem(String newItem) {
            return super.putString("newItem", newItem);
        }
    }
}
