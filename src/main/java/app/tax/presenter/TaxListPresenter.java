/*
 * Loads the tax list and saves a single tax through two injected tasks. The view's in-progress
 * flag serves as a shared guard, so a running load blocks a save and the reverse. loadTaxes asks
 * the fetch task not to fetch all, then shows the result. saveTax first requires a network
 * connection, then closes the view when the saved tax comes back non-null. unsubscribe2 calls both
 * tasks, so TaxPresenterBinder must have set both before then.
 */
package app.tax.presenter;

import app.common.NetworkUtils2;

import app.mvp.BasePresenter;

import app.order.task.FetchOrderListTask;
import app.order.task.SaveOrderTask;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.List;

import app.common.Logger2;
import rx.Subscriber;

import tax.model.Tax;

public class TaxListPresenter extends BasePresenter<TaxView> {

    FetchOrderListTask taxRepository;

    SaveOrderTask taxSettingRepository;

    public TaxListPresenter(TaxView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        taxRepository.unsubscribe();
        taxSettingRepository.unsubscribe();
    }

    public void loadTaxes() {
        // A second call while a load or save runs returns silently. The flag is cleared only in
        // onNext or onError, so a run that completes without emitting leaves it set.
        if (view.isInProgress()) {
            return;
        }

        view.setInProgress(true);
        taxRepository.setFetchAll(false);
        taxRepository.execute(new Subscriber<List<Tax>>() {
            @Override
            public void onNext(List<Tax> taxes) {
                view.showTaxes(taxes);
                view.setInProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);

                Logger2.e(e);
                DialogHelper2.showToastById(R.string.oc_error_load_tax_failed);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void saveTax(Tax tax) {
        // The network check runs before the busy check, so without a network the dialog appears
        // even while a request is already running.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(
                    view.getContext(),
                    R.string.oc_error_network);
            return;
        }

        if (view.isInProgress()) {
            return;
        }

        view.setInProgress(true);

        taxSettingRepository.setOrder(tax);
        taxSettingRepository.execute(new Subscriber<Tax>() {
            @Override
            public void onNext(Tax t) {
                view.setInProgress(false);
                // A null result counts as a failed save: the view stays open and shows the
                // save-failed toast.
                if (t != null) {
                    view.finishView();
                } else {
                    DialogHelper2.showToastById(R.string.oc_error_save_tax_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);

                // Only code 904 gets its own item-conflict toast. Any other code, or -1 for an
                // error that is not a NetworkException, falls back to the save-failed toast.
                int errorCode = e instanceof NetworkException ? ((NetworkException) e).getErrorCode() : -1;
                switch (errorCode) {
                    case 904:
                        DialogHelper2.showToastById(R.string.oc_tax_bind_item_conflict);
                        break;

                    default:
                        DialogHelper2.showToastById(R.string.oc_error_save_tax_failed);
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
