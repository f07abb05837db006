/*
 * Shows a cash drawer session screen in two states. When no session is open, it offers an editable
 * starting cash amount and a start button. When a session has status 1, it shows that session's
 * totals, a collapsible pay in/out history and an end button. A presenter created on attach drives
 * the screen through its callbacks: showBalance fills the starting cash, showSessionSummary sets
 * the open state and the totals, showHistory fills or appends pages of flows, and setInProgress
 * pauses paging. The view fields are bound by the inflating subclass, which then calls setupViews;
 * the callbacks rely on the adapter and rows that setupViews prepares.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentQtyRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerView;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.view.FlowAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import cashdrawer.CashDrawerSessionPresenter;
import cashdrawer.CashDrawerSessionView;

public class DrawerSessionView extends FrameLayout implements CashDrawerSessionView {
    /**
     * Paging starts once the last visible row is within this many rows of the end. With 50 rows
     * loaded, reaching position 45 triggers a load, because 50 <= 45 + 5.
     */
    private final int prefetchThreshold = 5;
    /**
     * Number of flows requested per history page. The offset sent with each request is the number
     * of flows already in the adapter.
     */
    private final int pageSize = 50;
    /**
     * Holds the last balance from showBalance, so the editable starting cash row can show it again
     * whenever the drawer is shown closed.
     */
    private BigDecimal startingCash = BigDecimal.ZERO;
    private FlowAdapter adapter;
    private OnDrawerActionListener listener;

    private CashDrawerSessionPresenter presenter;
    /**
     * Set by the presenter through setInProgress. While it is true, the scroll listener asks for
     * no new page, so scrolling during a load does not send further requests.
     */
    private boolean inProgress;
    /**
     * True only when the last summary had status 1. It selects the layout in updateDrawerState and
     * decides whether the button ends or starts a drawer.
     */
    private boolean drawerOpen;
    private CashDrawerView cashDrawerMainView;
    private CashDrawerSession drawerSession;
    private LinearLayoutManager layoutManager;

    NestedScrollView scrollView;
    View dateLayout;
    TextView dateText;
    OcTitleContentRowView startingCashRow;
    OcTitlePriceEditRowView editStartingCashRow;
    OcTitleContentRowView cashSaleRow;
    OcTitleContentQtyRowView cashSaleShopRow;
    OcTitleContentQtyRowView cashSaleDeliveryRow;
    OcTitleContentRowView cashRefundRow;
    OcTitleContentRowView payInOutRow;
    RecyclerView payInOutList;
    OcTitleContentRowView tipsRow;
    OcTitleContentRowView expectedInDrawerRow;
    OcTitleContentRowView payInOutEntryRow;
    OcTextView endDrawerButton;
    View sessionInfoLayout;
    /**
     * Set once the list height has been fixed, so the list's layout params are replaced only once
     * per view instance.
     */
    private boolean heightCapped;

    public DrawerSessionView(@NonNull Context context) {
        super(context);

        heightCapped = false;
    }

    /**
     * Once more than 50 flows are loaded, the list gets a fixed height of 45 item rows; with a
     * 48-pixel item size that is 2160 pixels. The flag stops later pages from repeating this.
     */
    private void limitListHeight() {
        if (adapter.getItemCount() > 50 && !heightCapped) {
            heightCapped = true;

            // more than 50 entries loaded: fix the list height to 45 rows
            int height = 45 * getContext().getResources().getDimensionPixelSize(R.dimen.oc_item_size);
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(payInOutList.getLayoutParams().width, View.MeasureSpec.EXACTLY);
            lp.height = height;
            payInOutList.setLayoutParams(lp);
        }
    }

    /**
     * The open state shows the date, the session details and the pay in/out entry, and labels the
     * button to end. The closed state shows only the editable starting cash, refilled from
     * startingCash, and labels the button to start.
     */
    private void updateDrawerState() {
        if (drawerOpen) {
            editStartingCashRow.setVisibility(GONE);
            dateLayout.setVisibility(VISIBLE);
            sessionInfoLayout.setVisibility(VISIBLE);
            payInOutEntryRow.setVisibility(VISIBLE);

            endDrawerButton.setVisibility(VISIBLE);
            endDrawerButton.setText(R.string.oc_button_end_drawer);
        } else {
            editStartingCashRow.setVisibility(VISIBLE);
            dateLayout.setVisibility(GONE);
            sessionInfoLayout.setVisibility(GONE);
            payInOutEntryRow.setVisibility(GONE);
            endDrawerButton.setVisibility(VISIBLE);
            endDrawerButton.setText(R.string.oc_button_start_drawer);

            String formattedStartingCash = MoneyFormatter.formatMoneyWithSymbol(startingCash);
            editStartingCashRow.setContent(formattedStartingCash);
        }
    }

    @Override
    public void showHistory(int offset, List<CashDrawerFlow> flows) {
        // Offset 0 is a fresh first page: the list is replaced and collapsed, and the pay in/out
        // row gets an expand arrow only when there are flows. Any other offset appends the next
        // page.
        if (offset == 0) {
            payInOutList.setVisibility(GONE);
            adapter.setFlows(flows);
            if (adapter.getItemCount() > 0) {
                payInOutRow.setTitleDrawables(0, 0, R.drawable.element_icon_list_down, 0);
            } else {
                payInOutRow.setTitleDrawables(0, 0, 0, 0);
            }
        } else {
            adapter.addFlows(flows);
        }

        // Checked after every page, so the height cap applies as soon as the count passes 50.
        limitListHeight();
    }

    void setupViews() {
        // The sub-row titles get a bullet prefix so they read as parts of the total cash sale row
        // above them.
        SpannableStringBuilder builder = new SpannableStringBuilder("•  ").append(getContext().getString(R.string.oc_label_cash_sales_shop));
        cashSaleShopRow.setTitle(builder);
        SpannableStringBuilder deliveryBuilder = new SpannableStringBuilder("•  ").append(getContext().getString(R.string.oc_label_cash_sales_delivery));
        cashSaleDeliveryRow.setTitle(deliveryBuilder);

        // Every amount shows zero until the presenter's first open-session summary fills it in.
        startingCashRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashSaleRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashSaleShopRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashSaleDeliveryRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        cashRefundRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        payInOutRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        tipsRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));
        expectedInDrawerRow.setContent(MoneyFormatter.formatMoneyWithSymbol(BigDecimal.ZERO));

        endDrawerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the drawer is open, this goes to the end-drawer screen with the expected
                // cash. When it is closed, a confirmation dialog appears, and OK submits the
                // amount typed in the starting cash row to the presenter.
                if (drawerOpen) {
                    BigDecimal deliverySales = !TextUtils.isEmpty(drawerSession.deliverySales) ? new BigDecimal(drawerSession.deliverySales) : BigDecimal.ZERO;
                    EndDrawerActivity_.intentBuilder(v.getContext()).expectedInDrawer(drawerSession != null ? drawerSession.expectedCashDecimal : null).start();
                } else {
                    new CommonDialogBuilder(v.getContext())
                            .setMessageRes(drawerOpen ? R.string.oc_button_confirm_end_drawer : R.string.oc_button_confirm_start_drawer)
                            .setPositiveRes(R.string.oc_button_ok)
                            .setNegativeRes(R.string.oc_button_cancel)
                            .setPositiveListener(
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            presenter.submitAmount(editStartingCashRow.getPrice());
                                        }
                                    })
                            .setPositiveColor(R.color.oc_new_green)
                            .build()
                            .show();
                }
            }
        });

        // The layout manager is kept in a field because the scroll listener reads its item count
        // and last visible position.
        layoutManager = new LinearLayoutManager(getContext());
        payInOutList.setLayoutManager(layoutManager);
        OcDividerItemDecoration decoration = new OcDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL, false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        payInOutList.addItemDecoration(decoration);

        adapter = new FlowAdapter(getContext());
        payInOutList.setAdapter(adapter);
        payInOutList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // skip while a load is still in progress
                if (inProgress) {
                    return;
                }

                // near the end of the list: load the next page
                if (totalItemCount <= (lastVisibleItem + prefetchThreshold)) {
                    presenter.loadHistory(drawerSession.clientId, adapter.getItemCount(), pageSize);
                }
            }
        });

        // A tap toggles the history list and its up/down arrow. When there are no flows, the tap
        // only clears the arrow.
        payInOutRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemCount() > 0) {
                    if (payInOutList.getVisibility() == VISIBLE) {
                        payInOutList.setVisibility(GONE);
                        payInOutRow.setTitleDrawables(0, 0, R.drawable.icon_list_down, 0);
                    } else {
                        payInOutList.setVisibility(VISIBLE);
                        payInOutRow.setTitleDrawables(0, 0, R.drawable.icon_list_up, 0);
                    }
                } else {
                    payInOutRow.setTitleDrawables(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void retry() {
        // Retry is passed to the host through the listener. Nothing happens when no listener is
        // set.
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void showSessionSummary(CashDrawerSession session) {
        drawerSession = session;
        // A null session or any status other than 1 counts as closed. In that case the totals
        // below are left unchanged.
        drawerOpen = drawerSession != null && drawerSession.status == 1;
        updateDrawerState();

        if (drawerOpen) {
            // The start time is multiplied by 1000 to turn seconds into milliseconds before it is
            // formatted as a Buddhist-era date.
            dateText.setText(DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, session.startime * 1000L));

            String formattedStartingCash = MoneyFormatter.formatMoneyWithSymbol(session.startCashDecimal);
            startingCashRow.setContent(formattedStartingCash);
            // The total cash-sale row is the sum of the shop's and the delivery cash sales, and the
            // two sub-rows show those same parts. Example: 70 + 30 shows 100.
            String formattedCashSale = MoneyFormatter.formatMoneyWithSymbol(session.salesDecimal.add(session.deliverySalesDecimal));
            cashSaleRow.setContent(formattedCashSale);
            String formattedCashSaleShop = MoneyFormatter.formatMoneyWithSymbol(session.salesDecimal);
            cashSaleShopRow.setContent(formattedCashSaleShop);
            String formattedCashSaleDelivery = MoneyFormatter.formatMoneyWithSymbol(session.deliverySalesDecimal);
            cashSaleDeliveryRow.setContent(formattedCashSaleDelivery);
            // Refunds are shown negated, as money out of the drawer.
            String formattedcashRefund = MoneyFormatter.formatMoneyWithSymbol(session.refundDecimal.negate());
            cashRefundRow.setContent(formattedcashRefund);
            String formattedPayInOut = MoneyFormatter.formatMoneyWithSymbol(session.payInOutDecimal);
            payInOutRow.setContent(formattedPayInOut);
            String formattedCashTips = MoneyFormatter.formatMoneyWithSymbol(session.tipsDecimal);
            tipsRow.setContent(formattedCashTips);
            String formattedExpectedInDrawer = MoneyFormatter.formatMoneyWithSymbol(session.expectedCashDecimal);
            expectedInDrawerRow.setContent(formattedExpectedInDrawer);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component the presenter cannot be injected, so nothing is loaded on this
        // attach.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        // The presenter is created and injected only once and is reused on later attaches. Each
        // attach calls refresh to reload the data.
        if (presenter == null) {
            presenter = new CashDrawerSessionPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }

        presenter.refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unsubscribing on detach stops callbacks from reaching a detached view. The presenter is
        // still null if the host component was missing on every attach.
        if (presenter != null) {
            presenter.unsubscribe2();
        }
    }

    @Override
    public void showBalance(BigDecimal balance) {
        // Stored so that updateDrawerState can show this balance again whenever the drawer is
        // shown closed.
        startingCash = balance;
        String formattedStartingCash = MoneyFormatter.formatMoneyWithSymbol(balance);
        editStartingCashRow.setContent(formattedStartingCash);
    }

    @Override
    public void setInProgress(boolean inProgress) {
        // The value is also mirrored to the containing cash drawer view's loading indicator, when
        // one has been set.
        this.inProgress = inProgress;
        if (cashDrawerMainView != null) {
            cashDrawerMainView.setLoading(inProgress);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // When enabled, the shop and delivery sub-rows collapse, and tapping the cash sale row
        // toggles them along with its arrow. When disabled, only the tap handler is removed and
        // the sub-rows stay as they are.
        if (enabled) {
            cashSaleShopRow.setVisibility(GONE);
            cashSaleDeliveryRow.setVisibility(GONE);
            cashSaleRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
            cashSaleRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cashSaleShopRow.getVisibility() == GONE) {
                        cashSaleShopRow.setVisibility(VISIBLE);
                        cashSaleDeliveryRow.setVisibility(VISIBLE);
                        cashSaleRow.setContentDrawables(0, 0, R.drawable.element_icon_list_up, 0);
                    } else {
                        cashSaleShopRow.setVisibility(GONE);
                        cashSaleDeliveryRow.setVisibility(GONE);
                        cashSaleRow.setContentDrawables(0, 0, R.drawable.element_icon_list_down, 0);
                    }
                }
            });
        } else {
            cashSaleRow.setOnClickListener(null);
        }
    }

    /**
     * Called from the click handler that the subclass binds to the pay in/out entry row.
     */
    void openPayInOut() {
        DrawerPayInOutActivity_.intentBuilder(getContext()).start();
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setCashDrawerMainView(CashDrawerView cashDrawerMainView) {
        this.cashDrawerMainView = cashDrawerMainView;
    }

    public void setListener(OnDrawerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive the retry request passed on by retry.
     */
    public interface OnDrawerActionListener {
        void onAction();
    }
}
