/*
 * Screen contract CashDrawerPresenter drives: it toggles loading, supplies a Context for dialogs,
 * and receives the session, pages of cash flows and the print prompt.
 */
package app.cashdrawer2;

import android.content.Context;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.mvp.BaseView;

import java.util.List;

public interface CashDrawerView extends BaseView {

    void setLoading(boolean b);

    Context getContext();

    void showPrintPrompt();

    void showSession(CashDrawerSession session);

    void showActivities(int offset, List<CashDrawerFlow> activities);
}
