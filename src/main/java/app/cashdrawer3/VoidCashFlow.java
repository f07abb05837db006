/*
 * Builds the cash drawer flows that reverse an order's cash effects when the order is voided.
 * setOrder must be called first. buildVoidFlow then derives up to three flows: the cash part of
 * the payable amount, an adjustment for successful cash refunds, and a reversal of the tips. The
 * non-empty list is handed to the injected CashFlowTask and saved through its observable, and only
 * the first emission of that observable is passed on. A single null is emitted when the order, its
 * detail or its voided identity is missing, or when no flow qualifies.
 */
package app.cashdrawer3;

import app.report.AppLog;
import app.report.SessionState;
import app.report.TimeUtils;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderIdentity;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;

import rx.Observable;
import rx.functions.Func1;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 保存【作废】订单时的现金流水
 *
 */
public class VoidCashFlow extends BaseTask<CashDrawerSession> {

    /**
     * The CashFlowTask is shared state, and each build overwrites its flows with setFlows before
     * building its observable.
     */
    protected VoidCashFlow(CashFlowTask cashFlowRepo, BackgroundExecutor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.cashFlowRepo = cashFlowRepo;
    }

    private OrderDraft order;
    private CashFlowTask cashFlowRepo;

    @Override
    protected Observable<CashDrawerSession> buildObservable() {
        if (order != null && order.detail != null) {
            return buildVoidFlow().take(1);// only one
        }
        return Observable.just(null);
    }

    private Observable<CashDrawerSession> buildVoidFlow() {
        // Working inside concatMap keeps every early exit as a null emission within the stream.
        return Observable.just(order).concatMap(new Func1<OrderDraft, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(OrderDraft orderDraft) {
                AppLog.debug("%s CashDrawer--[Void]-- start ", Thread.currentThread().getName());
                OrderBundle orderBundle = orderDraft.detail;
                OrderIdentity voided = orderBundle.voided;

                // Without a voided identity there is no order id to attach the flows to, so
                // nothing is recorded.
                if (voided == null) {
                    AppLog.debug(" CashDrawer--[Void]-- no need to add this cash void flow with invalid Voids...");
                    return Observable.just(null);
                }
                List<CashDrawerFlow> flows = new ArrayList<>();

                // 作废订单的现金（原始支付）
                BigDecimal voidCashAmount = orderDraft.moneyPayable;

                // 调整作废订单的部分支付
                if (orderBundle.payments != null) {
                    // The calculation starts from moneyPayable and subtracts every non-cash method
                    // among the non-point methods, leaving the cash part. A payable amount of 100
                    // with a card payment of 60 gives 40. Methods whose moneyToPay is null are
                    // skipped.
                    for (OrderPayment payment : orderDraft.detail.payments) {
                        List<OrderPaymentMethod> methods = payment.getNonPointMethods();
                        if (methods != null) {
                            for (OrderPaymentMethod method : methods) {
                                if (method.type != OrderPaymentType.PAY_CASH.id && method.moneyToPay != null) {
                                    voidCashAmount = voidCashAmount.subtract(method.moneyToPay);
                                }
                            }
                        }
                    }
                }

                // Only a positive cash remainder makes the void flow. If the non-cash methods
                // cover the whole amount or more, no flow is added.
                if (voidCashAmount.compareTo(BigDecimal.ZERO) > 0) {
                    CashDrawerFlow flow = new CashDrawerFlow();
                    flow.type = CashFlowType.DRAWER_ACT_VOID_ORDER.id;
                    flow.drawerSessionId = null;
                    flow.relatedOrderId = voided.orderId;
                    flow.userId = SessionState.getShopId();
                    flow.amount = String.valueOf(voidCashAmount);
                    flow.amountDecimal = voidCashAmount;
                    flow.clientime = TimeUtils.nowSeconds();

                    flows.add(flow);
                }

                // 作废【现金】退款的调整金额
                BigDecimal cashRefundedAmount = BigDecimal.ZERO;
                if (orderBundle.refunds != null) {
                    for (OrderRefundRecord record : orderBundle.refunds) {
                        // Only successful cash refunds count, and each one is subtracted from
                        // zero, so refunds of 5 and 3 give -8.
                        if (record.paymentType == OrderPaymentType.PAY_CASH.id
                                && record.status == OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id) {
                            cashRefundedAmount = cashRefundedAmount.subtract(record.refundedValue);
                        }
                    }
                }

                // A negative total makes a CASH_REFUND flow with amount "-8". This flow sets
                // allowNegative and dirty, neither of which the void flow above sets.
                if (cashRefundedAmount.compareTo(BigDecimal.ZERO) < 0) {
                    CashDrawerFlow flow = new CashDrawerFlow();
                    flow.type = CashFlowType.DRAWER_ACT_CASH_REFUND.id;
                    flow.drawerSessionId = null;
                    flow.relatedOrderId = voided.orderId;
                    flow.userId = SessionState.getShopId();
                    flow.amount = String.valueOf(cashRefundedAmount);
                    flow.amountDecimal = cashRefundedAmount;
                    flow.allowNegative = true;
                    flow.clientime = TimeUtils.nowSeconds();
                    flow.dirty = true;

                    flows.add(flow);
                }

                // 作废订单的小费
                BigDecimal tips = orderBundle.getTotalTips();
                // Positive total tips are reversed with a negated amount, so tips of 2.50 give a
                // TIPS flow of "-2.50".
                if (tips.compareTo(BigDecimal.ZERO) > 0) {
                    CashDrawerFlow flow = new CashDrawerFlow();
                    flow.type = CashFlowType.DRAWER_ACT_TIPS.id;
                    flow.drawerSessionId = null;
                    flow.relatedOrderId = voided.orderId;
                    flow.userId = SessionState.getShopId();
                    flow.amount = String.valueOf(tips.negate());
                    flow.amountDecimal = tips.negate();
                    flow.clientime = TimeUtils.nowSeconds();
                    flow.dirty = true;

                    flows.add(flow);
                }
                // Null is emitted when none of the three amounts qualified.
                if (flows.isEmpty()) {
                    AppLog.debug(" CashDrawer--[Void]-- no need to add this Cash Void flow NULL...%s", voided);
                    return Observable.just(null);
                }
                AppLog.debug(" CashDrawer--[Void]-- add this Cash Void flow[%s] ", flows.size());
                CashDrawerFlow[] result = new CashDrawerFlow[flows.size()];
                // setFlows must come before buildObservable, because the returned observable is
                // built from the flows set here.
                cashFlowRepo.setFlows(flows.toArray(result));
                return cashFlowRepo.buildObservable();
            }
        });
    }

    public void setOrder(OrderDraft order) {
        this.order = order;
    }
}
