/*
 * Shows the subscription settings page with two tabs: the current plan, with expiry date and
 * status, and a payment history table. On its first attach to a window it creates a
 * ProductListPresenter, injects it and loads the current plan, which comes back through
 * showCurrentPlan. Opening the history tab builds the table on first use and asks the presenter
 * for the change list. That list returns through showProductList and is turned into rows by
 * buildRows. setupHeaders must run before the history tab is first shown, because the table
 * headers are taken from it.
 */
package com.ixtefen.android.ocha.presentation.view.setting.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.report.SessionState;
import app.subscription.SubscriptionV2Change;
import app.subscription.SubscriptionV2Data;
import app.subscription4.ProductListPresenter;
import app.subscription4.ProductListView;
import app.ui2.BooleanCallback;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.SubscriptionV2ChangeSource;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableView;
import com.ixtefen.android.ocha.presentation.view.setting.SettingLoader;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscriptionTabView extends FrameLayout implements ProductListView {

    OcTextView currentPlanTab;

    View currentPlanLayout;

    OcTitleContentRowView expiryDateRow;

    OcTitleContentRowView statusRow;

    OcTextView paymentHistoryTab;

    ReportTableView paymentHistoryLayout;

    private ProductListPresenter presenter;
    /**
     * Relative widths of the date, plan and expiry columns; the list size gives the column count
     * of three.
     */
    private static final List<Float> columnWeights = Arrays.asList(3f, 4f, 3f);
    /**
     * Scratch list that buildRows rebuilds and showProductList then adds into the adapter.
     */
    private List<List<String>> rows = new ArrayList<>();
    private List<String> headers;
    private PaymentHistoryAdapter historyAdapter = null;
    private boolean inProgress;
    /**
     * Null until setSettingLoader is called, which is why setInProgress checks it.
     */
    private SettingLoader settingLoader;

    public SubscriptionTabView(Context context) {
        this(context, null, R.style.oc_dialog_content_container);
    }

    public SubscriptionTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void openPlanSelector() {
        SubscriptionPlanActivity_.createIntentBuilder(getContext()).start();
    }

    void showCurrentPlanTab() {
        currentPlanTab.setSelected(true);
        paymentHistoryTab.setSelected(false);

        // Both tab methods give the selected tab the medium font and the other tab the regular
        // font.
        currentPlanTab.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_medium));
        paymentHistoryTab.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));

        currentPlanLayout.setVisibility(VISIBLE);
        paymentHistoryLayout.setVisibility(GONE);
    }

    void showPaymentHistoryTab() {
        currentPlanTab.setSelected(false);
        paymentHistoryTab.setSelected(true);
        currentPlanTab.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));
        paymentHistoryTab.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_medium));

        currentPlanLayout.setVisibility(GONE);
        paymentHistoryLayout.setVisibility(VISIBLE);

        // the history table is set up lazily on first display
        if (historyAdapter == null) {
            historyAdapter = new PaymentHistoryAdapter();
            historyAdapter.setColumnWidths(columnWeights.size(), columnWeights);
            paymentHistoryLayout.setColumns(columnWeights.size(), columnWeights, headers);
            paymentHistoryLayout.setAdapter(historyAdapter);
        }
        // The list reloads on every visit to this tab. presenter must exist by then, and
        // onAttachedToWindow creates it.
        rows.clear();
        presenter.loadProductList();
    }
    @Override
    public void showCurrentPlan(SubscriptionV2Data data) {
        if (data != null) {
            // getExpiry is in seconds. Multiplying by 1000L in long arithmetic gives milliseconds
            // without int overflow, e.g. 1700000000 becomes 1700000000000.
            expiryDateRow.setContent(DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat, data.getExpiry() * 1000L));
            // The status is read from the session's login response, not from data.
            if (SessionState.getLoginResponse().subscription.isActive())
                statusRow.setContent(R.string.oc_subscription_expired);
            else
                statusRow.setContent(R.string.oc_subscription_normal);
        }
    }

    void setupHeaders() {
        // Header strings come from the application context, in the same order as columnWeights.
        headers = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_date),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_plan),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_expiry_date)
        );
        showCurrentPlanTab();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard creates the presenter only once. After a detach and reattach the same
        // presenter is kept, and loadCurrentPlan is not called again.
        if (presenter != null) return;
        presenter = new ProductListPresenter(this);
        OchaApp.getInstance().getHostComponent().inject(presenter);
        presenter.loadCurrentPlan();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes but keeps the presenter reference, so a later attach skips creating a new
        // one.
        if (presenter != null)
            presenter.unsubscribe2();
    }

    /**
     * Turns changes into rows of date added, reason and new expiry. A POS mall change gets the
     * subscription label filled with the expiry change and unit label, e.g. 1 and a unit label of
     * month give "1-month", plus the promotion label when flagged. A manual adjustment gets a
     * fixed label, and any other change type is skipped. A null history leaves rows empty.
     */
    private void buildRows(List<SubscriptionV2Change> history) {

        rows.clear();
        if(history == null)
            return;

        for(SubscriptionV2Change data: history) {

            String reason = null;

            if(data.getChangeType() == SubscriptionV2ChangeSource.SUBSCRIPTION_V2_CHANGE_SOURCE_POS_MALL.id) {
                reason = String.format(getContext().getString(R.string.oc_label_x_subscription)
                        , data.getExpiryChange() + "-" + CommonHelper.getSubscriptionChangeLabel(getContext(), data.getExpiryChangeUnit()));
                if(data.isPromotion())
                    reason += " " + getContext().getString(R.string.oc_label_promotion);

            } else if(data.getChangeType() == SubscriptionV2ChangeSource.SUBSCRIPTION_V2_CHANGE_MANUAL_ADJUST.id)
                reason = getContext().getString(R.string.oc_label_expiry_adjustment);
            else
                continue;

            rows.add(Arrays.asList(
                    DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat, data.getAddTime()),
                    reason,
                    DateTimeUtils.formatDateBuddhist(DialogHelper2.dateDashFormat, data.getExpiryAfter() * 1000L)
            ));
        }
    }

    @Override
    public void setInProgress(boolean flag) {
        this.inProgress = flag;
        if(settingLoader != null)
            settingLoader.setSaveEnabled(flag);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void showError(Throwable throwable) {
        SettingViewUtils.showError(this, throwable);
    }

    @Override
    public void onViewShown() {

    }

    @Override
    public void setSettingSaveListener(BooleanCallback onSaveClickCallback) {
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        this.settingLoader = settingLoader;
        // The loader's control is disabled straight away, since setSettingSaveListener ignores
        // save callbacks for this view.
        settingLoader.setEnabled(false);
    }

    @Override
    public void showProductList(List<SubscriptionV2Change> list) {
        // Clears the adapter, rebuilds rows and adds them back, so the table shows only the latest
        // list. historyAdapter is created by showPaymentHistoryTab before it calls
        // loadProductList.
        historyAdapter.clearRows();
        buildRows(list);
        historyAdapter.addRows(rows);
    }
}
