/*
 * Shows one cash drawer session in detail and, for a session that is still open, lets the user
 * enter the counted cash. init wires the rows, the action bar and the pay-in/out list, then asks
 * the presenter to start the session. The presenter fills and closes the screen by calling back
 * through showSession, showActivities, setLoading and showPrintPrompt. Pay-in/out entries arrive
 * in pages of pageSize: the first batch replaces the list and later batches are appended as the
 * user scrolls. sessionId and showRecordCashDelivery must be set before init runs, because init
 * reads both.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentQtyRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.view.FlowAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.cashdrawer2.CashDrawerPresenter;
import app.cashdrawer2.CashDrawerView;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.mvp.BasePresenter;

import java.math.BigDecimal;
import java.util.List;

public class DrawerSessionDetailActivity extends EditTextHelperActivity implements CashDrawerView {

    /**
     * Client id of the session to show; when it is null, init starts no session and the print
     * action does nothing.
     */
    String sessionId;

    /**
     * When true, the cash sale total can be expanded into shop and delivery sub-rows; when false,
     * those two rows stay hidden and the total row has no click handler.
     */
    boolean showRecordCashDelivery;

    OcActionBar actionBar;

    View loadingSpinner;

    NestedScrollView scrollView;

    OcTitleContentRowView startOfDrawerRow;

    OcTitleContentRowView endOfDrawerRow;

    OcTitleContentRowView startingCashRow;

    OcTitleContentRowView cashSaleRow;

    OcTitleContentQtyRowView cashSaleShopRow;

    OcTitleContentQtyRowView cashSaleDeliveryRow;

    OcTitleContentRowView cashRefundRow;

    OcTitleContentRowView payInOutRow;

    RecyclerView payInOutList;

    OcTitleContentRowView tipsRow;

    OcTitleContentRowView expectedInDrawerRow;

    OcTitleContentRowView actualInDrawerRow;

    OcTitleContentRowView differenceRow;

    OcTitlePriceEditRowView actualInDrawerEdit;

    OcTextView saveButton;

    OcTextView saveAndPrintButton;

    private LinearLayoutManager layoutManager;
    private CashDrawerPresenter presenter;
    private FlowAdapter flowAdapter;

    /**
     * How many rows from the end of the list trigger a request for the next page.
     */
    private final int scrollThreshold = 5;
    /**
     * Rows requested per page; it is also the item count beyond which the list is given a fixed
     * height.
     */
    private final int pageSize = 50;

    /**
     * Becomes true once the fixed height has been applied, so resizeRecyclerView changes the
     * height at most once.
     */
    private boolean listResized = false;

    /**
     * Needs a navigation controller; without one it returns before the presenter is created, so
     * presenter stays null and no listeners or default values are set.
     */
    void init() {

        if (getNavigationController() == null) {
            return;
        }

        presenter = new CashDrawerPresenter(this);
        // Permissions are handed to the presenter before any session is requested from it.
        getNavigationController().onPermissionsLoaded(presenter);
        if(sessionId != null)
            presenter.startSession(sessionId);

        // Each sub-row title gets a bullet and two spaces so it reads as a child of the cash sale
        // row.
        SpannableStringBuilder ssb = new SpannableStringBuilder("\u2022  " + getString(R.string.oc_label_cash_sales_shop));
        cashSaleShopRow.setTitle(ssb);

        SpannableStringBuilder ssb2 = new SpannableStringBuilder("\u2022  " + getString(R.string.oc_label_cash_sales_delivery));
        cashSaleDeliveryRow.setTitle(ssb2);

        cashSaleShopRow.setVisibility(showRecordCashDelivery ? View.VISIBLE : View.GONE);
        cashSaleDeliveryRow.setVisibility(showRecordCashDelivery ? View.VISIBLE : View.GONE);

        // Every amount starts at zero in the app's money format until showSession replaces it.
        cashSaleRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashSaleShopRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashSaleDeliveryRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashRefundRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        payInOutRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        tipsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        actualInDrawerEdit.setHint(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        actualInDrawerEdit.setTitleTextColor(getResources().getColor(R.color.oc_new_green));

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            // The second argument is true for any app language other than "en", and the last
            // argument is false here, whereas submitSession passes true.
            private Void printSessionReceipt() {
                if (sessionId != null) {
                    presenter.printReceipt(sessionId, !"en".equals(OchaApp.getInstance().getLanguage()), false);
                }
                return null;
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onActionClick() {
                // Printing goes through a Bluetooth scan permission request, and
                // printSessionReceipt runs from the callback passed to it.
                PermissionUtils.requestBluetoothScan(DrawerSessionDetailActivity.this, () -> printSessionReceipt(), null);
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });
        actionBar.showActionImage();

        layoutManager = new LinearLayoutManager(this);
        payInOutList.setLayoutManager(layoutManager);

        OcDividerItemDecoration dividerItemDecoration = new OcDividerItemDecoration(this, LinearLayoutManager.VERTICAL, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        payInOutList.addItemDecoration(dividerItemDecoration);

        flowAdapter = new FlowAdapter(this);
        payInOutList.setAdapter(flowAdapter);

        // Load the next page when the list is scrolled close to its end
        payInOutList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 50 items loaded and the last visible item at position 45, 45 + 5 =
                // 50 and 50 <= 50, so it requests offset 50 with size 50. This check runs on every
                // scroll event.
                if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + scrollThreshold) {
                    presenter.loadActivities(flowAdapter.getItemCount(), pageSize);
                }
            }
        });

        // A tap toggles the list and flips the arrow only when the adapter holds entries; when it
        // holds none, the arrow is removed instead.
        payInOutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowAdapter.getItemCount() > 0) {
                    if (payInOutList.getVisibility() == View.VISIBLE) {
                        payInOutList.setVisibility(View.GONE);
                        payInOutRow.setContentDrawables(0,0, R.drawable.element_icon_list_down, 0);
                    } else {
                        payInOutList.setVisibility(View.VISIBLE);
                        payInOutRow.setContentDrawables(0,0, R.drawable.element_icon_list_up, 0);
                    }
                } else {
                    payInOutRow.setContentDrawables(0,0, 0, 0);
                }
            }
        });

        // The sub-rows were made visible above for this case and are hidden again here, so the
        // breakdown starts collapsed with a down arrow; each tap on the cash sale row then toggles
        // both sub-rows together.
        if(showRecordCashDelivery) {
            cashSaleShopRow.setVisibility(View.GONE);
            cashSaleDeliveryRow.setVisibility(View.GONE);
            cashSaleRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
            cashSaleRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cashSaleShopRow.getVisibility() == View.GONE) {
                        cashSaleShopRow.setVisibility(View.VISIBLE);
                        cashSaleDeliveryRow.setVisibility(View.VISIBLE);
                        cashSaleRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
                    } else {
                        cashSaleShopRow.setVisibility(View.GONE);
                        cashSaleDeliveryRow.setVisibility(View.GONE);
                        cashSaleRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
                    }
                }
            });
        } else {
            // Without the breakdown, the cash sale row is not clickable.
            cashSaleRow.setOnClickListener(null);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * A non-empty count is sent through submitCashMovementSilently with the parsed price, and the
     * screen stays open; an empty field just closes the screen without saving.
     */
    void saveOrFinish() {
        if(!TextUtils.isEmpty(actualInDrawerEdit.getContent()))
            presenter.submitCashMovementSilently(actualInDrawerEdit.getPrice());
        else
            finish();
    }

    @SuppressLint("MissingPermission")
    void submitSessionWithPermission() {
        PermissionUtils.requestBluetoothScan(this, () -> submitSession(), null);
    }

    /**
     * With a count entered, it submits the movement with the print flag true; otherwise it only
     * prints the session. Both calls pass true for the language flag when the language is not
     * "en". It returns null to fit the callback type.
     */
    private Void submitSession() {
        if (!TextUtils.isEmpty(actualInDrawerEdit.getContent())) {
            presenter.submitCashMovement(actualInDrawerEdit.getPrice(), true, !"en".equals(OchaApp.getInstance().getLanguage()));
        } else {
            presenter.printReceipt(sessionId, !"en".equals(OchaApp.getInstance().getLanguage()), true);
        }
        return null;
    }

    @Override
    public void setLoading(boolean loading) {
        loadingSpinner.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSession(CashDrawerSession session) {
        // Multiplying by 1000L turns the stored times into milliseconds using long arithmetic;
        // they are then formatted with the Buddhist-era date formatter.
        startOfDrawerRow.setContent(DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, session.startime * 1000L));
        endOfDrawerRow.setContent(DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, session.endtime * 1000L));
        startingCashRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.startCashDecimal));
        // The total is shop plus delivery sales: 100 + 50 shows 150, while the sub-rows show 100
        // and 50.
        cashSaleRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.salesDecimal.add(session.deliverySalesDecimal)));
        cashSaleShopRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.salesDecimal));
        cashSaleDeliveryRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.deliverySalesDecimal));
        // Refunds are negated for display, so a refund of 20 shows as -20.
        cashRefundRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.refundDecimal.negate()));
        payInOutRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.payInOut));
        tipsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.tips));
        expectedInDrawerRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.expectedCashDecimal));
        // An unclosed session shows the editable count field and both save buttons; any other
        // status shows the recorded count and the difference as read-only rows.
        if (session.status == CashSessionStatus.CASH_DRAWER_UNCLOSED.id) {
            actualInDrawerEdit.setVisibility(View.VISIBLE);
            actualInDrawerRow.setVisibility(View.GONE);
            differenceRow.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            saveAndPrintButton.setVisibility(View.VISIBLE);
        } else {
            actualInDrawerEdit.setVisibility(View.GONE);
            actualInDrawerRow.setVisibility(View.VISIBLE);
            differenceRow.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            saveAndPrintButton.setVisibility(View.GONE);

            // The null check is on actualCash, but the value shown is actualCashDecimal.
            if (session.actualCash != null) {
                actualInDrawerRow.setContent(MoneyFormatter.formatMoneyWithSymbol(session.actualCashDecimal));
            }

            if (session.actualCashDecimal != null && session.expectedCashDecimal != null) {
                // Actual minus expected: counting 950 against an expected 1000 shows -50.
                BigDecimal subtraction = session.actualCashDecimal.subtract(session.expectedCashDecimal);
                differenceRow.setContent(MoneyFormatter.formatMoneyWithSymbol(subtraction));
            }
        }
    }

    @Override
    public void showActivities(int flowType, List<CashDrawerFlow> flows) {
        // 0 replaces the list, anything else appends a page
        if (flowType == 0) {
            // After a fresh list arrives, the list starts collapsed, and the row shows a down
            // arrow only when there are entries to expand.
            flowAdapter.setFlows(flows);
            payInOutList.setVisibility(View.GONE);
            if (flows != null && flows.size() > 0) {
                payInOutRow.setContentDrawables(0,0, R.drawable.element_icon_list_down, 0);
            } else {
                payInOutRow.setContentDrawables(0,0, 0, 0);
            }
        } else {
            flowAdapter.addFlows(flows);
        }

        // Runs after every batch, but listResized limits the height change to one time.
        resizeRecyclerView();
    }

    @Override
    public void showPrintPrompt() {
        // Reports RESULT_OK to the screen that launched this one for a result, then closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    // Gives the list a fixed height once it holds more than one page
    private void resizeRecyclerView() {
        // Example: once a page takes the count past 50, the height becomes 45 rows times the item
        // dimension, such as 45 × 48 px = 2160 px, and later pages keep that height.
        if (flowAdapter.getItemCount() > pageSize && !listResized) {
            listResized = true;
            int displayedRows = pageSize - 5;
            int rowHeight = getResources().getDimensionPixelSize(R.dimen.oc_item_size);
            int sizeInPixels = displayedRows * rowHeight;

            // The width is copied from the current params; the height given to the constructor is
            // replaced on the following line.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    payInOutList.getLayoutParams().width,
                    View.MeasureSpec.EXACTLY
            );
            layoutParams.height = sizeInPixels;
            payInOutList.setLayoutParams(layoutParams);
        }
    }
}
