/*
 * Loads the list of cash drawer sessions through SyncCashDrawerSessions and hands it to the view.
 * The view's in-progress flag guards against overlapping loads: loadDrawerSessions returns at once
 * while it is set, sets it before executing, and clears it on result or error. useCase must be set
 * through DrawerPresenterInjector before loadDrawerSessions or unsubscribe2 runs.
 */
package app.cashdrawer2;

import app.cashdrawer.model.CashDrawerSession;
import app.report.AppLog;
import app.mvp.BasePresenter;
import app.cashdrawer3.SyncCashDrawerSessions;

import com.google.gson.Gson;

import java.util.List;

import rx.Subscriber;

public class DrawerPresenter extends BasePresenter<DrawerSessionView> {
    SyncCashDrawerSessions useCase;

    Gson gson;

    public DrawerPresenter(DrawerSessionView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        useCase.unsubscribe();
    }

    public void loadDrawerSessions() {
        if(view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        useCase.execute(new Subscriber<List<CashDrawerSession>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                AppLog.error(e);
            }

            @Override
            public void onNext(final List<CashDrawerSession> list) {
                view.setInProgress(false);
                view.showSessions(list);
            }
        });
    }
}
