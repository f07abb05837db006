/*
 * Runs inside the transaction SaveSessionTask opens: it inserts or replaces the session and each
 * non-null flow, then posts an InvoiceHolder if a session was written and a ReceiptHolder if any
 * flow was written, both carrying the session.
 */
package app.cashdrawer.repo;

import app.cashdrawer.model.CashDrawerFlow;
import app.database.EntityMapper;
import app.db.DbCashFlow;
import app.db.DbCashSession;
import app.model.holder.InvoiceHolder;
import app.model.holder.ReceiptHolder;
import app.report.AppLog;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;

import java.util.List;
import java.util.concurrent.Callable;

class SaveFlowsCallable implements Callable<Boolean> {

    /**
     * Supplies the session, flows and repository, whose objectStore and bus are used directly.
     */
    final SaveSessionTask outerTask;

    public Boolean call() throws Exception {
        boolean hasSaveSession = false;
        // The session is written with the flag set to true, the same flag the flows get.
        if (outerTask.session != null) {
            hasSaveSession = true;
            DbCashSession dbCashSession = EntityMapper.sessionToDb(outerTask.session, true);
            outerTask.repository.objectStore.getSession().getCashDrawerSessionDao().insertOrReplace(dbCashSession);
            AppLog.info("[CashDrawer] added session %s has payInOutAmount %s to db ", outerTask.session.clientId, outerTask.session.startCashDecimal);
        }

        boolean hasSaveFlow = false;
        List<CashDrawerFlow> cashFlows = outerTask.flows;
        // A null flows list throws here, which rolls back the session insert as well.
        for (CashDrawerFlow ele : cashFlows) {
            if (ele != null) {
                hasSaveFlow = true;
                // Rows are written dirty so uploadFlows later uploads them.
                DbCashFlow dbCashFlow = EntityMapper.flowToEntity(ele, true);
                outerTask.repository.objectStore.getSession().getCashDrawerFlowDao().insertOrReplace(dbCashFlow);
                if (ele.type == CashFlowType.DRAWER_ACT_PAY_IN.id) {
                    AppLog.info("[CashDrawer] added payIn %s with amount %s to db ", ele.clientId, ele.amountDecimal);
                } else if (ele.type == CashFlowType.DRAWER_ACT_PAY_OUT.id) {
                    AppLog.info("[CashDrawer] added payOut %s with amount %s to db ", ele.clientId, ele.amountDecimal);
                }
            }
        }

        // The events are posted before callInTx commits, and only when every insert has succeeded.
        if (hasSaveSession) {
            outerTask.repository.bus.post(new InvoiceHolder(outerTask.session));
        }
        if (hasSaveFlow) {
            // Carries the session even when it is null, as happens when only flows were saved.
            outerTask.repository.bus.post(new ReceiptHolder(outerTask.session));
        }
        AppLog.info("[CashDrawer] added session (%s has payInOutAmount %s) and cash flows to db successfully",
                outerTask.session != null ? outerTask.session.clientId : "null",
                outerTask.session != null ? outerTask.session.startCashDecimal : "null");

        // Returns true on every path that reaches this line; failures surface as exceptions.
        return true;
    }

    SaveFlowsCallable(SaveSessionTask outerTask) {
        this.outerTask = outerTask;
    }

}
