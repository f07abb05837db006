/*
 * Hosts the settings screen, with a list of tabs on one side and the selected tab's view on the
 * other. SettingTabAdapter decides which tabs exist from permissions, session role, feature flags
 * and stored preferences. A click passes through confirmTabChange, which may ask to save or
 * discard first, then selectTab, then switchSettingView2. switchSettingView2 swaps the content
 * view and keeps currentView and settingTab pointing at the same tab object. init must run first:
 * it creates the presenter, builds the first adapter and asks the presenter to load settings, and
 * the presenter's showSettings callback rebuilds the adapter when the feature flags differ from
 * the defaults. Results from picker screens and the presenter's logout and error callbacks are
 * routed back to whichever tab is showing.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import app.ui2.BooleanCallback;
import app.common.DeviceInfo;
import app.common.Logger2;
import app.common.NetworkUtils2;
import app.model.version.ServerUrls;
import app.constant.Constants;
import app.report.SessionState;
import app.report.StringUtils;
import app.zendevo.ad.ZendeVoAdPreference;
import host.model.HostInfo;
import app.log5.Logger3;
import app.report.AppLog;
import app.mvp.BasePresenter;
import permission.PermissionChecker;
import address.selection.CompactSetting;
import address.selection.PromptPaySetting;
import tracking.TrackingPage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.framework.service.host.HostService;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.view.ZendeVoSettingView;
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.view.ZendeVoSettingViewFactory;
import com.ixtefen.android.ocha.presentation.view.host.HostView;
import com.ixtefen.android.ocha.presentation.view.report.ReportSettingView2;
import com.ixtefen.android.ocha.presentation.view.report.ReportSettingViewImpl;
import com.ixtefen.android.ocha.presentation.view.setting.subscription.SubscriptionTabView;
import com.ixtefen.android.ocha.presentation.view.setting.subscription.SubscriptionTabViewInjected;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.member.contract.MemberPointSettingView;
import app.member.contract.PointSettingView;

/**
 * Implements SettingDataView for the presenter's callbacks and SettingLoader, which
 * switchSettingView2 hands to every tab it creates through setSettingLoader.
 */
public class SettingActivity extends EditTextHelperActivity
        implements SettingDataView, SettingLoader {

    @BindView(R.id.setting_menu)
    RecyclerView tabRecyclerView;

    @BindView(R.id.oc_action_bar)
    OcActionBar actionBar;

    @BindView(R.id.setting_content)
    FrameLayout contentContainer;

    @BindView(R.id.oc_view_progress)
    View progressView;

    @BindView(R.id.oc_button_signout)
    Button signOutButton;

    /**
     * Replaced with a new instance whenever showSettings sees a feature flag change, so no code
     * should keep a reference to an older adapter.
     */
    private SettingTabAdapter tabAdapter;

    private SettingPresenter presenter;

    /**
     * Always set together with settingTab to the same object in switchSettingView2; this is the
     * View placed in contentContainer, and the apply* and onActivityResult methods type-check it
     * to decide whether a result still applies.
     */
    private View currentView;

    /**
     * Filled only by setHostInfo after presenter.loadHostInfo, which init calls only in host mode;
     * confirmSignOut reads it to choose the host sign-out message and treats null as "not a host".
     */
    private HostInfo hostInfo;

    /**
     * Both flags start false and are read by the SettingTabAdapter constructor, so the adapter
     * built in init never shows the Connection tab; showSettings rebuilds the adapter once the
     * loaded values differ.
     */
    private boolean hostSlaveEnabled;

    private boolean airpayMerchantLinked;

    /**
     * Kept so that an airpayView created after the settings load still receives the latest
     * requested flag.
     */
    private boolean airpayRequested = false;

    /**
     * The settings-tab interface of currentView, used for the in-progress and unsaved-change
     * checks and to trigger a save; it stays null if a tab type matches no case in
     * switchSettingView2.
     */
    private SettingBaseView settingTab;

    /**
     * Created lazily the first time the fallback E-payment view is needed and then reused on later
     * switches, so it keeps its state; showSettings pushes new requested values into it.
     */
    private AirpayTCContainerView airpayView;

    /**
     * Copied from airpayMerchantLinked whenever the flags change; while true the adapter leaves
     * out the QR PromptPay tab.
     */
    private boolean airpayLinkedState = false;

    @Override
    public boolean shouldStartPresenter() {
        return true;
    }

    /**
     * Returns null until init has created the presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PromptPay edit result is applied only on success and only while the VAT tab is still
        // showing; otherwise it is dropped.
        if (requestCode == 1007) {
            if (resultCode == RESULT_OK && currentView instanceof VatSettingView) {
                if (data != null && data.hasExtra("PROMPT_PAY_EDIT_SETTING")) {
                    PromptPaySetting promptPaySetting = (PromptPaySetting) data.getSerializableExtra("PROMPT_PAY_EDIT_SETTING");
                    ((VatSettingView) currentView).saveEditedPromptPay(promptPaySetting);
                }
            }
        }
        // Requests 1 to 4 are the membership tab's pickers (award rate, redeem rate, point expiry,
        // reward items); their results go to that tab while it is still showing.
        if (resultCode == RESULT_OK && data != null && currentView instanceof PointSettingView) {
            PointSettingView pointSettingView = (PointSettingView) currentView;
            // -1 is only a fallback; requests 1 to 3 also require the extra to be present, so the
            // tabs never receive it. customAmount is null when the picker sent no amount.
            int selectedOption = data.getIntExtra("SELECTED_OPTION", -1);
            BigDecimal customAmount = (BigDecimal) data.getSerializableExtra("CUSTOM_AMOUNT");
            if (requestCode == 1 && data.hasExtra("SELECTED_OPTION")) {
                pointSettingView.onAwardRateSelected(selectedOption, customAmount);
            } else if (requestCode == 2 && data.hasExtra("SELECTED_OPTION")) {
                pointSettingView.onRedeemRateSelected(selectedOption, customAmount);
            } else if (requestCode == 3 && data.hasExtra("SELECTED_OPTION")) {
                pointSettingView.onExpirySelected(selectedOption);
            } else if (requestCode == 4 && data.hasExtra("EXTRA_POINT_REWARD_ITEM")) {
                // Request 4 replaces the tab's whole reward item list with the returned strings.
                pointSettingView.setItemList(data.getStringArrayListExtra("EXTRA_POINT_REWARD_ITEM"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true here, so a missing stored result never resets the screen; only a saved
        // negative result counts.
        boolean zendeVoEquipment = ZendeVoAdPreference.Companion.getInstance(this.getApplicationContext()).getZendeVoEquipmentResult(true);
        Logger2.INSTANCE.warnFormat("SettingActivity", "onResume -> mISettingTabView: " + settingTab + ", now the resule of check dual screen equipment in sp is " + zendeVoEquipment);
        // When the dual-screen tab is showing and the equipment check is now stored as negative,
        // onSettingsReset removes that tab and returns to the first tab.
        if (settingTab instanceof ZendeVoSettingView && !zendeVoEquipment) {
            this.onSettingsReset();
        }
    }

    /**
     * Pairs a display label with the view type to build; equals is not overridden, so
     * removeZendeVoTab matches by identity. toString is used only in log lines.
     */
    private class SettingTabItem {

        String name;

        SettingType settingType;

        public SettingTabItem(String name, SettingType settingType) {
            this.name = name;
            this.settingType = settingType;
        }

        @Override
        public String toString() {
            return "SettingTabItem{" +
                    "name='" + name + '\'' +
                    ", settingType=" + settingType +
                    '}';
        }
    }

    /**
     * Selects the view that switchSettingView2 creates; the order of the tabs comes from the order
     * of the adds in the adapter constructor, not from this enum.
     */
    private enum SettingType {
        TAXES,
        SERVICE_CHARGE,
        ROUNDING,
        MEMBER_SHIP,
        OPEN_BILLS,
        QR_PROMPT_PAY,
        E_PAYMENTS,
        PRINTERS,
        SHOP_PROFILE,
        SUBSCRIPTION,
        LANGUAGE,
        OTHERS,
        ABOUT,
        HOST,
        REPORT,
        DUAL_SCREEN,
    }

    /**
     * Holds the title view of one tab row; the row's click handling lives in onCreateViewHolder.
     */
    private class TabViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.oc_text_tab_title);
        }
    }

    /**
     * Builds the tab list once in its constructor and tracks which row is selected; every
     * selection change ends in switchSettingView2, which swaps the content view.
     */
    private class SettingTabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        private List<SettingTabItem> tabList = new ArrayList<>();

        /**
         * Index into tabList; it starts at 0 and is only changed by selectTab and resetSelection.
         */
        private int selectedPosition = 0;

        /**
         * Set only when the dual-screen tab is added, so removeZendeVoTab can find that exact item
         * later.
         */
        private SettingTabItem zendeVoTabItem;

        /**
         * Reads the activity's fields and session state at construction time; a later change to
         * hostSlaveEnabled, airpayMerchantLinked or airpayLinkedState has no effect until a new
         * adapter is built.
         */
        public SettingTabAdapter() {
            // setup permission to display setting items
            if (PermissionChecker.hasPermission(UserAction.TAX_SETTING)) {
                // Taxes needs the feature to be available or the session to be online, while
                // Service charge and Rounding need only the tax permission.
                if (CommonHelper.isFeatureAvailable() || !SessionState.isOfflineMode()) {
                    tabList.add(new SettingTabItem(getString(R.string.oc_title_taxes), SettingType.TAXES));
                }
                tabList.add(new SettingTabItem(getString(R.string.oc_title_service_charge), SettingType.SERVICE_CHARGE));
                tabList.add(new SettingTabItem(getString(R.string.oc_title_rounding), SettingType.ROUNDING));
            }

            // Membership needs either a chain owner in a store chain or a shop owner outside one.
            // && binds tighter than ||, so the second clause reads (!inStoreChain && role ==
            // SHOP_OWNER).
            boolean isEnableMembership = SessionState.isInStoreChain()
                    && SessionState.getUserRole() == UserRoleType.CHAIN_OWNER;
            isEnableMembership =
                    isEnableMembership || !SessionState.isInStoreChain() && SessionState.getUserRole() == UserRoleType.SHOP_OWNER;
            // Worked cases: a SHOP_OWNER inside a store chain gets no Membership tab, and a
            // CHAIN_OWNER outside a chain gets none either.
            if (isEnableMembership) {
                tabList.add(new SettingTabItem(
                        getString(R.string.oc_title_membership),
                        SettingType.MEMBER_SHIP));
            }

            if (PermissionChecker.hasPermission(
                    UserAction.VIEW_REPORT)) {
                tabList.add(new SettingTabItem(getString(R.string.oc_title_report), SettingType.REPORT));
            }

            if (PermissionChecker.hasPermission(UserAction.OPEN_BILL_SETTING)) {
                tabList.add(new SettingTabItem(getString(R.string.oc_title_open_bills), SettingType.OPEN_BILLS));
            }

            // QR PromptPay needs both the feature and the permission, and it is left out while
            // airpayLinkedState is true.
            if (CommonHelper.isFeatureAvailable() && PermissionChecker.hasPermission(UserAction.PROMPT_PAY_SETTING)) {
                Logger3.e("SettingActivity", "add QR PromptPay");
                if (!airpayLinkedState) {
                    tabList.add(new SettingTabItem(getString(R.string.ocha_qr_promptpay), SettingType.QR_PROMPT_PAY));
                }
            }

            // The E-payment tab appears when the feature is unavailable, whatever the merchant
            // link, or when the merchant is linked and the user has permission; switchSettingView2
            // repeats this test to choose which view to show.
            if ((CommonHelper.isFeatureUnavailable()) || (airpayMerchantLinked && PermissionChecker.hasPermission(UserAction.E_PAYMENTS))) {
                tabList.add(new SettingTabItem(getString(R.string.oc_label_e_payment), SettingType.E_PAYMENTS));
            }

            if (PermissionChecker.hasPermission(UserAction.PRINTER_SETTING)) {
                tabList.add(new SettingTabItem(getString(R.string.oc_title_printers), SettingType.PRINTERS));
            }

            // The Connection tab needs the host/slave feature flag plus either the change-host
            // permission or host mode.
            if (hostSlaveEnabled && (PermissionChecker.hasPermission(UserAction.CHANGE_HOST_SETTING) || OchaApp.getInstance().isHostMode())) {
                tabList.add(new SettingTabItem(getString(R.string.oc_title_connection), SettingType.HOST));
            }

            if (PermissionChecker.hasPermission(UserAction.SHOP_PROFILE_SETTING)) {
                tabList.add(new SettingTabItem(getResources().getString(R.string.oc_title_shop_profile),
                        SettingType.SHOP_PROFILE));
            }

            ZendeVoAdPreference.Companion zendeVoAdPreferenceFactory = ZendeVoAdPreference.Companion;
            ZendeVoAdPreference zendeVoAdPreference = zendeVoAdPreferenceFactory.getInstance(SettingActivity.this.getApplicationContext());
            Logger2.INSTANCE.warnFormat("SettingActivity", "the result of checkShopZendeVo in sp is " + zendeVoAdPreference.hasZendeVoEquipmentResult());
            // Here the stored equipment result defaults to false, unlike onResume, so the tab is
            // added only after a positive check has been saved. zendeVoTabItem is kept so
            // removeZendeVoTab can remove this exact instance.
            if (Constants.CODE == 66 && PermissionChecker.hasPermission(UserAction.CHECK_SETTING_DUAL_SCREEN_PERMISSION) && zendeVoAdPreference.getZendeVoEquipmentResult(false)) {
                zendeVoTabItem = new SettingTabItem(getString(R.string.ds_text_setting_secondary_screen), SettingType.DUAL_SCREEN);
                tabList.add(zendeVoTabItem);
            }

            // Subscription depends on role, environment and an active subscription; see
            // isSettingsAccessible.
            if (isSettingsAccessible()) {
                tabList.add(new SettingTabItem(getString(R.string.oc_title_subscription), SettingType.SUBSCRIPTION));
            }

            // Language and About are always added last, so the list has at least two items and
            // index 0 always exists for selectTab(0) and resetSelection(0).
            tabList.add(new SettingTabItem(getString(R.string.oc_title_language), SettingType.LANGUAGE));
            tabList.add(new SettingTabItem(getString(R.string.oc_title_about), SettingType.ABOUT));
        }

        /**
         * All three conditions must hold: an owner role or SHOP_MANAGER, primaryEnv equal to
         * neither 4354 nor 4355, and a login subscription that is present and active.
         */
        private boolean isSettingsAccessible() {
            boolean isAllowed = SessionState.getUserRole().isOwner()
                    || SessionState.getUserRole() == UserRoleType.SHOP_MANAGER;

            boolean isThPlatform = ServerUrls.primaryEnv == 4354
                    || ServerUrls.primaryEnv == 4355;

            boolean isShopV2Active =
                    SessionState.getLoginResponse().subscription != null
                            && SessionState.getLoginResponse().subscription.isActive();

            return isAllowed && !isThPlatform && isShopV2Active;
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            SettingTabItem settingTab = tabList.get(position);
            // The row's selected state drives its highlight; the position stored in the tag is
            // what the click listener reads.
            holder.itemView.setSelected(selectedPosition == position);
            holder.itemView.setTag(position);
            holder.titleView.setText(settingTab.name);
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_setting_tab, parent, false);
            // The listener is made once per holder and reads the tag when clicked, so it follows
            // the holder as rows are recycled; clicking the row that is already selected does
            // nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (position != selectedPosition) {
                        confirmTabChange(position);
                    }
                }
            });
            return new TabViewHolder(view);
        }

        /**
         * Moves the selection first, refreshes both the old and the new row, and then swaps the
         * content. When prev and new are both 0, as in init, the same row is refreshed twice.
         */
        public void selectTab(int position) {
            int prevPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(prevPosition);
            notifyItemChanged(selectedPosition);
            switchSettingView2(getSelectedItem());
        }

        /**
         * Uses notifyDataSetChanged because the list may have just shrunk in removeZendeVoTab, so
         * refreshing single items could point at rows that no longer exist.
         */
        public void resetSelection(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
            switchSettingView2(getSelectedItem());
        }

        /**
         * Does nothing when the dual-screen tab was never added. It leaves selectedPosition
         * unchanged, so callers follow it with resetSelection.
         */
        protected void removeZendeVoTab() {
            if (zendeVoTabItem != null) {
                tabList.remove(zendeVoTabItem);
                Logger2.INSTANCE.warnFormat("SettingActivity", "deleteZendeVoTabItem() -> mTabList: " + tabList.toString());
            }
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        public SettingTabItem getSelectedItem() {
            return tabList.get(selectedPosition);
        }
    }

    /**
     * Compares class names against the system's running-service list and returns false when
     * ActivityManager is unavailable or the list is empty.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = null;
        if (activityManager != null) {
            services = activityManager.getRunningServices(Integer.MAX_VALUE);
        }
        if (services != null && !services.isEmpty()) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Offline with HostService running, sign-out is refused with a message. Otherwise the
     * confirmation text is the host text when hostInfo reports previous, then the exit-branch text
     * for a chain owner, else the plain sign-out text.
     */
    @OnClick(value = {R.id.oc_button_signout})
    void confirmSignOut() {
        if (!NetworkUtils2.getNetworkStatus().isOnline() && this.isServiceRunning(HostService.class)) {
            DialogHelper2.showOkDialog(this, R.string.oc_error_host_cannot_logout);
        } else {
            DialogHelper2.showDialog(new MaterialDialog.Builder(this)
                    .content(((hostInfo != null && hostInfo.isPrevious()) ?
                            R.string.oc_button_confirm_sign_out_host : (SessionState.isChainOwner() ?
                            R.string.oc_exit_branch_confirmation : R.string.oc_button_confirm_sign_out)))
                    .positiveText(R.string.oc_button_ok)
                    .negativeText(R.string.oc_button_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            // The progress overlay is shown before logout starts and is cleared by
                            // logoutToSplash, showError or logoutToMainLogin.
                            setSaveEnabled(true);
                            presenter.logout();
                        }
                    })
                    .build());
        }
    }

    /**
     * Ignores clicks while no tab is shown or the current tab is busy. When the tab reports
     * isRefreshing, a Save/Discard/Cancel dialog decides the outcome, and Cancel leaves both the
     * selection and the content unchanged.
     */
    private void confirmTabChange(final int position) {
        if (settingTab == null || settingTab.isInProgress()) {
            return;
        }

        if (settingTab.isRefreshing()) {
            showDiscardChangesDialog(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    // Checked again because the tab may have been replaced or become busy while
                    // the dialog was open.
                    if (settingTab == null || settingTab.isInProgress()) {
                        return;
                    }
                    // The listener receives the save outcome, and the switch happens only on
                    // success, so a failed save keeps the user on the tab with their edits.
                    settingTab.setSettingSaveListener(new BooleanCallback() {
                        @Override
                        public void onResult(Boolean val) {
                            if (val) {
                                tabAdapter.selectTab(position);
                            }
                        }
                    });
                    // onViewShown is the same call the action bar's right action makes; here it
                    // starts the save whose result the listener above waits for.
                    settingTab.onViewShown();
                }
            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    tabAdapter.selectTab(position);
                }
            });
        } else {
            tabAdapter.selectTab(position);
        }
    }

    /**
     * Follows the same flow as confirmTabChange, but every successful path ends in finish()
     * instead of a tab switch.
     */
    void closeWithConfirmation() {
        if (settingTab == null || settingTab.isInProgress()) {
            return;
        }

        if (settingTab.isRefreshing()) {
            showDiscardChangesDialog(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    if (settingTab == null || settingTab.isInProgress()) {
                        return;
                    }
                    settingTab.setSettingSaveListener(new BooleanCallback() {
                        @Override
                        public void onResult(Boolean val) {
                            if (val) {
                                finish();
                            }
                        }
                    });
                    settingTab.onViewShown();
                }
            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Save is the positive button, Discard is the red neutral button, and Cancel (negative) has no
     * callback, so it only closes the dialog; null callbacks are skipped.
     */
    private void showDiscardChangesDialog(MaterialDialog.SingleButtonCallback onSaveClicked, MaterialDialog.SingleButtonCallback onDiscardClicked) {
        DialogHelper2.showDialog(new MaterialDialog.Builder(SettingActivity.this)
                .content(R.string.oc_label_discard_unsave_changes_msg)
                .positiveText(R.string.oc_button_save)
                .negativeText(R.string.oc_button_cancel)
                .neutralText(R.string.oc_button_discard)
                .positiveColor(getResources().getColor(R.color.oc_green_button_normal))
                .negativeColor(getResources().getColor(R.color.oc_green_button_normal))
                .neutralColor(getResources().getColor(R.color.oc_btn_red_normal))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (onSaveClicked != null) {
                            onSaveClicked.onClick(materialDialog, dialogAction);
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (onDiscardClicked != null) {
                            onDiscardClicked.onClick(materialDialog, dialogAction);
                        }
                    }
                })
                .build());
    }

    /**
     * Returns before creating the presenter when there is no navigation controller, which leaves
     * no presenter and no tabs. The first adapter is built with the feature flags still false; the
     * later loadSettings result reaches showSettings, which rebuilds it if needed.
     */
    void init() {
        if (getNavigationController() == null) {
            AppLog.d("UserComponent null");
            return;
        }
        this.presenter = new SettingPresenter(this);
        getNavigationController().inject(this.presenter);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        tabRecyclerView.addItemDecoration(divider);
        tabAdapter = new SettingTabAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.selectTab(0);
        // The navigation click does nothing; the right action saves the current tab unless it is
        // busy.
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onNavClick() {

            }

            @Override
            public void onActionClick() {
                if (settingTab != null && !settingTab.isInProgress()) {
                    settingTab.onViewShown();
                }
            }
        });
        presenter.refreshData();
        if (SessionState.isChainOwner()) {
            signOutButton.setText(R.string.oc_exit);
        } else {
            signOutButton.setText(R.string.oc_button_sign_out);
        }
        loadingHelper = new com.ixtefen.android.ocha.commonui.helper.KeyboardHelper(this);
        // Leads to showSettings(CompactSetting) once the presenter has the settings.
        presenter.loadSettings();
        if(OchaApp.getInstance().isHostMode()) {
            presenter.loadHostInfo();
        }
    }

    /**
     * logoutToSplash and logoutToMainLogin both finish this screen and log out. They differ only in where
     * the user is sent next.
     */
    @Override
    public void logoutToSplash() {
        // Clears the progress overlay that confirmSignOut showed, closes this screen, logs out the
        // app, and then opens the splash screen.
        setSaveEnabled(false);
        finish();
        OchaApp.getInstance().logout();
        navigator.navigateToSplash(SettingActivity.this);
    }

    @Override
    public void showError(Throwable exception) {
        // The overlay is hidden even when no dialog follows, so a failed logout does not leave the
        // screen blocked.
        setSaveEnabled(false);
        String errorMessage;
        if (exception instanceof NetworkException) {
            errorMessage = getString(R.string.oc_error_network);
        } else {
            errorMessage = ErrorMessages.getErrorMessage(exception);
        }
        // An empty mapped message shows nothing.
        if (!StringUtils.isEmpty(errorMessage)) {
            new CommonDialogBuilder(this)
                    .setMessage(errorMessage)
                    .setPositiveRes(R.string.oc_button_ok)
                    .build()
                    .show();
        }
    }

    @Override
    public void logoutToMainLogin() {
        setSaveEnabled(false);
        finish();
        OchaApp.getInstance().logout();
        navigator.navigateToMainLogin(this);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Controls only the visibility of the right action; setAutoPrint below controls only
        // whether it is enabled. switchSettingView2 hides and disables it on every switch, so each
        // tab must turn it back on.
        if (isEnabled) {
            actionBar.showActionRight();
        } else {
            actionBar.hideActionRight();
        }
    }

    @Override
    public void setAutoPrint(boolean enabled) {
        actionBar.setActionRightEnabled(enabled);
    }

    @Override
    public void setSaveEnabled(boolean enable) {
        // Shows or hides the full-screen progress view; this is the overlay that confirmSignOut
        // raises during logout.
        progressView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    @Override
    public void showSettings(boolean host, String ip, int port, boolean onLine) {
        // Finishes this screen before navigating. In the host case a HostInfo is built from the
        // given ip and port, a 1 or 0 online value from onLine, and this device's brand and model.
        this.finish();
        if (host) {
            navigator.navigateToPrepareHomeWithHost(this, new HostInfo(ip, port, 1, onLine ? 1 : 0, DeviceInfo.getDeviceBrandModel()));
        } else {
            navigator.navigateToPrepareHome(this);
        }
    }

    @Override
    public void showSettings(CompactSetting settingInfo) {
        // A null setting is ignored.
        if (settingInfo != null) {
            boolean hostEnabled = (settingInfo.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_HOST_SLAVE_ENABLED.id));
            boolean airpayEnabled = settingInfo.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id);
            // Rebuilds only when a flag actually changed, and the rebuild resets to the first tab.
            // For example, a first load with the host/slave flag on, against the field's default
            // false, rebuilds the adapter, the Connection tab appears, and the selection goes back
            // to index 0.
            if (hostEnabled != hostSlaveEnabled || airpayEnabled != airpayMerchantLinked) {
                hostSlaveEnabled = hostEnabled;
                airpayMerchantLinked = airpayEnabled;
                airpayLinkedState = airpayMerchantLinked;
                tabAdapter = null;
                tabAdapter = new SettingTabAdapter();
                tabRecyclerView.setAdapter(tabAdapter);
                tabAdapter.selectTab(0);
            }
            // Updated on every call, whether or not the tabs were rebuilt, and passed on to the
            // cached airpay view if one exists.
            airpayRequested = settingInfo.isShopSettingEnabled(ShopSettingField.SETTING_AIRPAY_REQUESTED);
            if (airpayView != null) {
                airpayView.setAirpayRequested(airpayRequested);
            }
        }
    }

    @Override
    public void onPermissionsLoaded(List<String> authorizedActions) {
        // After the base handling, only the tax tab is refreshed; the tab list itself is not
        // rebuilt for new permissions.
        super.onPermissionsLoaded(authorizedActions);

        if (currentView != null && currentView instanceof TaxSettingView2) {
            TaxSettingView2 taxSettingView = (TaxSettingView2) currentView;
            taxSettingView.refreshPrintReportVisibility();
        }
    }

    private void switchSettingView2(SettingTabItem settingItem) {

        Logger2.INSTANCE.warnFormat("SettingActivity", "switchSettingView() -> settingItem: " + settingItem.toString());

        // Keeps the busy tab on screen; both callers reach this only after their own busy checks.
        if (settingTab != null && settingTab.isInProgress()) {
            return;
        }

        // Both references are cleared before the switch, so if a type creates no view the screen
        // is left empty with settingTab null.
        contentContainer.removeView(currentView);
        currentView = null;
        settingTab = null;

        switch (settingItem.settingType) {
            case TAXES: {
                TaxSettingView2 taxSettingView = TaxSettingInflatedView.create(this);
                currentView = taxSettingView;
                settingTab = taxSettingView;
                break;
            }
            case SERVICE_CHARGE: {
                ServiceChargeSettingView serviceChargeSettingView = ServiceChargeSettingViewImpl.create(this);
                currentView = serviceChargeSettingView;
                settingTab = serviceChargeSettingView;
                break;
            }
            case ROUNDING: {
                RoundingSettingView roundingSettingView = RoundingSettingViewImpl.create(this);
                currentView = roundingSettingView;
                settingTab = roundingSettingView;
                break;
            }
            case MEMBER_SHIP: {
                PointSettingView membershipSettingView = MemberPointSettingView.create(this);
                currentView = membershipSettingView;
                settingTab = membershipSettingView;
                break;
            }
            case OPEN_BILLS: {
                OpenBillSettingLayout openBillSettingView = OpenBillSettingView.create(this);
                currentView = openBillSettingView;
                settingTab = openBillSettingView;
                break;
            }
            case REPORT: {
                ReportSettingView2 reportView = ReportSettingViewImpl.create(this);
                currentView = reportView;
                settingTab = reportView;
                break;
            }
            case QR_PROMPT_PAY: {
                PromptPaySettingView promptPayView = new PromptPaySettingView(this);
                currentView = promptPayView;
                settingTab = promptPayView;
                break;
            }
            case E_PAYMENTS: {
                boolean showAirpayItem = airpayMerchantLinked && PermissionChecker.hasPermission(UserAction.E_PAYMENTS);
                // Uses the same test the adapter used to add the tab: when the tab exists only
                // because the feature is unavailable, the reused airpay view is shown; otherwise a
                // fresh e-wallet view is built.
                if (CommonHelper.isFeatureUnavailable() && !showAirpayItem) {
                    if (airpayView == null) {
                        airpayView = AirpayTcView.create(this);
                        airpayView.setAirpayRequested(airpayRequested);
                    }
                    currentView = airpayView;
                    settingTab = airpayView;
                } else {
                    EWalletSettingView eWalletSettingView = SettingEPaymentsView.create(this);
                    currentView = eWalletSettingView;
                    settingTab = eWalletSettingView;
                }
                break;
            }
            case PRINTERS: {
                PrinterSettingView printerVew = PrinterSettingView2.createPrinterSettingView(this);
                currentView = printerVew;
                settingTab = printerVew;
                break;
            }
            case SHOP_PROFILE: {
                ShopProfileView shopProfileView = ShopProfileLayoutView.createInstance(this);
                currentView = shopProfileView;
                settingTab = shopProfileView;
                break;
            }
            case SUBSCRIPTION: {
                SubscriptionTabView subscriptionView = SubscriptionTabViewInjected.create(this);
                currentView = subscriptionView;
                settingTab = subscriptionView;
                break;
            }
            case LANGUAGE: {
                LanguageSettingView languageSettingView = LanguageSettingView2.create(this);
                // A language picked in this tab is saved through the presenter by updateLanguage.
                languageSettingView.setLanguageUpdateCallBack(language -> updateLanguage(language));
                currentView = languageSettingView;
                settingTab = languageSettingView;
                break;
            }
            case ABOUT: {
                AboutSettingBaseView aboutSettingView = AboutSettingView.createAboutSettingView(this);
                currentView = aboutSettingView;
                settingTab = aboutSettingView;
                break;
            }
            case HOST: {
                HostView hostView = com.ixtefen.android.ocha.presentation.view.host.ConnectionSettingView.create(this);
                currentView = hostView;
                settingTab = hostView;
                break;
            }
            case DUAL_SCREEN: {
                Logger2.INSTANCE.warn(" v:DUAL_SCREEN");
                ZendeVoSettingView zendeVoView = ZendeVoSettingViewFactory.create(this);
                currentView = zendeVoView;
                settingTab = zendeVoView;
                break;
            }
        }
        actionBar.setTitle(settingItem.name);
        actionBar.setVisibility(View.VISIBLE);
        // The Subscription tab hides the whole action bar, including the title just set.
        if (settingItem.settingType == SettingType.SUBSCRIPTION) {
            actionBar.setVisibility(View.GONE);
        }
        actionBar.hideActionRight();
        actionBar.setActionRightEnabled(false);
        if (settingTab != null) {
            // Gives the new tab the activity as its loader, so it can drive the action bar and
            // progress through the SettingDataView callbacks.
            settingTab.setSettingLoader(this);
        }
        if (currentView != null) {
            // Inserted at index 0 so it sits beneath any other children of the container.
            contentContainer.addView(currentView, 0);
        }
        CommonHelper.hideSoftKeyboard(getCurrentFocus());
    }

    private void updateLanguage(String language) {
        presenter.saveSettings(language);
    }

    @Override
    public void onSettingsReset() {
        // Does nothing when no tab is shown. Otherwise it removes the dual-screen tab, if one was
        // added, and re-selects the first tab, rebuilding its view.
        if (settingTab == null) {
            return;
        }
        tabAdapter.removeZendeVoTab();
        tabAdapter.resetSelection(0);
    }

    /**
     * Each apply* method drops non-OK results and forwards the value only when the showing view
     * has the matching type, so a result that arrives after the user switched tabs is ignored.
     * This one sets the rounding mode.
     */
    void applyOptionSelection(int resultCode, int selectedIndex) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (currentView instanceof ShopSettingsView) {
            ((ShopSettingsView) currentView).selectRoundingMode(selectedIndex);
        }
    }

    /**
     * Forwards the chosen price type to a showing tax detail view.
     */
    void applyTabValue(int resultCode, int selectedIndex) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (currentView instanceof TaxDetailView) {
            ((TaxDetailView) currentView).selectPriceType(selectedIndex);
        }
    }

    /**
     * Shares its view type with applyOptionSelection but sets the rounding scale instead of the
     * mode.
     */
    void applyOptionValue(int resultCode, int selectedIndex) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (currentView instanceof ShopSettingsView) {
            ((ShopSettingsView) currentView).selectRoundingScale(selectedIndex);
        }
    }

    /**
     * This method and the next target the same category view; this one sets the shop category.
     */
    void applyShopCategorySelection(int resultCode, int selectedShopCategory) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (currentView instanceof ProductCategorySettingView) {
            ((ProductCategorySettingView) currentView).setShopCategorySelected(selectedShopCategory);
        }
    }

    void applyProductCategorySelection(int resultCode, int selectedShopCategory) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (currentView instanceof ProductCategorySettingView) {
            ((ProductCategorySettingView) currentView).setProductCategorySelected(selectedShopCategory);
        }
    }

    /**
     * Sets the duration limit only while a DurationSettingView is showing.
     */
    void applyDurationLimit(int resultCode, int selectedValue) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (currentView instanceof DurationSettingView) {
            ((DurationSettingView) currentView).setDurationLimit(selectedValue);
        }
    }

    @Override
    public TrackingPage getTrackingScreen() {
        // Reports this screen under a fixed page name with no extra tracking fields.
        return new TrackingPage("ocha_pos_setting_tab", null, null);
    }
}
