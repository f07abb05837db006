/*
 * Shows a list of cash drawer tabs and swaps a single detail view into detailContainer when a tab
 * is picked. init creates a CashDrawerPresenter and asks it to load settings. The presenter
 * answers through CashDrawerView calls such as updateTabs, updateDrawerFeatures and setLoading,
 * and the activity reads the presenter's cached flags whenever it builds a detail view. detailView
 * and detailChildView hold the view last built, so later presenter callbacks can push new state
 * into it after checking its type. Tab changes are ignored while the loading spinner is visible.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cashdrawer.CashDrawerSessionView;
import app.cashdrawer.setting.CashDrawerSettingContract;
import app.cashdrawer.setting.CashDrawerSettingView;
import app.cashdrawer.setting.InflatedCashDrawerSettingView;
import app.mvp.BasePresenter;
import stickyheader.CachedStickyHeader;
import app.ui.sticky.CategoryItem;
import app.ui.sticky.PlainLabelBinder;
import tracking.TrackingPage;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory.DrawerSessionInflatedView;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerSessionView;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.InflatedDrawerSessionView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class CashDrawerActivity extends EditTextHelperActivity implements CashDrawerView {

    RecyclerView tabList;
    OcActionBar actionBar;
    FrameLayout detailContainer;
    View loadingSpinner;

    private StickyHeaderViewAdapter tabAdapter;
    private View detailView;
    private CashDrawerChildView detailChildView;
    private CashDrawerPresenter presenter;

    /**
     * Used by the back button and by the drawer session view's action listener to leave the
     * screen.
     */
    void closeScreen() {
        finish();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public TrackingPage getTrackingScreen() {
        return new TrackingPage("ocha_pos_cash_drawer_tab", null, null);
    }

    /**
     * Must run after tabList has been bound, since it sets the adapter on it. Without a navigation
     * controller it returns before the presenter is created, so presenter stays null. The final
     * loadSettings call drives the first updateTabs, which picks the initial tab.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }
        presenter = new CashDrawerPresenter(this);
        getNavigationController().addPresenter(presenter);

        // Tab rows are drawn by PlainLabelBinder, and clicks on any item that is not a
        // CategoryItem are ignored.
        tabAdapter = new StickyHeaderViewAdapter().registerBinder(new PlainLabelBinder());
        tabList.setLayoutManager(new LinearLayoutManager(this));
        tabAdapter.setOnItemClickListener(new StickyHeaderViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CachedStickyHeader item, int position) {
                if (item instanceof CategoryItem) {
                    CategoryItem tab = (CategoryItem) item;
                    showTab(tab);
                }
            }
        });

        tabList.setAdapter(tabAdapter);
        presenter.loadSettings();
    }

    /**
     * Each constant's id is the CategoryItem name used for its tab. fromId maps a clicked item's
     * name back to a constant by exact equals and returns null when nothing matches.
     */
    private enum TabViewType {
        DRAWER_SESSION("Drawer Session"),
        DRAWER_HISTORY("Drawer History"),
        CASH_DRAWER_SETTING("Cash Drawer Setting");

        private final String mId;

        TabViewType(String id) {
            mId = id;
        }

        public static TabViewType fromId(String id) {
            for (TabViewType value : TabViewType.values()) {
                if (value.getId().equals(id)) {
                    return value;
                }
            }
            return null;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * Removes the previous detail view and creates a new one for the picked tab, seeding it from
     * the presenter's cached flags. It adds the view at index 0 of detailContainer, gives it this
     * activity as its main view and hides the soft keyboard.
     */
    private void showTab(CategoryItem categoryItem) {
        // The spinner's visibility, set by setLoading, acts as the busy flag here.
        if (loadingSpinner.getVisibility() == View.VISIBLE) {
            return;
        }
        detailContainer.removeView(detailView);
        CashDrawerActivity.TabViewType viewType = TabViewType.fromId(categoryItem.getName());
        // An unknown name returns here, after the old view has already been removed from the
        // container.
        if (viewType == null) return;
        actionBar.setTitle(categoryItem.getLabel());
        switch (viewType) {
            case CASH_DRAWER_SETTING:
                CashDrawerSettingView cashDrawerSettingView = InflatedCashDrawerSettingView.create(this);
                detailView = cashDrawerSettingView;
                cashDrawerSettingView.setCashManagementEnabled(presenter.isCashManagementEnabled());
                cashDrawerSettingView.setCashDeliveryState(presenter.isFoodyActive(), presenter.isCashDeliveryEnabled());
                detailChildView = cashDrawerSettingView;
                break;
            case DRAWER_SESSION:
                DrawerSessionView view = InflatedDrawerSessionView.create(this);
                // Submitting is allowed only when Foody is active and cash delivery is enabled;
                // updateDrawerFeatures applies the same rule later.
                view.setSubmitEnabled(presenter.isFoodyActive() && presenter.isCashDeliveryEnabled());
                view.setListener(new DrawerSessionView.OnDrawerActionListener() {
                    @Override
                    public void onAction() {
                        closeScreen();
                    }
                });
                detailView = view;
                detailChildView = view;
                break;
            case DRAWER_HISTORY:
                // The history tab uses the DrawerSessionView type from the drawerhistory package,
                // not the imported drawersession one, hence the full name.
                com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory.DrawerSessionView historyView = DrawerSessionInflatedView.build(this);
                historyView.showPrinting(presenter.isFoodyActive());
                detailView = historyView;
                detailChildView = historyView;
                break;
        }
        if (detailView != null) {
            detailContainer.addView(detailView, 0);
        }

        if (detailChildView != null) {
            detailChildView.setCashDrawerMainView(this);
        }
        CommonHelper.hideSoftKeyboard(getCurrentFocus());
    }

    @Override
    public void updateTabs(boolean showDrawerFeaturesEnabledTabs) {
        List<CategoryItem> tabs = new ArrayList<>();
        if (showDrawerFeaturesEnabledTabs) {
            tabs.add(new CategoryItem(TabViewType.DRAWER_SESSION.getId(), 2131231597, 2131231596, getString(R.string.oc_title_drawer_session)));
            tabs.add(new CategoryItem(TabViewType.DRAWER_HISTORY.getId(), 2131231605, 2131231604, getString(R.string.oc_title_drawer_history)));
        }
        tabs.add(new CategoryItem(TabViewType.CASH_DRAWER_SETTING.getId(), 2131231625, 2131231620, getString(R.string.oc_title_cash_drawer_setting)));
        tabAdapter.replaceItems(tabs);
        if (detailView == null) {
            showTab(tabs.get(0));
        } else {
            // a detail view is already shown: keep the settings tab (always the last one) selected
            tabAdapter.setSelectedPosition(tabs.size() - 1);
            // When the settings view is shown, its cash management switch is set to the value the
            // presenter passed in, which is the cached old value after a failed or offline switch.
            if (detailView instanceof CashDrawerSettingContract) {
                ((CashDrawerSettingContract) detailChildView).setCashManagementEnabled(showDrawerFeaturesEnabledTabs);
            }
        }
    }

    @Override
    public void updateDrawerFeatures(boolean isFoodyActive, boolean isDeliveryOrderEnabled) {
        if (detailView instanceof CashDrawerSettingContract) {
            ((CashDrawerSettingContract) detailChildView).setCashDeliveryState(isFoodyActive, isDeliveryOrderEnabled);
        }
        if (detailView instanceof CashDrawerSessionView) {
            ((CashDrawerSessionView) detailChildView).setSubmitEnabled(isFoodyActive && isDeliveryOrderEnabled);
        }
        if (detailView instanceof app.cashdrawer2.DrawerSessionView) {
            ((app.cashdrawer2.DrawerSessionView) detailChildView).showPrinting(isFoodyActive);
        }
    }

    /**
     * Handles the result of a launch with request code 4097 (routed from CashDrawerActivity_). It
     * acts only while the shown view is an app.cashdrawer2.DrawerSessionView: it shows the retry
     * prompt on RESULT_OK, then the empty state for any result.
     */
    void onDrawerActivityResult(int resultCode) {
        if (detailView instanceof app.cashdrawer2.DrawerSessionView) {
            if (resultCode == RESULT_OK) {
                ((app.cashdrawer2.DrawerSessionView) detailView).showRetryPrompt();
            }
            ((app.cashdrawer2.DrawerSessionView) detailView).showEmptyState();
        }
    }

    @Override
    public void setDeliveryOrderEnabled(boolean enabled) {
        if (enabled) {
            // a device is already set to receive delivery orders, ask before changing it
            if (presenter.getDeliveryDeviceId() != 0L) {
                // Continue applies the change. Not now re-sends the presenter's unchanged state to
                // the shown view, so the view shows the setting that is still in force.
                DialogHelper2.showCustomDialog(this, 0, null, R.string.oc_label_record_cash_from_delivery_setting_warning, null,
                        null, R.string.oc_button_continue, 0, 0, R.string.oc_button_not_now, R.color.oc_new_green, R.font.roboto_medium,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.setDeliveryOrderEnabled(true);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.refreshDrawerFeatures();
                            }
                        });
            } else {
                presenter.setDeliveryOrderEnabled(true);
            }
        } else {
            presenter.setDeliveryOrderEnabled(false);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (!isLoading)
            recordResumeTime();

        loadingSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchCashDrawerManagement(boolean enable) {
        presenter.switchCashDrawerManagement(enable);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
