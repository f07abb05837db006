/*
 * Drives a cash-drawer session screen through four injected interactors. They load the current or
 * last closed session, load its cash-flow history, load the drawer balance, and start a session
 * with an initial amount. refresh runs the session load and the balance load together. History is
 * requested only after a session arrives, keyed by that session's clientId. The view's
 * isInProgress flag guards session loads and submissions, and each callback clears it on a result
 * or an error. Network errors show a dialog whose OK button calls view.retry; other errors show a
 * generic dialog.
 */
package cashdrawer;

import androidx.annotation.NonNull;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.cashdrawer3.CashFlowListTask;
import app.cashdrawer3.CashSessionLoadTask;
import app.cashdrawer3.GetCashDrawerAmount;
import app.cashdrawer3.StartCashSession;
import app.common.Logger2;
import app.mvp.BasePresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;

public class CashDrawerSessionPresenter extends BasePresenter<CashDrawerSessionView> {
    /**
     * All four interactors are set by CashDrawerSessionPresenterInjector, and each must be set
     * before unsubscribe2, which calls every one.
     */
    CashFlowListTask historyInteractor;
    GetCashDrawerAmount balanceInteractor;
    CashSessionLoadTask sessionInteractor;
    StartCashSession cashInteractor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        historyInteractor.unsubscribe();
        balanceInteractor.unsubscribe();
        sessionInteractor.unsubscribe();
        cashInteractor.unsubscribe();
    }

    /**
     * Does nothing while a request is running; history is loaded only after a session arrives.
     */
    public void refreshSession() {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        sessionInteractor.setUseLastClosed(true);
        sessionInteractor.execute(new Subscriber<CashDrawerSession>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                if (e instanceof NetworkException) {
                    DialogHelper2.showOkDialogWithListener(view.getContext(), R.string.oc_error_network, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            view.retry();
                        }
                    });
                } else {
                    DialogHelper2.showOkDialog(view.getContext(), R.string.oc_label_something_went_wrong);
                }
            }

            @Override
            public void onNext(CashDrawerSession cashDrawerSession) {
                view.setInProgress(false);
                view.showSessionSummary(cashDrawerSession);
                // showSessionSummary runs even when the session is null, so the view must accept
                // null; history is requested only for a non-null session.
                if (cashDrawerSession != null) {
                    // The view's showHistory later receives this offset of 0, marking the result
                    // as the first page.
                    loadHistory(cashDrawerSession.clientId, 0, 0);
                }
            }
        });
    }

    public void refresh() {
        // loadBalance does not check isInProgress, so it still runs when refreshSession returns
        // early because a request is already running.
        refreshSession();
        loadBalance();
    }
    /**
     * Turns progress on without checking it first. pageOffset is final so that the callback can
     * pass it to showHistory, which lets the view tell a first page from a later one.
     */
    public void loadHistory(String sessionId, final int pageOffset, int pageSize) {
        view.setInProgress(true);
        historyInteractor.setSessionId(sessionId);
        historyInteractor.setPageOffset(pageOffset);
        historyInteractor.setPageSize(pageSize);
        historyInteractor.execute(new Subscriber<List<CashDrawerFlow>>() {
            @Override
            public void onNext(List<CashDrawerFlow> cashDrawerFlows) {
                view.setInProgress(false);
                view.showHistory(pageOffset, cashDrawerFlows);
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void loadBalance() {
        balanceInteractor.setPendingOnly(true);
        balanceInteractor.execute(new Subscriber<BigDecimal>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the view keeps showing its previous balance.
                Logger2.e(e);
            }

            @Override
            public void onNext(BigDecimal bigDecimal) {
                view.showBalance(bigDecimal);
            }
        });
    }

    /**
     * Guarded like refreshSession, so a tap during any running request does nothing.
     */
    public void submitAmount(BigDecimal amount) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        cashInteractor.setInitAmount(amount);
        cashInteractor.execute(new Subscriber<CashDrawerSession>() {
            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                if (e instanceof NetworkException) {
                    // Same retry dialog as in refreshSession: the OK button calls view.retry.
                    DialogHelper2.showOkDialogWithListener(view.getContext(), R.string.oc_error_network, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            view.retry();
                        }
                    });
                } else {
                    DialogHelper2.showOkDialog(view.getContext(), R.string.oc_label_something_went_wrong);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(CashDrawerSession cashDrawerSession) {
                // A success only clears progress; neither the session summary nor the history is
                // reloaded here.
                view.setInProgress(false);
            }
        });
    }

    public CashDrawerSessionPresenter(CashDrawerSessionView view) {
        super(view);
    }
}
