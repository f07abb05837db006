/*
 * Binds AddToMenuActivity to its layout and its launch Intent. Before the base onCreate runs, it
 * copies Intent extras into the base fields. After setContentView, it looks up each view, attaches
 * click handlers and then calls init. View binding relies on a swappable OnViewChangedNotifier:
 * this instance's stateHelper is installed while the activity registers itself as listener, and
 * every setContentView then notifies it. The class also routes the three create-screen results
 * back to the base handlers, and its IntentBuilder writes the same extra keys that
 * readIntentExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.menu;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class AddToMenuActivity_
    extends AddToMenuActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener after onCreate and triggers onViewChanged on every
     * setContentView.
     */
    private final OnViewChangedNotifier stateHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?> , Object> ();

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * A missing CELL_INDEX, EMPTY_CELLS or id list leaves the field as declared (0, 60, null,
     * null). The string and boolean extras fall back to defaults; for example, the title falls
     * back to oc_title_add_to_item_grid. With no extras bundle at all, every field keeps its
     * declared value, so actionTitle and actionLabel stay null.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("CELL_INDEX")) {
                cellIndex = bundle.getInt("CELL_INDEX");
            }
            if (bundle.containsKey("EMPTY_CELLS")) {
                emptyCells = ((int) bundle.getInt("EMPTY_CELLS"));
            }
            if (bundle.containsKey("default_selected_item_ids")) {
                defaultSelectedItemIds = ((ArrayList<String>) bundle.getStringArrayList("default_selected_item_ids"));
            }
            if (bundle.containsKey("filter_item_id_list")) {
                filterItemIds = ((ArrayList<String>) bundle.getStringArrayList("filter_item_id_list"));
            }
            actionTitle = bundle.getString("action_title", getString(R.string.oc_title_add_to_item_grid));
            actionLabel = bundle.getString("action_label", getString(R.string.oc_label_add));
            enableSearch = bundle.getBoolean("enable_search", true);
            enableCreateItem = bundle.getBoolean("enable_create_item", true);
            excludeDiscount = bundle.getBoolean("exclude_discount", false);
            excludeSurcharge = bundle.getBoolean("exclude_surcharge", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the injection and the base onCreate, then restores
        // the previous one.
        OnViewChangedNotifier previousBeanFactory = OnViewChangedNotifier.replaceNotifier(stateHelper);
        // Runs before super.onCreate so the extras are already in the fields when the base class
        // starts.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBeanFactory);
        // Setting the layout fires onViewChanged, which binds views and then runs init, so init
        // sees the values read from the Intent.
        setContentView(R.layout.ocha_activity_add_to_menu);
    }

    /**
     * Each setContentView overload notifies, so view lookup and init run again after any later
     * layout replacement.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        stateHelper.notifyViewChanged(this);
    }

    /**
     * Re-reads extras for a new Intent. Fields read at call time, such as cellIndex when a result
     * is built, see the new values; setup already done in init does not change.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHelper.notifyViewChanged(this);
    }

    /**
     * Looks up every view field, wires the create, select-all and clear-search clicks, and calls
     * init last because init reads these fields.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        actionBar = finder.internalFindViewById(R.id.oc_action_bar);
        viewPager = finder.internalFindViewById(R.id.oc_viewpager_category);
        searchInput = finder.internalFindViewById(R.id.oc_search_input);
        topDivider = finder.internalFindViewById(R.id.top_divider);
        selectAllView = finder.internalFindViewById(R.id.oc_select_all);
        selectAllImage = finder.internalFindViewById(R.id.oc_image_select_all);
        selectAllTitle = finder.internalFindViewById(R.id.oc_text_title_all);
        menuButtons = finder.internalFindViewById(R.id.menus_buttons);
        clearSearchButton = finder.internalFindViewById(R.id.oc_clear_search);
        contentContainer = finder.internalFindViewById(R.id.content_container);
        loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        searchDivider = finder.internalFindViewById(R.id.top_divider);
        searchLayout = finder.internalFindViewById(R.id.oc_search_layout);
        // A create button missing from the layout gets no handler.
        View view;
        view = finder.internalFindViewById(R.id.oc_btn_create_item);
        if ((view)!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddToMenuActivity_.this.openCreateItem();
                }

            });
        }
        view = finder.internalFindViewById(R.id.oc_btn_create_discount);
        if ((view)!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddToMenuActivity_.this.openCreateDiscount();
                }

            });
        }
        view = finder.internalFindViewById(R.id.oc_btn_create_surcharge);
        if ((view)!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddToMenuActivity_.this.openCreateSurcharge();
                }

            });
        }
        view = selectAllView;
        if ((view)!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddToMenuActivity_.this.toggleSelectAll();
                }

            });
        }
        view = clearSearchButton;
        if ((view)!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddToMenuActivity_.this.clearSearchText();
                }

            });
        }
        init();
    }

    /**
     * Dispatches by request code; 1000, 1001 and 1002 match REQ_CREATE_ITEM, REQ_CREATE_DISCOUNT
     * and REQ_CREATE_SURCHARGE. A null Intent or missing extras becomes an empty Bundle, so the
     * handler gets a null id instead of an exception. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1000 :
                    Intent itemIntent = data;
                    Bundle itemExtras;
                    if ((itemIntent == null)
                            ||(itemIntent.getExtras() == null)
                    ) {
                        itemExtras = new Bundle();
                    } else {
                        Intent intent = data;
                        Bundle bundle = intent.getExtras();
                        itemExtras = bundle;
                    }
                    String itemId = itemExtras.getString("ITEM_ID");
                    onItemResult(resultCode, itemId);
                break;
            case  1001 :
                    Intent discountIntent = data;
                    Bundle discountExtras;
                    if ((discountIntent == null)
                            ||(discountIntent.getExtras() == null)
                    ) {
                        discountExtras = new Bundle();
                    } else {
                        Intent intent = data;
                        Bundle bundle = intent.getExtras();
                        discountExtras = bundle;
                    }
                    String discountId = discountExtras.getString("DISCOUNT_ID");
                    onDiscountResult(resultCode, discountId);
                break;
            case  1002 :
                    Intent surchargeIntent = data;
                    Bundle surchargeExtras;
                    if ((surchargeIntent == null)
                            ||(surchargeIntent.getExtras() == null)
                    ) {
                        surchargeExtras = new Bundle();
                    } else {
                        Intent intent = data;
                        Bundle bundle = intent.getExtras();
                        surchargeExtras = bundle;
                    }
                    String surchargeId = surchargeExtras.getString("SURCHARGE_ID");
                    onSurchargeResult(resultCode, surchargeId);
                break;
        }
    }

    /**
     * The cast is unchecked, so a view of another type fails only where the result is used as the
     * target type.
     */
    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static AddToMenuActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new AddToMenuActivity_.IntentBuilder(context);
    }

    /**
     * Each setter writes the extra key that readIntentExtras reads; for example, setEmptyCells(5)
     * puts EMPTY_CELLS = 5.
     */
    public static class IntentBuilder
        extends LaunchBuilder<AddToMenuActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Chooses the launch path in order: support fragment, framework fragment, then the context
         * as an Activity. A context that is not an Activity gets a plain startActivity, so no
         * result comes back to it.
         */
        @Override
        public Launcher startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        public IntentBuilder(Context context) {
            super(context, AddToMenuActivity_.class);
        }

        public AddToMenuActivity_.IntentBuilder setActionLabel(String value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putString("action_label", value));
        }

        public AddToMenuActivity_.IntentBuilder setActionTitle(String value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putString("action_title", value));
        }

        public AddToMenuActivity_.IntentBuilder setCellIndex(int value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putInt("CELL_INDEX", value));
        }

        public AddToMenuActivity_.IntentBuilder setDefaultSelectedItemIds(ArrayList<String> value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putStringArrayList("default_selected_item_ids", value));
        }

        public AddToMenuActivity_.IntentBuilder setEnableCreateItem(boolean value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putBoolean("enable_create_item", value));
        }

        public AddToMenuActivity_.IntentBuilder setEnableSearch(boolean value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putBoolean("enable_search", value));
        }

        public AddToMenuActivity_.IntentBuilder setExcludeDiscount(boolean value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putBoolean("exclude_discount", value));
        }

        public AddToMenuActivity_.IntentBuilder setExcludeSurcharge(boolean value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putBoolean("exclude_surcharge", value));
        }

        public AddToMenuActivity_.IntentBuilder setFilterItemIds(ArrayList<String> value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putStringArrayList("filter_item_id_list", value));
        }

        public AddToMenuActivity_.IntentBuilder setEmptyCells(int value) {
            return ((AddToMenuActivity_.IntentBuilder) super.putInt("EMPTY_CELLS", value));
        }

    }

}
