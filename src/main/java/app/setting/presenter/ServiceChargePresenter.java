/*
 * Loads and saves a service charge held as a Tax. Both operations check the view's in-progress
 * flag, and saving also requires a network connection. Loading turns the save control on or off,
 * and unsubscribe2 clears the busy flag after stopping both tasks.
 */
package app.setting.presenter;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.TaxDetailView;
import com.ochapos.th.R;
import app.common.NetworkUtils2;
import app.common.Logger2;
import app.mvp.BasePresenter;
import rx.Subscriber;
import app.order.task.FetchOrderTask;
import app.order.task.LoadOrderTask;
import tax.model.Tax;

public class ServiceChargePresenter extends BasePresenter<TaxDetailView> {

    LoadOrderTask serviceChargeUpdater;
    FetchOrderTask serviceChargeLoader;

    public ServiceChargePresenter(TaxDetailView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        serviceChargeUpdater.unsubscribe();
        serviceChargeLoader.unsubscribe();
        // Progress is cleared after the tasks stop, so the view is not left busy by a request that
        // will no longer report back.
        view.setInProgress(false);
    }

    public void loadServiceCharge() {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        serviceChargeLoader.execute(new Subscriber<Tax>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                DialogHelper2.showToastById(R.string.oc_error_load_service_charge_failed);
                // A failed load disables saving; a successful one enables it even when no tax was
                // returned.
                view.setSaveEnabled(false);
            }

            @Override
            public void onNext(Tax tax) {
                if (tax != null) {
                    view.showServiceCharge(tax);
                }
                view.setInProgress(false);
                view.setSaveEnabled(true);
            }
        });
    }

    public void saveServiceCharge(Tax serviceCharge) {
        // The network check comes before the busy guard, so with no network the dialog shows even
        // while a load runs.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // The charge to save is set on the task just before execute.
        serviceChargeUpdater.setOrder(serviceCharge);
        serviceChargeUpdater.execute(new Subscriber<Tax>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                DialogHelper2.showToastById(R.string.oc_error_update_service_charge_failed);
            }

            @Override
            public void onNext(Tax tax) {
                // A null result counts as a failure and gets the same toast as an error.
                if (tax != null) {
                    view.showServiceCharge(tax);
                } else {
                    DialogHelper2.showToastById(R.string.oc_error_update_service_charge_failed);
                }
                view.setInProgress(false);
            }
        });
    }

}
