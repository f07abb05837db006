/*
 * Uses one task to request the report for a date in milliseconds, refusing to start while the view
 * is busy or the network is down. unsubscribe2 stops that task on teardown.
 */
package app.setting.presenter;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.TaxSettingPresenterView;
import com.ochapos.th.R;
import app.common.NetworkUtils2;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.base.BaseResponse2;
import rx.Subscriber;
import app.zenrorix.usecase.ProductLoader;

/**
 * Presenter that requests the past-report email for a date and tells the view on success that the request was sent.
 */
public class SettingItemPresenter extends BasePresenter<TaxSettingPresenterView> {

    /**
     * Assigned by the companion injector through package access and used without a null check.
     */
    ProductLoader pastReportEmailTask;

    public SettingItemPresenter(TaxSettingPresenterView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        pastReportEmailTask.unsubscribe();
    }

    public void requestPastReportEmail(long dateMs) {
        // Busy is checked before network, so a call during a running request returns quietly
        // without the network toast.
        if (view.isInProgress()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        view.setInProgress(true);
        // The date is set on the task before execute, so it applies to this request.
        pastReportEmailTask.setDateMs(dateMs);
        // Errors are both logged and shown to the user; only onNext triggers showRequestSent.
        pastReportEmailTask.execute(new Subscriber<BaseResponse2>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                DialogHelper2.showError(e);
            }

            @Override
            public void onNext(BaseResponse2 response2) {
                view.setInProgress(false);
                view.showRequestSent();
            }
        });

    }

}
