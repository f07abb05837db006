/*
 * Records a cash drawer flow for the latest refund of an order when that refund was paid in cash.
 * setOrder must be called before the task builds its observable. buildObservable checks the order
 * and its detail. buildRefundFlow then takes the last refund record, makes one CASH_REFUND flow
 * from it and hands it to the injected CashFlowTask, whose own observable does the save. Every
 * path with nothing to record emits a single null instead of an error, and only the first emission
 * of the save is passed on.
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
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;

import rx.Observable;
import rx.functions.Func1;

import java.math.BigDecimal;

/**
 * @Description: 保存【现金退款】流水现金流水
 *
 */
public class AddCashRefundFlow extends BaseTask<CashDrawerSession> {

    /**
     * The same CashFlowTask is reused for every build, and its flows are overwritten by setFlows
     * just before its observable is built.
     */
    protected AddCashRefundFlow(CashFlowTask cashFlowRepo, BackgroundExecutor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.cashFlowRepo = cashFlowRepo;
    }

    /**
     * The order is read when the observable is built, so a later setOrder changes what the next
     * build records.
     */
    private OrderDraft order;
    private CashFlowTask cashFlowRepo;


    @Override
    protected Observable<CashDrawerSession> buildObservable() {
        if (order != null && order.detail != null) {
            // take(1) passes on only the first session that the CashFlowTask observable emits,
            // then unsubscribes from it.
            return buildRefundFlow().take(1);// only one
        }
        // A missing order or detail is not an error; subscribers get one null.
        return Observable.just(null);
    }

    private Observable<CashDrawerSession> buildRefundFlow() {
        return Observable.just(order.detail).concatMap(new Func1<OrderBundle, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(OrderBundle orderBundle) {
                AppLog.debug("%s CashDrawer--[Refund]-- start ", Thread.currentThread().getName());
                // An absent or empty refund list means there is nothing to record.
                if (orderBundle.refunds == null || orderBundle.refunds.size() < 1) {
                    AppLog.debug(" CashDrawer--[Refund]-- no need to add this cash refund flow with invalid Refunds...");
                    return Observable.just(null);
                }
                // 只需要最后一次的退款数据
                OrderRefundRecord refundRecord = orderBundle.refunds.get(orderBundle.refunds.size() - 1);
                // Only a non-null last record paid with PAY_CASH goes on; any other payment type
                // ends with a null emission.
                if (refundRecord == null || refundRecord.paymentType != OrderPaymentType.PAY_CASH.id) {
                    AppLog.debug(" CashDrawer--[Refund]-- no need to add this invalid cash refund flow...");
                    return Observable.just(null);
                }

                BigDecimal refundedValue = refundRecord.refundedValue;
                CashDrawerFlow flow = null;
                // 现金退款
                if (refundedValue.compareTo(BigDecimal.ZERO) > 0) {
                    // Only a strictly positive amount makes a flow. A refund of 12.50 gives amount
                    // "12.50" and amountDecimal 12.50, while 0 or a negative value leaves flow
                    // null so that the check below emits null.
                    flow = new CashDrawerFlow();
                    flow.type = CashFlowType.DRAWER_ACT_CASH_REFUND.id;
                    // No session id is assigned here, and the flow carries the refund's paymentId
                    // as its related order id.
                    flow.drawerSessionId = null;
                    flow.relatedOrderId = refundRecord.paymentId;
                    flow.userId = SessionState.getShopId();
                    flow.amount = String.valueOf(refundedValue);
                    flow.amountDecimal = refundedValue;
                    flow.note = refundRecord.reason;
                    flow.clientime = TimeUtils.nowSeconds();
                }
                if (flow == null) {
                    AppLog.debug(" CashDrawer--[Refund]-- no need to add this Cash refund flow NULL...%s", refundRecord);
                    return Observable.just(null);
                }
                final CashDrawerFlow[] flows = new CashDrawerFlow[]{flow};
                AppLog.debug(" CashDrawer--[Refund]-- add this Cash refund flow[%s] ", flows.length);
                // setFlows must come before buildObservable, because the returned observable is
                // built from the flows set at this moment.
                cashFlowRepo.setFlows(flows);
                return cashFlowRepo.buildObservable();
            }
        });
    }

    public void setOrder(OrderDraft order) {
        this.order = order;
    }
}
