/*
 * Records a cash pay-in or pay-out through one injected use case and reports the result to a view.
 * Each public method sets the shared interactor's direction, amount and note, then runs it. The
 * submitting flag blocks a second request until the current one errors or completes. On success
 * the view closes. On error, progress is cleared, a toast is shown and the error is logged. The
 * interactor must be injected before either method is called.
 */
package cashdrawer;

import app.cashdrawer.model.CashDrawerSession;
import app.cashdrawer3.PayInOutUseCase;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.report.StringUtils;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;

import rx.Subscriber;

public class CashDrawerPresenter extends BasePresenter<CashDrawerPresenterView> {
    /**
     * Set by CashDrawerPresenterInjector. It is reconfigured on every call, so the submitting
     * guard keeps one request's settings from overwriting another's.
     */
    PayInOutUseCase cashDrawerInteractor;
    /**
     * True from the start of a request until onError or onCompleted runs; onNext does not clear
     * it.
     */
    private boolean submitting;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        cashDrawerInteractor.unsubscribe();
    }

    public void cashIn(BigDecimal amount, String reason) {
        if (submitting) return;
        submitting = true;
        view.setInProgress(true);
        cashDrawerInteractor.setPayIn();
        cashDrawerInteractor.setAmount(amount);
        // A reason that StringUtils.isEmpty treats as empty is sent as an empty string.
        cashDrawerInteractor.setNote(StringUtils.isEmpty(reason) ? "" : reason);
        cashDrawerInteractor.executeWithUnsubscribe(new Subscriber<CashDrawerSession>() {
            @Override
            public void onError(Throwable e) {
                submitting = false;
                view.setInProgress(false);
                DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, 2131231371);
                Logger2.e(e);
            }

            @Override
            public void onCompleted() {
                // Progress is not turned off on success, because the view is closed in onNext
                // instead.
                submitting = false;
            }

            @Override
            public void onNext(CashDrawerSession cashDrawerSession) {
                view.close();
            }
        }, true);
    }

    /**
     * Same flow as cashIn, except that the interactor is set to pay-out.
     */
    public void cashOut(BigDecimal amount, String reason) {
        if (submitting) return;
        submitting = true;
        view.setInProgress(true);
        cashDrawerInteractor.setPayOut();
        cashDrawerInteractor.setAmount(amount);
        cashDrawerInteractor.setNote(StringUtils.isEmpty(reason) ? "" : reason);
        cashDrawerInteractor.executeWithUnsubscribe(new Subscriber<CashDrawerSession>() {
            @Override
            public void onError(Throwable e) {
                submitting = false;
                view.setInProgress(false);
                DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, 2131231371);
                Logger2.e(e);
            }

            @Override
            public void onCompleted() {
                submitting = false;
            }

            @Override
            public void onNext(CashDrawerSession cashDrawerSession) {
                view.close();
            }
        }, true);
    }

    public CashDrawerPresenter(CashDrawerPresenterView view) {
        super(view);
    }
}
