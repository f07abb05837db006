/*
 * View contract for the session list; DrawerPresenter calls showSessions, plus isInProgress and
 * setInProgress, which are inherited rather than declared here.
 */
package app.cashdrawer2;

import app.cashdrawer.model.CashDrawerSession;

import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerChildView;

import java.util.List;

public interface DrawerSessionView extends CashDrawerChildView {

    void showRetryPrompt();

    void showEmptyState();

    void showSessions(List<CashDrawerSession> list);

    void showPrinting(boolean visible);
}
