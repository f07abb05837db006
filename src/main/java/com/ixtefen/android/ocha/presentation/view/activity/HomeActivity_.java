/*
 * Adds view binding, intent-extra reading, click wiring, result routing and a launch builder on
 * top of HomeActivity. onCreate copies the launching intent's extras into HomeActivity fields,
 * runs the parent's onCreate, and then sets the main page layout. Every setContentView overload
 * notifies the injector, which calls onViewChanged to look up views by id, attach click listeners
 * and finally call init. Results from screens started by this activity come back through
 * onActivityResult, which unpacks each request code's extras into typed arguments for the matching
 * HomeActivity handler. HomeActivityBuilder builds the intent that opens this class, using an
 * extra key that readIntentExtras also reads.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.view.library.LibraryEditPanel;
import com.ixtefen.android.ocha.presentation.view.menu.MenuUIHelper;
import com.ixtefen.android.ocha.presentation.widget.OcMenuGridView;
import com.ixtefen.android.ocha.presentation.view.bill.BillPanel;
import com.ixtefen.android.ocha.presentation.view.library.LibraryHomeView;
import com.ixtefen.android.ocha.presentation.view.table.view.BillsPageView;
import com.ochapos.th.R;
import app.common.table.TableShape;
import app.member.model.MemberAccountInfo;
import app.intent.LaunchBuilder;
import app.intent.Launcher;
import host.model.HostInfo;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a view-change listener once onCreate has registered it; calling
     * notifyViewChanged on it is what triggers onViewChanged after a layout is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > injectors = (new HashMap< Class<?>, Object >());

    /**
     * Must run while injector is the current notifier (see onCreate), because
     * registerOnViewChangedListener adds this activity to whichever notifier is current at that
     * moment.
     */
    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Copies known extras into HomeActivity fields. A field is overwritten only when its key is
     * present, so a missing key keeps the previous value. When getExtras() is null, because the
     * intent has no extras, both assignments are skipped.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if ((extras_ != null) && extras_.containsKey("shopHostInfo")) {
            // This key must match the one HomeActivityBuilder.withShopHostInfo writes; the value
            // is cast back from Serializable to HostInfo.
            shopHostInfo = ((HostInfo) extras_.getSerializable("shopHostInfo"));
        }
        if ((extras_ != null) && extras_.containsKey("notification_id")) {
            notificationId = extras_.getString("notification_id");
        }
    }

    /**
     * Runs each time a content view is set. It first looks up every bound view by id in the
     * current layout, then attaches click handlers, and calls init last so init can use all the
     * bound fields. A view id that is absent from the layout leaves its field null, and the null
     * checks below then skip that listener instead of throwing.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        bottomMenuLayout = finder.internalFindViewById(R.id.oc_layout_bottom_menu);
        pageRecycler = ((RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_page));
        menuNavigation = finder.internalFindViewById(R.id.oc_menu_navigation);
        dividerLeft = finder.internalFindViewById(R.id.oc_divider_left);
        libraryMenu = finder.internalFindViewById(R.id.oc_menu_library);
        gridMenuView = ((OcMenuGridView) finder.internalFindViewById(R.id.oc_menu_grid));
        libraryHomeView = ((LibraryHomeView) finder.internalFindViewById(R.id.oc_view_library_home));
        billPanel = ((BillPanel) finder.internalFindViewById(R.id.layout_panel_bill));
        libraryEditPanel = ((LibraryEditPanel) finder.internalFindViewById(R.id.layout_panel_edit_library));
        openBillContainer = ((BillsPageView) finder.internalFindViewById(R.id.oc_open_bill_container));
        menuGridContainer = finder.internalFindViewById(R.id.oc_menu_grid_container);
        openBillMenu = finder.internalFindViewById(R.id.oc_menu_open_bill);
        menuNow = finder.internalFindViewById(R.id.oc_menu_now);
        deliveryOrdersText = ((OcTextView) finder.internalFindViewById(R.id.number_of_new_deli_orders));
        loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        rootView = finder.internalFindViewById(R.id.home_root_view);
        pendingAmountText = ((OcTextView) finder.internalFindViewById(R.id.oc_bottom_pending_amount));
        offlineStatusBar = finder.internalFindViewById(R.id.offline_data_status_bar);
        paymentStatusBar = finder.internalFindViewById(R.id.payment_status_bar);
        offlineMessageText = ((OcTextView) finder.internalFindViewById(R.id.oc_offline_transactions_message));
        checkingButton = finder.internalFindViewById(R.id.oc_btn_checking);
        epaymentMessageText = ((OcTextView) finder.internalFindViewById(R.id.oc_epayment_message));
        uploadingIcon = finder.internalFindViewById(R.id.oc_icon_uploading);
        uploadingButton = finder.internalFindViewById(R.id.oc_btn_uploading);
        {
            // Each braced block wires one clickable view to its HomeActivity handler. The same
            // pattern repeats for the library, open bill, now, uploading and checking views.
            View view = this.menuNavigation;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeActivity_ .this.onNavigationClick();
                    }

                }
                );
            }
        }
        {
            View view = this.libraryMenu;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeActivity_ .this.onLibraryClick();
                    }

                }
                );
            }
        }
        {
            View view = this.openBillMenu;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeActivity_ .this.onOpenBillClick();
                    }

                }
                );
            }
        }
        {
            View view = this.menuNow;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeActivity_ .this.onNowClick();
                    }

                }
                );
            }
        }
        {
            View view = this.uploadingButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeActivity_ .this.onUploadClick();
                    }

                }
                );
            }
        }
        {
            View view = this.checkingButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeActivity_ .this.onCheckingClick();
                    }

                }
                );
            }
        }
        // Called only after every field and listener above is in place.
        init();
    }

    /**
     * Dispatches results by request code after the parent's handling has run. For codes whose
     * handler takes data, extras come from the result intent. When the intent or its extras are
     * null, for example from a cancelled screen, an empty Bundle is used instead, so the handler
     * is still called with defaults: 0 for numbers, false for booleans, and null for strings and
     * objects. Request codes not listed here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  4105 :
                Bundle extras_20;
                // Example: a 4105 result with no data calls onRedeemResult(resultCode, 0, null,
                // null, null, 0).
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_20 = data.getExtras();
                } else {
                    extras_20 = new Bundle();
                }
                // The BigDecimal amounts are read with getSerializable and cast, so a missing key
                // gives null, not zero.
                onRedeemResult(resultCode, extras_20.getLong("EXTRA_REDEEM_POINTS") , ((java.math.BigDecimal) extras_20 .getSerializable("EXTRA_REDEEM_MONEY")), extras_20.getString("EXTRA_CART_CID"), ((java.math.BigDecimal) extras_20 .getSerializable("EXTRA_PRICE_AFTER_REDEMPTION")), extras_20.getLong("EXTRA_MEMBER_ID"));
                break;
            case  1002 :
                Bundle extras_11;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_11 = data.getExtras();
                } else {
                    extras_11 = new Bundle();
                }
                // BATCH_ITEMS is cast to a raw ArrayList, so element types are not checked here;
                // element casts happen wherever the list's items are later used.
                addItemsToCart(resultCode, extras_11.getInt("CELL_INDEX") , extras_11.getString("ITEM_ID"), extras_11.getString("DISCOUNT_ID"), extras_11.getString("SURCHARGE_ID"), ((java.util.ArrayList) extras_11 .getSerializable("BATCH_ITEMS")));
                break;
            case  4097 :
                Bundle extras_7;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_7 = data.getExtras();
                } else {
                    extras_7 = new Bundle();
                }
                onPageInfoResult(resultCode, ((MenuUIHelper.PageTitleInfo) extras_7 .getParcelable("PAGE_INFO")));
                break;
            // Requests 1012, 1011, 1004 and 1016 read no extras, so only resultCode is passed to
            // their handlers.
            case  1012 :
                onGridLayoutResult(resultCode);
                break;
            case  1025 :
                Bundle extras_27;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_27 = data.getExtras();
                } else {
                    extras_27 = new Bundle();
                }
                onDineTypeResult(resultCode, extras_27.getInt("EXTRA_DINE_TYPE"));
                break;
            case  4100 :
                Bundle extras_26;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_26 = data.getExtras();
                } else {
                    extras_26 = new Bundle();
                }
                onCartEditDeleteNew(resultCode, extras_26.getString("CART_EDIT_DELETE_REASON"));
                break;
            case  1008 :
                Bundle extras_19;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_19 = data.getExtras();
                } else {
                    extras_19 = new Bundle();
                }
                // getByte returns 0 when KEY_BILL_CHOOSE_STATE is absent, and KEY_IS_CREATE_NEW
                // defaults to false.
                onBillChooseResult(resultCode, extras_19.getBoolean("KEY_IS_CREATE_NEW") , extras_19.getString("KEY_SELECT_CART_ID"), ((TableShape) extras_19.getSerializable("KEY_TABLE_DATA")), extras_19.getByte("KEY_BILL_CHOOSE_STATE"));
                break;
            case  1011 :
                onGridPagesResult(resultCode);
                break;
            case  1004 :
                onBillRefreshResult(resultCode);
                break;
            case  1007 :
                Bundle extras_18;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_18 = data.getExtras();
                } else {
                    extras_18 = new Bundle();
                }
                // EXTRA_DINE_TYPE is read here as a serialized DineType, while cases 1025 and 1026
                // read the same key with getInt. Each sending screen must therefore store the type
                // that its request code's case reads.
                onTakeAwayResult(resultCode, extras_18.getString("CART_ID"), ((DineType) extras_18 .getSerializable("EXTRA_DINE_TYPE")), extras_18.getInt("EXTRA_TABLE_NUMBER") , extras_18.getString("EXTRA_TAKEAWAY_NAME"), extras_18.getInt("EXTRA_CUSTOMER_COUNT") , extras_18.getString("EXTRA_TAKEAWAY_NOTE"));
                break;
            case  1003 :
                Bundle extras_2;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_2 = data.getExtras();
                } else {
                    extras_2 = new Bundle();
                }
                onCartDeleted(resultCode, extras_2.getString("CART_EDIT_DELETE_REASON"));
                break;
            case  1016 :
                onStaffResult(resultCode);
                break;
            case  1013 :
                Bundle extras_15;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_15 = data.getExtras();
                } else {
                    extras_15 = new Bundle();
                }
                onMemberSelected(resultCode, ((MemberAccountInfo) extras_15 .getSerializable("MEMBER_ACCOUNT_INFO")));
                break;
            case  1005 :
                Bundle extras_1;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_1 = data.getExtras();
                } else {
                    extras_1 = new Bundle();
                }
                onCartSelected(resultCode, extras_1.getString("CART_ID"));
                break;
            case  1014 :
                Bundle extras_13;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_13 = data.getExtras();
                } else {
                    extras_13 = new Bundle();
                }
                // EXTRA_TAKEAWAY_QUEUE_NO and EXTRA_DELIVERY_PROVIDER default to 0, and both
                // boolean flags default to false, when the result carries no extras.
                onTakeAwaySaved(resultCode, extras_13.getString("EXTRA_TAKEAWAY_NAME"), extras_13.getInt("EXTRA_TAKEAWAY_QUEUE_NO") , extras_13.getString("EXTRA_TAKEAWAY_NOTE"), extras_13.getBoolean("EXTRA_NEED_SAVE_BILL") , extras_13.getBoolean("EXTRA_IS_CHARGE") , extras_13.getInt("EXTRA_DELIVERY_PROVIDER") );
                break;
            case  1010 :
                Bundle extras_10;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_10 = data.getExtras();
                } else {
                    extras_10 = new Bundle();
                }
                onPrintResult(resultCode, extras_10.getInt("FAILED_PRINTING_COUNT") );
                break;
            case  1026 :
                Bundle extras_25;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_25 = data.getExtras();
                } else {
                    extras_25 = new Bundle();
                }
                onCartSavedResult(resultCode, extras_25.getInt("EXTRA_DINE_TYPE"), extras_25.getString("EXTRA_CART_ID"), extras_25.getBoolean("EXTRA_IS_CART_SAVED") );
                break;
            case  1015 :
                Bundle extras_14;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_14 = data.getExtras();
                } else {
                    extras_14 = new Bundle();
                }
                onTotalResult(resultCode, extras_14.getInt("total") );
                break;
            case  1006 :
                Bundle extras_3;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_3 = data.getExtras();
                } else {
                    extras_3 = new Bundle();
                }
                onCartEditDelete(resultCode, extras_3.getString("CART_EDIT_DELETE_REASON"));
                break;
            case  23 :
                Bundle extras_4;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_4 = data.getExtras();
                } else {
                    extras_4 = new Bundle();
                }
                // Start and end times are passed as longs, and both are 0 when absent.
                onOfflineStatus(resultCode, extras_4.getLong("START_TIME") , extras_4.getLong("END_TIME") , extras_4.getInt("STATUS_TYPE") );
                break;
        }
    }

    /**
     * Order matters here. Making injector current lets injectOnCreate register this activity on it
     * and read the extras before the parent's onCreate runs, so HomeActivity already sees
     * shopHostInfo and notificationId. The previous notifier is restored right after.
     * setContentView comes last, so view lookup and init happen only once the parent's onCreate
     * has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.ocha_activity_owner_main_page);
    }

    /**
     * Each setContentView overload calls notifyViewChanged after the layout is in place. Calling
     * any of them again therefore rebinds all views, rewires the listeners and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    /**
     * Re-reads extras whenever the intent is replaced; keys absent from the new intent leave the
     * existing field values untouched.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Lets the notifier look up views through this activity's findViewById; the result is null
     * when the id is not in the current layout.
     */
    @Override
    public<T extends View > T internalFindViewById(int resourceId) {
        return findViewById(resourceId);
    }

    public static HomeActivityBuilder createBuilder(Context context) {
        return new HomeActivityBuilder(context);
    }

    public static class HomeActivityBuilder
        extends LaunchBuilder<HomeActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Chooses how to start the activity: a support fragment first, then a platform fragment,
         * then an Activity context, so the result goes to the first of these that is set. The
         * support-fragment path does not pass the extras bundle; the other two do. A context that
         * is not an Activity falls back to startActivity, where requestCode is not used and no
         * result comes back.
         */
        @Override
        public Launcher createLauncher(int requestCode) {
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

        public HomeActivityBuilder(Context context) {
            super(context, HomeActivity_.class);
        }

        public HomeActivityBuilder withNotificationCartCid(String notificationCartCid) {
            return ((HomeActivityBuilder) super.putString("NOTIFICATION_CART_CID", notificationCartCid));
        }

        /**
         * Writes under the shopHostInfo key that readIntentExtras reads, so the value arrives in
         * the shopHostInfo field.
         */
        public HomeActivityBuilder withShopHostInfo(HostInfo shopHostInfo) {
            return ((HomeActivityBuilder) super.putSerializable("shopHostInfo", shopHostInfo));
        }

    }

}
