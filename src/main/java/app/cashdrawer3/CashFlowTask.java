/*
 * Records an array of cash drawer flows against the current session and updates the session's
 * running totals. setFlows supplies the array; a null or empty array ends with a single null
 * emission before any settings or session are loaded. Otherwise BaseCashDrawerTask loads the
 * session on the shared cash drawer thread and calls processFlows. processFlows validates the
 * session and prepares each flow. It adds each amount to sales, refund, pay-in/out or tips,
 * recomputes the actual cash, and saves the session together with the kept flows.
 */
package app.cashdrawer3;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.report.RoundingUtils;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.storage2.AppStore;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CashFlowTask extends BaseCashDrawerTask<CashDrawerFlow[]> {
  public void setFlows(CashDrawerFlow[] flows) {
    this.data = flows;
  }

  protected CashFlowTask(EventBus eventBus, ApiService repository,
                         AppStore appStore,
                         BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(eventBus, repository, appStore, executor, scheduler);
  }

  @Override
  protected Observable<CashDrawerSession> buildObservable() {
    final CashDrawerFlow[] flows = this.data;
    // Checking here skips the settings read and the session load when there is nothing to record.
    if (flows != null && flows.length >= 1) {
      return super.buildObservable();
    }
    AppLog.debug("ERROR!! No need to handle EMPTY Cash FLow !!");
    return Observable.just(null);
  }

  // Parses the amount if needed and binds the flow to the given session; false if the flow is unusable.
  private boolean prepareFlow(CashDrawerSession session, CashDrawerFlow flow) {
    if (flow != null && !StringUtils.isNullOrEmpty(flow.amount)) {
      // An amount that is already parsed is kept. Otherwise the string is parsed, and a null
      // result rejects the flow.
      if (flow.amountDecimal == null && (flow.amountDecimal = parseAmount(flow.amount, null)) == null) {
        AppLog.debug("Can't proceed with invalid CashFlow Amount :%s", flow);
        return false;
      }
      // Unless allowNegative is set, the amount becomes its absolute value, so a pay-out of -5 is
      // stored as 5 and the flow type decides the sign.
      if (!flow.allowNegative) {
        flow.amountDecimal = flow.amountDecimal.abs();
      }
      flow.drawerSessionId = session.clientId;
      // A client time of zero counts as unset and is filled with the current time in seconds.
      if (flow.clientime == 0L) {
        flow.clientime = TimeUtils.nowSeconds();
      }
      return true;
    }
    AppLog.debug("Can't proceed with invalid CashFlow Amount :%s", flow);
    return false;
  }

  /**
   * Returns the normalization error instead of throwing, so processFlows can emit it as an
   * Observable error.
   */
  private Exception validateSession(CashDrawerSession currentSession) {
    try {
      CashDrawerConverter.normalizeSession(currentSession);
      return null;
    } catch (Exception err) {
      return err;
    }
  }

  @Override
  protected Observable<CashDrawerSession> processFlows(CashDrawerSession session, final CashDrawerFlow[] data) {
    return Observable.just(session).concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
      @Override
      public Observable<CashDrawerSession> call(CashDrawerSession currentSession) {
        final Exception validationError = validateSession(currentSession);
        if (validationError != null) {
          return Observable.error(validationError);
        }

        CashDrawerSession sessionToSaved = currentSession;

        // These hold only this batch's amounts; they are added to the session's stored totals
        // after the loop.
        BigDecimal sales = RoundingUtils.roundSixDecimals(BigDecimal.ZERO);
        BigDecimal refund = RoundingUtils.roundSixDecimals(BigDecimal.ZERO);
        BigDecimal payInPayOut = RoundingUtils.roundSixDecimals(BigDecimal.ZERO);
        BigDecimal tips = RoundingUtils.roundSixDecimals(BigDecimal.ZERO);

        final List<CashDrawerFlow> flowsToSave = new ArrayList<>();


        for (CashDrawerFlow currentFlow : data) {
          // Flows that fail preparation are skipped entirely: they change no total and are not
          // saved.
          if (!prepareFlow(sessionToSaved, currentFlow)) {
            continue;
          }

          switch (CashFlowType.convert(currentFlow.type)) {
            case DRAWER_ACT_NA:
              AppLog.debug("Can't deal  with Invalid FLow Type : %s ", currentFlow);
              break;

            case DRAWER_ACT_TIPS:
              tips = tips.add(currentFlow.amountDecimal);
              break;

            case DRAWER_ACT_CASH_SALE:
              sales = sales.add(currentFlow.amountDecimal);
              break;
            case DRAWER_ACT_CASH_REFUND:
              refund = refund.add(currentFlow.amountDecimal);
              break;
            case DRAWER_ACT_PAY_IN:
              payInPayOut = payInPayOut.add(currentFlow.amountDecimal);
              AppLog.info("[CashDrawer] CashFlowTask start to add payIn %s with amount %s to db ", currentFlow.clientId, currentFlow.amountDecimal);
              break;
            case DRAWER_ACT_PAY_OUT:
              payInPayOut = payInPayOut.subtract(currentFlow.amountDecimal);
              AppLog.info("[CashDrawer] CashFlowTask start to add payOut %s with  amount %s to db ", currentFlow.clientId, currentFlow.amountDecimal);
              break;

            // A voided order lowers sales, and a pay-out lowers pay-in/out, each by the flow's
            // positive amount.
            case DRAWER_ACT_VOID_ORDER:
              sales = sales.subtract(currentFlow.amountDecimal);
              break;

            default:
              AppLog.debug("Can't deal  with Invalid FLow Type : %s ", currentFlow);
              break;
          }

          // Every prepared flow is saved, including one of unknown type that changed no total.
          flowsToSave.add(currentFlow);
        }

        // The session object is changed in place. Example: start cash 100 and stored sales 40,
        // with refund, pay-in/out and tips at 0. A batch of sale 20, tips 3 and pay-out 5 gives
        // sales 60, pay-in/out -5, tips 3 and actual cash 100 + 60 - 0 - 5 + 3 = 158.
        sessionToSaved.salesDecimal = sessionToSaved.salesDecimal.add(sales);
        sessionToSaved.refundDecimal = sessionToSaved.refundDecimal.add(refund);
        sessionToSaved.payInOutDecimal = sessionToSaved.payInOutDecimal.add(payInPayOut);
        sessionToSaved.tipsDecimal = sessionToSaved.tipsDecimal.add(tips);


        // expected cash: start cash + sales - refunds + pay in/out + tips
        sessionToSaved.actualCashDecimal =
            sessionToSaved.startCashDecimal
                .add(sessionToSaved.salesDecimal)
                .subtract(sessionToSaved.refundDecimal)
                .add(sessionToSaved.payInOutDecimal)
                .add(sessionToSaved.tipsDecimal)
            ;
        sessionToSaved.actualCash = String.valueOf(sessionToSaved.actualCashDecimal);

        sessionToSaved.sales = String.valueOf(sessionToSaved.salesDecimal);
        sessionToSaved.refund = String.valueOf(sessionToSaved.refundDecimal);
        sessionToSaved.payInOut = String.valueOf(sessionToSaved.payInOutDecimal);
        sessionToSaved.tips = String.valueOf(sessionToSaved.tipsDecimal);

        // The summary holds this batch's amounts, not the session totals.
        final String summary = "[s:" + sales + "| r:" + refund + "| p:" + payInPayOut + "| t:" + tips + "]";
        if (payInPayOut.compareTo(BigDecimal.ZERO) != 0) {
          AppLog.info("[CashDrawer] CashFlowTask start to add session %s has payInOutAmount %s to db ", sessionToSaved.clientId, sessionToSaved.payInOutDecimal);
        }

        // The boolean from saveEntries is not checked; any value it emits yields the updated
        // session.
        return repository.saveEntries(sessionToSaved, flowsToSave).map(new Func1<Boolean, CashDrawerSession>() {
          @Override
          public CashDrawerSession call(Boolean aBoolean) {
            AppLog.info("[CashDrawer] CashFlowTask after success add cash flow[%s]! ", summary);

            return currentSession;
          }
        });
      }
    });
  }


}
