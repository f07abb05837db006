/*
 * Turns the cash payments of an order into cash drawer flows and hands them to a CashFlowTask,
 * which records them on the current session. setOrder must be called before building. The task
 * emits a single null when there is no order, no payments, a null first payment or no positive
 * cash amount. Each payment's cash methods yield a sale flow and a tips flow. The arrays from all
 * payments are joined, stored on the CashFlowTask, and that task's observable becomes this task's
 * result.
 */
package app.cashdrawer3;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.AppLog;
import app.report.SessionState;
import app.report.TimeUtils;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CashFlowChargeTask extends BaseTask<CashDrawerSession> {
  private OrderDraft order;
  /**
   * setFlows overwrites its data on each charge, so this instance carries whichever flows were set
   * last.
   */
  private CashFlowTask cashFlowTask;

  protected CashFlowChargeTask(CashFlowTask flowTask, BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.cashFlowTask = flowTask;
  }

  /**
   * Returns null rather than an empty array when nothing qualifies. Example: methods cash (toPay
   * 12.50, tips 2.00), card, then cash (toPay 5, tips 0) give three flows: sale 12.50, tips 2.00
   * and sale 5.
   */
  private CashDrawerFlow[] extractCashFlows(OrderPayment data) {

    if (data.methods == null || data.methods.isEmpty()) {
      return null;
    }

    List<CashDrawerFlow> flows = null;
    for (OrderPaymentMethod method : data.methods) {
      if (method.type != OrderPaymentType.PAY_CASH.id) {
        continue;
      }

      // Created lazily, so a payment with no cash methods leaves flows null and reaches the null
      // return below.
      if (flows == null) {
        flows = new ArrayList<>();
      }

      BigDecimal cashAmount = method.moneyToPay;

      BigDecimal tipsAmount = method.moneyTips;


      CashDrawerFlow cashFlow = createFlow(method.clientId, cashAmount, CashFlowType.DRAWER_ACT_CASH_SALE.id);
      CashDrawerFlow tipsFlow = createFlow(method.clientId, tipsAmount, CashFlowType.DRAWER_ACT_TIPS.id);
      if (cashFlow != null) {
        flows.add(cashFlow);
      }

      if (tipsFlow != null) {
        flows.add(tipsFlow);
      }
    }

    if (flows == null
        || flows.isEmpty()) {
      return null;
    } else {
      return flows.toArray(new CashDrawerFlow[flows.size()]);
    }
  }

  private CashDrawerFlow createFlow(String relatedId, BigDecimal amount, int flowType) {
    CashDrawerFlow flow = null;
    // Only strictly positive amounts produce a flow; a zero or negative amount returns null, and
    // the caller skips it.
    if (amount.compareTo(BigDecimal.ZERO) > 0) {

      flow = new CashDrawerFlow();
      flow.type = flowType;
      // Left null here; CashFlowTask.prepareFlow binds it to the session's clientId.
      flow.drawerSessionId = null;
      flow.relatedOrderId = relatedId;
      flow.userId = SessionState.getShopId();
      flow.amount = String.valueOf(amount);
      flow.amountDecimal = amount;
      flow.clientime = TimeUtils.nowSeconds();
    }
    return flow;
  }

  @Override
  protected Observable<CashDrawerSession> buildObservable() {
    if (order == null || order.detail == null) {
      return Observable.just(null);
    }

    // take(1) ends the result after the first session that CashFlowTask emits.
    return buildChargeFlow().take(1);
  }

  private Observable<CashDrawerSession> buildChargeFlow() {
    return Observable.just(order.detail).concatMap(new Func1<OrderBundle, Observable<CashDrawerSession>>() {
      @Override
      public Observable<CashDrawerSession> call(OrderBundle orderBundle) {
        AppLog.debug("%s CashDrawer--[Charge]-- start ", Thread.currentThread().getName());

        // An empty payment list or a null first payment ends the charge with a single null
        // emission.
        if (orderBundle.payments == null
            || orderBundle.payments.size() < 1
            || orderBundle.payments.get(0) == null) {
          AppLog.debug("%s CashDrawer--[Charge]-- no need to add this cash recordItemsToPay flow with invalid payments...", Thread.currentThread().getName());
          return Observable.just(null);
        }

        CashDrawerFlow[] flows = null;

        for (OrderPayment payment : orderBundle.payments) {
          // The first payment that yields flows seeds the array. Later ones are appended by
          // copying both arrays into a new one of the combined length, so 2 flows plus 1 gives 3,
          // in payment order.
          if (flows == null) {
            flows = extractCashFlows(payment);
            if (flows == null || flows.length < 1) {
              continue;
            }
          } else {

            CashDrawerFlow[] currentFlows = extractCashFlows(payment);
            if (currentFlows != null && currentFlows.length > 0) {
              CashDrawerFlow[] total = new CashDrawerFlow[flows.length + currentFlows.length];
              System.arraycopy(flows, 0, total, 0, flows.length);
              System.arraycopy(currentFlows, 0, total, flows.length, currentFlows.length);

              flows = total;
            }
          }
        }

        if (flows == null || flows.length < 1) {
          AppLog.debug(" CashDrawer--[Charge]-- no need to add this Cash recordItemsToPay with EMPTY flow... ");
          return Observable.just(null);
        }

        AppLog.debug(" CashDrawer--[Charge]-- add this Cash recordItemsToPay flow[%s] ", flows.length);

        // Hands the flows over and returns the CashFlowTask's observable as this task's result.
        cashFlowTask.setFlows(flows);
        return cashFlowTask.buildObservable();
      }
    });
  }

  public void setOrder(OrderDraft newOrder) {
    this.order = newOrder;
  }
}
