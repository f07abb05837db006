/*
 * Hosts the report screen: a side list of report tabs, filtered by the user's permissions, and a
 * content area that shows the selected tab's view. Tab views are created on first visit, cached by
 * tab id, and reused after that. One shared ReportFilter holds the time range, settle time, time
 * window and dine/order filter type, and is pushed into any tab view that implements
 * ReportListView. The filter is updated by the time picker's result, by the presenter through the
 * ReportTimeRangeView callbacks, and by tab views through settleTimeListener. onCreate builds the
 * handler and the popup-button animator before init runs, and init wires the adapter, the action
 * bar and the presenter. Switching tabs and the start and stop of the screen each send page-view
 * tracking events.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.FoodySettingsUtils;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.tab.BestSellerReportInflater;
import app.report.tab.CategoryReportInflater;
import app.report.tab.DiscountReportView;
import app.report.tab.ItemModifierReportView;
import app.report.tab.PaymentReportInflatedView;
import app.report.tab.SalesSummaryView;
import app.report.tab.UserSalesReportInflatedView;
import app.report.cancelled.DeletedItemsView;
import app.report3.ReportTableSingleLayoutBuilder;
import app.ui.sticky.CategoryItem;
import app.ui.sticky.HeaderLabelBinder;
import address.selection.CompactSetting;
import report.deleteditems.InjectedDeletedItemsReportLayout;
import transactionreport.RefundReportInflater;
import transactionreport.VoidReportInflater;
import presentation.report.MultiTableReportTabImpl;
import presentation.report.SingleTableReportTabImpl;
import stickyheader.CachedStickyHeader;
import tracking.TrackingEvent;
import tracking.TrackingPage;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.di.AppInjector;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.report.view.OcReportActionBar;
import com.ixtefen.android.ocha.presentation.view.setting.PrintingReportActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ReportTimeRangeView so the presenter can push settle settings, the all-day state and
 * time ranges back into this screen.
 */
public class ReportActivity extends BaseActivity implements ReportTimeRangeView {
    /**
     * onActivityResult matches on this code, but the picker launch in init passes the literal 111,
     * so both must change together.
     */
    private static final int REQUEST_CODE_SELECT_TIME_RANGE = 111;

    RecyclerView recyclerView;

    OcReportActionBar actionBar;

    FrameLayout contentContainer;

    /**
     * updateTimeRange sets this to null whenever the start or end second changes, so any value
     * held here belongs to one range only.
     */
    public ReportData dateRangeInfo;

    ImageView popupButton;

    /**
     * The tab view attached at index 0 of contentContainer. It stays null until the first
     * selectTab, and every cast to ReportListView is guarded by isPageShown.
     */
    private View currentTabView;
    private StickyHeaderViewAdapter tabAdapter;

    /**
     * True until the picker returns a choice. While true, updateTimeRange writes zero into the
     * filter's window fields instead of copying the start and end seconds.
     */
    private boolean selectAllDay = true;
    /**
     * These four values are sent back to the picker as extras. setTimeRange sets the end hour and
     * minute equal to the start ones, so a settle time gives an end that matches its start.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * timeString is the full range label. dateText is the part before the first comma, or today's
     * formatted date after setTimeRange. updateTitle shows one or the other depending on the tab.
     */
    private String timeString;
    private String dateText;

    /**
     * The starting value before any tab is chosen. selectTab overwrites it, and may set it to null
     * for an unknown tab name.
     */
    private TabViewType selectedTab = TabViewType.SALES_SUMMARY;
    /**
     * Blocks a second picker launch while one is open. onActivityResult clears it for this request
     * code whatever the result code is.
     */
    private boolean isPickerOpening;
    public String currentTitle = "";
    /**
     * Formats the weekday name followed by dd-MM-yyyy, in the app's chosen language rather than
     * the device default.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd-MM-yyyy", new Locale(OchaApp.getInstance().getLanguage()));

    View printButton;

    private ValueAnimator popupAnimator;
    /**
     * isPopupAnimating blocks openPopupToggle while the slide runs. The update listener reads
     * isPopupShown to choose the slide direction, so isPopupShown must be set before
     * popupAnimator.start().
     */
    private boolean isPopupAnimating = false;
    private boolean isPopupShown = true;
    private Handler uiHandler;
    private ReportPresenter reportPresenter;

    /**
     * lastStartTime is the start time of the page being viewed, set on page enter and sent with
     * the exit event. lastResumeTime is raised to at least lastStartTime on exit.
     */
    private long lastStartTime;
    private long lastResumeTime;

    /**
     * One filter instance for the whole screen, passed to each tab view through setFilter, so a
     * change made here reaches the next setFilter call of any tab.
     */
    private ReportFilter reportFilter = new ReportFilter();

    /**
     * previousPageEvent is captured in selectTab before currentPageEvent is replaced, so
     * trackCurrentPages can send the exit event for the tab that is being left.
     */
    private TrackingPage currentPageEvent;
    private TrackingPage previousPageEvent;

    /**
     * Inflated tab views, cached by tab id.
     */
    private HashMap<String, View> tabViews = new HashMap<String, View>();
    /**
     * Slides the button out only when no slide is running. If one is running, this hide is skipped
     * rather than queued. isPopupShown is flipped to false first, so the update listener moves the
     * button to the right.
     */
    private Runnable hidePopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupAnimator != null && !popupAnimator.isRunning()) {
                isPopupShown = false;
                popupAnimator.start();
            }
        }
    };

    /**
     * Given to each ReportListView in showSelectedTab, so a tab view can change the action bar's
     * title and nav icon, and report refreshes, without holding a reference to the activity.
     */
    private ReportListener reportListener = new ReportListener() {

        @Override
        public void setNavIconVisible(boolean visible) {
            if (visible) {
                actionBar.showNavIcon();
            } else {
                actionBar.hideNavIcon();
            }
        }

        @Override
        public void setTitle(String title) {
            actionBar.setTitle(title);
        }

        @Override
        public void onRefresh() {
            // A refresh inside a tab counts as a resume, so its time is recorded for page timing.
            recordResumeTime();
        }

        @Override
        public void onTitleChanged() {
            updateTitle();
        }
    };
    /**
     * Given to tab views that implement ReportSettingView. It turns the daily report settings into
     * a range of exactly one day starting at the settle time: 24*60*60*1000 = 86,400,000 ms. The
     * window fields are zeroed first, so the range is not narrowed to an hour window. The label is
     * today's date, a space, then the settle-time label.
     */
    private SettleTimeListener settleTimeListener = new SettleTimeListener() {

        @Override
        public void setSettleTime(CompactSetting settings) {

            long todayMilli = Calendar.getInstance().getTimeInMillis();

            String dateInString = dateFormat.format(todayMilli);
            long dailyReportMillis = DateTimeUtils.getDailyReportMillis(settings);
            Pair<Integer, Integer> dailyReportTime = DateTimeUtils.getDailyReportTime(settings);
            reportFilter.setStartWnd(0);
            reportFilter.setEndWnd(0);
            setTimeRange(dailyReportMillis, dailyReportMillis + 24 * 60 * 60 * 1000, dailyReportTime.first, dailyReportTime.second, dateInString + " " + DateTimeUtils.getDailyReportTimeLabel(settings));


        }
    };

    /**
     * All five handlers follow the same pattern. The action bar highlight changes on every tap,
     * but the filter is changed and pushed to the tab only when the type differs, so tapping the
     * active tab again does not reload it. Type 0 means all orders. Dine type ids and order type
     * ids share the one filterType field.
     */
    private void setupTabClickListeners() {
        actionBar.setOnAllTabClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBar.selectAllTab();
                if (reportFilter.getFilterType() != 0) {
                    reportFilter.setFilterType(0);
                    if (isPageShown()) {
                        ((ReportListView) currentTabView).setFilter(reportFilter);
                    }
                }
            }
        });

        actionBar.setOnDineInTabClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBar.selectDineInTab();
                if (reportFilter.getFilterType() != DineType.DINE_IN.id) {
                    reportFilter.setFilterType(DineType.DINE_IN.id);
                    if (isPageShown()) {
                        ((ReportListView) currentTabView).setFilter(reportFilter);
                    }
                }
            }
        });

        actionBar.setOnTakeAwayTabClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBar.selectTakeAwayTab();
                if (reportFilter.getFilterType() != DineType.TAKE_AWAY.id) {
                    reportFilter.setFilterType(DineType.TAKE_AWAY.id);
                    if (isPageShown()) {
                        ((ReportListView) currentTabView).setFilter(reportFilter);
                    }
                }
            }
        });

        actionBar.setOnShopTabClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBar.selectShopTab();
                if (reportFilter.getFilterType() != OrderType.ORDER_TYPE_OCHA.id) {
                    reportFilter.setFilterType(OrderType.ORDER_TYPE_OCHA.id);
                    if (isPageShown()) {
                        ((ReportListView) currentTabView).setFilter(reportFilter);
                    }
                }
            }
        });

        actionBar.setOnDeliveryTabClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBar.selectDeliveryTab();
                if (reportFilter.getFilterType() != OrderType.ORDER_TYPE_DELIVERY.id) {
                    reportFilter.setFilterType(OrderType.ORDER_TYPE_DELIVERY.id);
                    if (isPageShown()) {
                        ((ReportListView) currentTabView).setFilter(reportFilter);
                    }
                }
            }
        });
    }

    /**
     * An unknown tab name makes fromId return null. The old view has already been removed by then,
     * and nothing else in this method runs.
     */
    private void selectTab(CategoryItem tab) {
        contentContainer.removeView(currentTabView);
        selectedTab = TabViewType.fromId(tab.getName());
        if (selectedTab != null) {
            currentTitle = tab.getLabel();
            actionBar.setTitle(currentTitle);
            actionBar.hideNavIcon();
            // Captured before the switch replaces currentPageEvent, so the exit event goes to the
            // tab being left.
            previousPageEvent = currentPageEvent;
            // A null result means this tab has never been opened, and the case below creates its
            // view.
            currentTabView = tabViews.get(selectedTab.getId());
            switch (selectedTab) {
                case SALES_SUMMARY:
                    if (currentTabView == null) {
                        currentTabView = SalesSummaryView.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_sale_summary_report", null, null);
                    break;
                case PAYMENT_METHODS:
                    if (currentTabView == null) {
                        currentTabView = PaymentReportInflatedView.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_payment_method_report", null, null);
                    break;
                case SALES_BY_CATEGORY:
                    if (currentTabView == null) {
                        currentTabView = CategoryReportInflater.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_sales_category_report", null, null);
                    break;
                case BEST_SELLER:
                    if (currentTabView == null) {
                        currentTabView = BestSellerReportInflater.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_best_seller_report", null, null);
                    break;
                case SALES_BY_USER:
                    if (currentTabView == null) {
                        currentTabView = UserSalesReportInflatedView.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_sales_user_report", null, null);
                    break;
                case SALES_BY_MEMBER:
                    if (currentTabView == null) {
                        currentTabView = ReportTableSingleLayoutBuilder.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_sales_user_report", null, null);
                    break;
                case SERVICE_CHARGE_TAX:
                    if (currentTabView == null) {
                        currentTabView = SingleTableReportTabImpl.create(this);
                    }
                    // A null page makes trackPageEnter and trackPageExit do nothing, so this tab
                    // sends no view events.
                    currentPageEvent = null;
                    break;
                case DISCOUNT_APPLIED:
                    if (currentTabView == null) {
                        currentTabView = DiscountReportView.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_discount_report", null, null);
                    break;
                case REFUNDS_GIVEN:
                    if (currentTabView == null) {
                        currentTabView = RefundReportInflater.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_refund_report", null, null);
                    break;
                case VOID_TRANSACTION:
                    if (currentTabView == null) {
                        currentTabView = VoidReportInflater.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_void_report", null, null);
                    break;
                case INVENTORY:
                    if (currentTabView == null) {
                        currentTabView = MultiTableReportTabImpl.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_inventory_report", null, null);
                    break;
                case DELETED_ITEM:
                    if (currentTabView == null) {
                        currentTabView = InjectedDeletedItemsReportLayout.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_deleted_items_report", null, null);
                    break;
                case CANCELLED_ORDERS:
                    if (currentTabView == null) {
                        currentTabView = DeletedItemsView.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_cancelled_orders_report", null, null);
                    break;
                case ITEM_MODIFIER:
                    if (currentTabView == null) {
                        currentTabView = ItemModifierReportView.create(this);
                    }
                    currentPageEvent = new TrackingPage("ocha_pos_item_modifiers_report", null, null);
                    break;
            }
            // Stored after the switch so a view created above is reused on the next visit and
            // reached by onDestroy.
            tabViews.put(selectedTab.getId(), currentTabView);
            // Order matters: the action bar state reads the new selectedTab, tracking needs the
            // previous and current pages set above, and showSelectedTab then attaches the view and
            // resets the filter type.
            updateActionBarState();
            trackCurrentPages();
            showSelectedTab();
        }
    }

    /**
     * If no start time was recorded, the current time is used, so the event still has a start. The
     * event carries only lastStartTime.
     */
    private void trackPageExit(TrackingPage exitPage) {
        if (exitPage != null) {
            if (lastStartTime == 0) {
                lastStartTime = System.currentTimeMillis();
            }

            if (lastResumeTime < lastStartTime) {
                lastResumeTime = lastStartTime;
            }
            TrackingEvent event = new TrackingEvent("view", exitPage, lastStartTime);
            getAnalytics().track(event);
        }
    }

    /**
     * The exit must go first, because trackPageEnter overwrites lastStartTime, which the exit
     * event for the previous page still needs.
     */
    private void trackCurrentPages() {
        // track this as exited
        if (previousPageEvent != null) {
            trackPageExit(previousPageEvent);
        }
        trackPageEnter(currentPageEvent);
    }

    /**
     * Only a tracked page resets the start time, so an untracked tab leaves the previous value in
     * place.
     */
    private void trackPageEnter(TrackingPage enterPage) {
        if (enterPage != null) {
            lastStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Replaces the hour and minute of each day value, zeroes the seconds and milliseconds, and
     * stores epoch seconds. Example: a start day at 10:15:30 with hour 9 and minute 0 becomes
     * 09:00:00.000 of that day, in the device time zone. The window choice reads the selectAllDay
     * field, which onActivityResult sets just before this call.
     */
    private void updateTimeRange(Long startDay, int startHour, int startMin, Long endDay, int endHour, int endMin, boolean isAllDays) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(startDay);
        startTime.set(Calendar.HOUR_OF_DAY, startHour);
        startTime.set(Calendar.MINUTE, startMin);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(endDay);
        endTime.set(Calendar.HOUR_OF_DAY, endHour);
        endTime.set(Calendar.MINUTE, endMin);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);

        // The filter holds seconds. The picker launch multiplies by 1000 to send milliseconds
        // back.
        long startTimeEpoch = startTime.getTimeInMillis() / 1000L;
        long endTimeEpoch = endTime.getTimeInMillis() / 1000L;
        if (startTimeEpoch != reportFilter.getStartTime() || endTimeEpoch != reportFilter.getEndTime()) {
            // the date range changes, then we clean this cache
            dateRangeInfo = null;
        }
        reportFilter.setStartTime(startTimeEpoch);
        reportFilter.setEndTime(endTimeEpoch);
        this.startHour = startHour;
        this.startMinute = startMin;
        this.endHour = endHour;
        this.endMinute = endMin;
        // A custom hour range sets the window equal to the range. All-day clears it to zero.
        if (!selectAllDay) {
            reportFilter.setStartWnd(reportFilter.getStartTime());
            reportFilter.setEndWnd(reportFilter.getEndTime());
        } else {
            reportFilter.setEndWnd(0);
            reportFilter.setStartWnd(0);
        }
    }

    /**
     * Index 0 places the tab view under any other children of the container. Every tab switch
     * resets the dine/order filter to all. Data loads only for list views whose filter is valid,
     * and the listener is set before the filter so callbacks during loading find it.
     */
    private void showSelectedTab() {
        if (currentTabView != null) {
            contentContainer.addView(currentTabView, 0);
        }
        actionBar.selectAllTab();
        reportFilter.setFilterType(0);
        if (isPageShown() && reportFilter.isValid()) {
            updateTitle();
            ((ReportListView) currentTabView).setReportListener(reportListener);
            ((ReportListView) currentTabView).setFilter(reportFilter);
        }
        // Setting views get the settle callback even when they are not list views.
        if (currentTabView != null && currentTabView instanceof ReportSettingView) {
            ((ReportSettingView) currentTabView).setSettingListener(settleTimeListener);
        }

        // Hides any keyboard that was open in the previous tab.
        CommonHelper.hideSoftKeyboard(getCurrentFocus());
    }

    /**
     * Builds the promotion dialog. A feature flag chooses between a QR code variant and an SMS
     * variant whose button shows the owner's mobile number. Tapping the SMS button dismisses the
     * dialog and asks the presenter to send the report.
     */
    private void showOmaPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.oc_view_oma_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.OcPopupAlertTheme);
        builder.setView(popupView);
        final AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it; the close icon or the SMS button does.
        dialog.setCanceledOnTouchOutside(false);

        final TextView popupTitle = (OcTextView) popupView.findViewById(R.id.oc_text_oma_popup_title);
        final TextView popupContent = (OcTextView) popupView.findViewById(R.id.oc_text_oma_popup_content);

        final ImageView qrCodeImage = (ImageView) popupView.findViewById(R.id.oc_image_qrcode);
        final View qrCodeText = (OcTextView) popupView.findViewById(R.id.oc_text_qrcode);

        ImageView close = (ImageView) popupView.findViewById(R.id.oc_image_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        final OcTextView smsButton = (OcTextView) popupView.findViewById(R.id.oc_btn_send_sms);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportPresenter.sendSmsReport();
            }
        });

        if (CommonHelper.isFeatureAvailable()) {
            popupTitle.setText(getString(R.string.oc_label_oma_popup_title, "Ocha Manager"));
            popupContent.setText(getString(R.string.oc_label_oma_popup_content, "Ocha Manager"));
            qrCodeImage.setVisibility(View.VISIBLE);
            qrCodeText.setVisibility(View.VISIBLE);
            smsButton.setVisibility(View.GONE);

        } else {
            popupTitle.setText(getString(R.string.oc_label_oma_popup_title, "Ocha Boss"));
            popupContent.setText(getString(R.string.oc_label_oma_popup_content, "Ocha Boss"));
            smsButton.setText(getString(R.string.oc_label_oma_popup_button, SessionState.getOwnerMobileNumber()));
            qrCodeImage.setVisibility(View.GONE);
            qrCodeText.setVisibility(View.GONE);
            smsButton.setVisibility(View.VISIBLE);
        }

        DialogHelper2.showDialog(dialog);
    }

    /**
     * Filter tabs appear only on sales tabs. Sales summary always gets the summary set. Other
     * sales tabs show the detail set only when delivery is enabled. Example: BEST_SELLER with
     * delivery off gets no tabs.
     */
    private void updateActionBarState() {
        //isSalesTab() result: false is shop or delivery tab is not visible
        if (isSalesTab() && (reportFilter.isEnableDelivery() || selectedTab == TabViewType.SALES_SUMMARY)) {
            if (selectedTab == TabViewType.SALES_SUMMARY) {
                actionBar.showSummaryTabs();
            } else {
                actionBar.showDetailTabs();
            }
        } else {
            actionBar.hideTabs();
        }
    }

    @Override
    public void setAllDaySelected(boolean isAllDay) {
        if (isAllDay) {
            popupButton.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(hidePopupRunnable, 5000L);
        } else {
            popupButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSettleTimeValue(CompactSetting compactSetting) {
        loadTabs();

        boolean foodyActive = FoodySettingsUtils.isFoodyActive(compactSetting);
        reportFilter.setEnableDelivery(foodyActive);
        if (isSalesTab() && (foodyActive || selectedTab == TabViewType.SALES_SUMMARY)) {
            if (selectedTab == TabViewType.SALES_SUMMARY) {
                actionBar.showSummaryTabs();
            } else {
                actionBar.showDetailTabs();
            }
        } else {
            actionBar.hideTabs();
            actionBar.setTabsEnabled(false);
        }
    }

    /**
     * Builds the side list in a fixed order, adding only the reports the user has permission for.
     * With no permitted report, neither the list nor the content changes. The first load selects
     * the first item. Later reloads only move the highlight to row 0 and keep the view that is
     * shown.
     */
    public void loadTabs() {
        List<CategoryItem> items = new ArrayList<CategoryItem>();

        if (hasPermission(PermissionType.REPORT_SALE_SUMMARY)) {
            items.add(new CategoryItem(TabViewType.SALES_SUMMARY.getId(), R.drawable.side_bar_ic_sales_summary_default, R.drawable.side_bar_ic_sales_summary_active, getString(R.string.oc_label_report_sales)));
        }

        if (hasPermission(PermissionType.REPORT_PAYMENT_METHODS)) {
            items.add(new CategoryItem(TabViewType.PAYMENT_METHODS.getId(), R.drawable.side_bar_ic_payment_method_default, R.drawable.side_bar_ic_payment_method_active, getString(R.string.oc_label_report_payment)));
        }

        if (hasPermission(PermissionType.REPORT_SALES_BY_USER)) {
            items.add(new CategoryItem(TabViewType.SALES_BY_USER.getId(), R.drawable.side_bar_ic_sales_by_user_default, R.drawable.side_bar_ic_sales_by_user_active, getString(R.string.oc_label_report_sales_by_user)));
        }

        if (hasPermission(PermissionType.REPORT_SALES_BY_MEMBER)) {
            items.add(new CategoryItem(TabViewType.SALES_BY_MEMBER.getId(), R.drawable.side_bar_ic_sales_by_member_default, R.drawable.side_bar_ic_sales_by_member_active, getString(R.string.oc_label_report_sales_by_member)));
        }

        if (hasPermission(PermissionType.REPORT_TAX_AND_OTHER_FEES)) {
            items.add(new CategoryItem(TabViewType.SERVICE_CHARGE_TAX.getId(), R.drawable.side_bar_ic_tax_default, R.drawable.side_bar_ic_tax_active, getString(R.string.oc_label_tax_and_other_fees)));
        }

        if (hasPermission(PermissionType.REPORT_SALES_BY_CATEGORY)) {
            items.add(new CategoryItem(TabViewType.SALES_BY_CATEGORY.getId(), R.drawable.side_bar_ic_sales_by_category_default, R.drawable.side_bar_ic_sales_by_category_active, getString(R.string.oc_label_report_category)));
        }

        if (hasPermission(PermissionType.REPORT_BEST_SELLER)) {
            items.add(new CategoryItem(TabViewType.BEST_SELLER.getId(), R.drawable.side_bar_ic_best_seller_default, R.drawable.side_bar_ic_best_seller_active, getString(R.string.oc_label_report_bestseller)));
        }

        if (hasPermission(PermissionType.REPORT_ITEM_MODIFIERS)) {
            items.add(new CategoryItem(TabViewType.ITEM_MODIFIER.getId(), R.drawable.side_bar_ic_item_modifier_default, R.drawable.side_bar_ic_item_madifier_active, getString(R.string.oc_label_report_modifier)));
        }

        if (hasPermission(PermissionType.REPORT_DISCOUNT_APPLIED)) {
            items.add(new CategoryItem(TabViewType.DISCOUNT_APPLIED.getId(), R.drawable.side_bar_ic_discount_applied_default, R.drawable.side_bar_ic_discount_applied_active, getString(R.string.oc_label_report_discount)));
        }

        if (hasPermission(PermissionType.REPORT_INVENTORY)) {
            items.add(new CategoryItem(TabViewType.INVENTORY.getId(), R.drawable.side_bar_ic_inventory_default, R.drawable.side_bar_ic_inventory_active, getString(R.string.oc_label_report_inventory)));
        }

        if (hasPermission(PermissionType.REPORT_REFUNDS_GIVEN)) {
            items.add(new CategoryItem(TabViewType.REFUNDS_GIVEN.getId(), R.drawable.side_bar_ic_current_order_default, R.drawable.side_bar_ic_current_order_active, getString(R.string.oc_label_report_refund)));
        }

        if (hasPermission(PermissionType.REPORT_VOID_TRANSACTIONS)) {
            items.add(new CategoryItem(TabViewType.VOID_TRANSACTION.getId(), R.drawable.side_bar_ic_void_transaction_default, R.drawable.side_bar_ic_void_transaction_active, getString(R.string.oc_label_report_void)));
        }

        if (hasPermission(PermissionType.REPORT_DELETED_ITEM)) {
            items.add(new CategoryItem(TabViewType.DELETED_ITEM.getId(), R.drawable.side_bar_ic_deleted_default, R.drawable.side_bar_ic_deleted_active, getString(R.string.oc_label_report_deleted)));
        }

        if (hasPermission(PermissionType.REPORT_CANCELLED_ORDERS)) {
            items.add(new CategoryItem(TabViewType.CANCELLED_ORDERS.getId(), R.drawable.side_bar_ic_canceled_order_default, R.drawable.side_bar_ic_canceled_order_active, getString(R.string.oc_label_cancelled_orders)));
        }

        if (!items.isEmpty()) {
            tabAdapter.replaceItems(items);

            if (currentTabView == null) {
                selectTab(items.get(0));
                actionBar.selectAllTab();
            } else {
                tabAdapter.setSelectedPosition(0);
                tabAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Needs recyclerView, actionBar, contentContainer, popupButton and printButton set beforehand.
     * With no injector it returns before the presenter, adapter and listeners exist. The adapter
     * must be built before loadTabs, which fills it, and the presenter must be injected before the
     * loads at the end.
     */
    void init() {
        AppInjector userComponent = getNavigationController();
        if (userComponent == null) {
            Logger2.d("UserComponent null");
            return;
        }
        reportPresenter = new ReportPresenter(this);
        getNavigationController().inject(reportPresenter);

        tabAdapter = new StickyHeaderViewAdapter()
                .registerBinder(new HeaderLabelBinder());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tabAdapter.setOnItemClickListener(new StickyHeaderViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(CachedStickyHeader item, int position) {
                if (item instanceof CategoryItem) {
                    CategoryItem categoryItem = (CategoryItem) item;
                    // Only CategoryItem rows switch tabs; other header rows are ignored.
                    selectTab(categoryItem);
                }
            }
        });

        recyclerView.setAdapter(tabAdapter);

        isPickerOpening = false;

        actionBar.initActionBar();
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onActionClick() {
                // Ignores repeated taps until onActivityResult clears the flag.
                if (isPickerOpening) return;

                isPickerOpening = true;
                // Date-range tabs let the picker show its custom range option. The filter's
                // seconds are sent as milliseconds.
                boolean dailyReport = isDateRangeTab();
                ReportTimePickerActivity_.intentBuilder(ReportActivity.this)
                        .extra("START_DATE", reportFilter.getStartTime() * 1000)
                        .extra("END_DATE", reportFilter.getEndTime() * 1000)
                        .extra("START_HOUR", startHour)
                        .extra("START_MIN", startMinute)
                        .extra("END_HOUR", endHour)
                        .extra("END_MIN", endMinute)
                        .extra("TIME_STRING", timeString)
                        .extra("SELECT_ALL_DAY", selectAllDay)
                        .extra("SHOW_CUSTOM", dailyReport)
                        .extra("DATE_ADDED", reportFilter.isShouldRollBackDate())
                        .extra("SETTLE_HOUR", reportFilter.getSettleHour())
                        .extra("SETTLE_MIN", reportFilter.getSettleMin())
                        .startForResult(111);
            }

            @Override
            public void onNavClick() {
                // The nav icon goes back to the list's empty state; it does not leave the screen.
                if (isPageShown()) {
                    ((ReportListView) currentTabView).showEmptyView();
                }
            }
        });

        // The same feature flag used by showOmaPopup chooses the matching button image.
        if (CommonHelper.isFeatureAvailable()) {
            popupButton.setImageResource(R.drawable.pic_popup_round);
        } else {
            popupButton.setImageResource(R.drawable.pic_popup_round_vn);
        }

        // Evaluated here and again in onPermissionsLoaded, so the button follows the permissions
        // that are loaded.
        printButton.setVisibility(hasPermission(PermissionType.OTHERS_PRINT_SUMMARY_REPORT) ? View.VISIBLE : View.GONE);

        loadTabs();

        setupTabClickListeners();

        reportPresenter.loadReport();
        reportPresenter.loadAdvertisingState();
    }

    /**
     * Ignored while sliding. A visible button opens the dialog. A hidden one slides back in, and
     * the update listener schedules the next auto-hide when the slide ends.
     */
    void openPopupToggle() {
        if (isPopupAnimating) {
            return;
        }
        if (isPopupShown) {
            showOmaPopup();
        } else {
            isPopupShown = true;
            popupAnimator.start();
        }
    }

    void openPrintSummary() {
        PrintingReportActivity_.intentBuilder(this)
                .printingTrack(new TrackingPage("ocha_pos_report_tab", null, "print_sales_summary"))
                .start();
    }

    /**
     * A BaseReportView can replace the tab title; a null or empty title falls back to the tab
     * label. Date-range tabs show the full timeString, and other tabs show dateText. Example:
     * INVENTORY shows only the date part.
     */
    public void updateTitle() {
        // a tab view may provide its own title and nav icon state
        if (currentTabView instanceof BaseReportView) {
            BaseReportView baseReportView = (BaseReportView) currentTabView;
            String mTitle = baseReportView.getMTitle();
            actionBar.setTitle(StringUtils.isNullOrEmpty(mTitle) ? currentTitle : mTitle);

            if (baseReportView.getMIsShowNavIcon()) {
                actionBar.showNavIcon();
            } else {
                actionBar.hideNavIcon();
            }


        } else {
            actionBar.setTitle(currentTitle);
            actionBar.hideNavIcon();
        }
        if (isPageShown()) {
            ((ReportListView) currentTabView).setDateText(isDateRangeTab() ? timeString : dateText);
        }
    }

    @Override
    public void onPermissionsLoaded(List<String> permissions) {
        super.onPermissionsLoaded(permissions);

        printButton.setVisibility(hasPermission(PermissionType.OTHERS_PRINT_SUMMARY_REPORT) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_TIME_RANGE) {
            isPickerOpening = false;
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_TIME_RANGE) {
            Long startDate = data.getLongExtra("START_DATE", 0);
            int startHour = data.getIntExtra("START_HOUR", 0);
            int startMin = data.getIntExtra("START_MIN", 0);

            Long endDate = data.getLongExtra("END_DATE", 0);
            int endHour = data.getIntExtra("END_HOUR", 23);
            int endMin = data.getIntExtra("END_MIN", 59);
            selectAllDay = data.getBooleanExtra("SELECT_ALL_DAY", false);

            reportFilter.setShouldRollBackDate(data.getBooleanExtra("DATE_ADDED", false));
            timeString = data.getStringExtra("TIME_STRING");
            // dateText keeps the text before the first comma. Example: "X, Y" gives "X", and a
            // label with no comma is kept whole.
            int length = timeString.indexOf(",");
            if (length != -1) {
                dateText = timeString.substring(0, length);
            } else {
                dateText = timeString;
            }

            // The filter must be updated before the title and before setFilter pushes it to the
            // tab view.
            updateTimeRange(startDate, startHour, startMin, endDate, endHour, endMin, selectAllDay);
            updateTitle();
            if (isPageShown()) {
                ((ReportListView) currentTabView).setFilter(reportFilter);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiHandler = new Handler();

        int maxWidth = 130;
        // Animates from 0 to 130 in 300 ms, used as the button's translationX in pixels.
        popupAnimator = ValueAnimator.ofInt(0, maxWidth);
        popupAnimator.setDuration(300);
        popupAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        popupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // Example: when showing, value 0 gives translation 130, off screen, and 130 gives
                // 0, in place. When hiding, the translation equals the value, so the button ends
                // 130 px to the right.
                if (isPopupShown) {
                    //slide the popupButton back into view
                    popupButton.setTranslationX(maxWidth - animatedValue);
                } else {
                    //slide the popupButton off the right edge of the screen
                    popupButton.setTranslationX(animatedValue);
                }
                // The final value 130 ends the animating state. After a show, any pending hide is
                // replaced by a fresh 5-second one.
                if (animatedValue < maxWidth) {
                    isPopupAnimating = true;
                } else {
                    isPopupAnimating = false;
                    //post hide message after button is shown
                    if (isPopupShown && uiHandler != null) {
                        uiHandler.removeCallbacks(hidePopupRunnable);
                        uiHandler.postDelayed(hidePopupRunnable, 5000);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator it = tabViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            View view = (View) pairs.getValue();
            if (view instanceof ReportListView) {
                ((ReportListView) view).onDestroy();
            }
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (popupAnimator != null) {
            popupAnimator.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentPageEvent != null) {
            trackPageEnter(currentPageEvent);
        }
    }

    @Override
    protected void onStop() {
        // Sends the exit event for the current tab before the activity stops, so each start and
        // stop pair gives one view event.
        if (currentPageEvent != null) {
            trackPageExit(currentPageEvent);
        }
        super.onStop();
    }

    @Override
    protected BasePresenter getPresenter() {
        return reportPresenter;
    }

    @Override
    public boolean shouldStartPresenter() {
        return true;
    }

    @Override
    public void setTimeRange(long startTime, long endTime, int startHour, int startMin, String dateString) {
        reportFilter.setStartTime(startTime / 1000L);
        reportFilter.setEndTime(endTime / 1000L);
        endHour = startHour;
        this.startHour = startHour;
        reportFilter.setSettleHour(startHour);
        endMinute = startMin;
        this.startMinute = startMin;
        reportFilter.setSettleMin(startMin);
        timeString = dateString;

        long todayMilli = Calendar.getInstance().getTimeInMillis();
        dateText = dateFormat.format(todayMilli);
        if (isPageShown()) {
            ((ReportListView) currentTabView).setDateText(dateString);
            ((ReportListView) currentTabView).setFilter(reportFilter);
        }
    }

    /**
     * Guards each cast of currentTabView to ReportListView.
     */
    public boolean isPageShown() {
        return currentTabView != null && currentTabView instanceof ReportListView;
    }

    void closeScreen() {
        finish();
    }

    @Override
    public void recordResumeTime() {
        lastResumeTime = System.currentTimeMillis();
    }

    /**
     * Tabs that can show the dine/order filter tabs. SALES_BY_MEMBER, SERVICE_CHARGE_TAX,
     * REFUNDS_GIVEN, VOID_TRANSACTION, INVENTORY, DELETED_ITEM and CASH_DRAWER cannot.
     */
    private boolean isSalesTab() {
        return selectedTab != null && (selectedTab == TabViewType.SALES_SUMMARY
                || selectedTab == TabViewType.PAYMENT_METHODS
                || selectedTab == TabViewType.SALES_BY_USER
                || selectedTab == TabViewType.SALES_BY_CATEGORY
                || selectedTab == TabViewType.BEST_SELLER
                || selectedTab == TabViewType.ITEM_MODIFIER
                || selectedTab == TabViewType.DISCOUNT_APPLIED
                || selectedTab == TabViewType.CANCELLED_ORDERS);
    }

    /**
     * Tabs that get the picker's custom option and show the full timeString. Only
     * SERVICE_CHARGE_TAX, INVENTORY and CASH_DRAWER are left out.
     */
    private boolean isDateRangeTab() {
        return selectedTab != null && (selectedTab == TabViewType.SALES_SUMMARY
                || selectedTab == TabViewType.PAYMENT_METHODS
                || selectedTab == TabViewType.SALES_BY_USER
                || selectedTab == TabViewType.SALES_BY_MEMBER
                || selectedTab == TabViewType.SALES_BY_CATEGORY
                || selectedTab == TabViewType.BEST_SELLER
                || selectedTab == TabViewType.ITEM_MODIFIER
                || selectedTab == TabViewType.DISCOUNT_APPLIED
                || selectedTab == TabViewType.DELETED_ITEM
                || selectedTab == TabViewType.VOID_TRANSACTION
                || selectedTab == TabViewType.REFUNDS_GIVEN
                || selectedTab == TabViewType.CANCELLED_ORDERS);
    }

    /**
     * The ids match the CategoryItem names built in loadTabs, which selectTab maps back with
     * fromId. CANCELLED_ORDERS has the id "CANCELLED_ORDER", so renaming a constant must keep its
     * id string.
     */
    private enum TabViewType {
        SALES_SUMMARY("SALES_SUMMARY"),
        PAYMENT_METHODS("PAYMENT_METHODS"),
        SALES_BY_CATEGORY("SALES_BY_CATEGORY"),
        BEST_SELLER("BEST_SELLER"),
        SALES_BY_USER("SALES_BY_USER"),
        SALES_BY_MEMBER("SALES_BY_MEMBER"),
        SERVICE_CHARGE_TAX("SERVICE_CHARGE_TAX"),
        DISCOUNT_APPLIED("DISCOUNT_APPLIED"),
        REFUNDS_GIVEN("REFUNDS_GIVEN"),
        VOID_TRANSACTION("VOID_TRANSACTION"),
        INVENTORY("INVENTORY"),
        DELETED_ITEM("DELETED_ITEM"),
        CANCELLED_ORDERS("CANCELLED_ORDER"),
        ITEM_MODIFIER("ITEM_MODIFIER"),
        CASH_DRAWER("CASH_DRAWER");

        private final String mId;

        TabViewType(String id) {
            mId = id;
        }

        /**
         * A linear search comparing ids with equals. An unknown or null id returns null, and
         * selectTab then does nothing more.
         */
        public static TabViewType fromId(String id) {
            for (TabViewType type : values()) {
                if (type.getId().equals(id)) {
                    return type;
                }
            }
            return null;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * Implemented by reportListener above. Tab views call it to change the action bar and to
     * report refreshes and title changes.
     */
    public interface ReportListener {
        void setTitle(String title);

        void onRefresh();

        void setNavIconVisible(boolean isVisible);

        void onTitleChanged();
    }

    /**
     * Implemented by settleTimeListener above. Setting tabs call it with the daily report settings
     * to reset the range.
     */
    public interface SettleTimeListener {
        void setSettleTime(CompactSetting compactSetting);
    }
}
