/*
 * Screen contract for CashDrawerSessionPresenter. showSessionSummary may receive null, showHistory
 * gets the requested page offset, and retry is called from the network-error dialogs.
 */
package cashdrawer;

import android.content.Context;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;

import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerChildView;

import java.math.BigDecimal;
import java.util.List;

public interface CashDrawerSessionView extends CashDrawerChildView {
    void showSessionSummary(CashDrawerSession session);

    void showHistory(int offset, List<CashDrawerFlow> flow);

    Context getContext();

    void setSubmitEnabled(boolean enabled);

    void showBalance(BigDecimal amount);

    void retry();
}
