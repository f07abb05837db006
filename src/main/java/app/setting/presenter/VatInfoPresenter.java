/*
 * Loads and shows tax info, saves edited tax info, unlinks, and lists taxes for a VAT screen. Save
 * and unlink map the error code carried by a NetworkException to specific toasts; any other
 * exception is treated as code -1. Load and save use the view's in-progress flag as a busy guard,
 * unlink sets the flag without checking it, and the tax list load never touches it.
 */
package app.setting.presenter;

import address.selection.TaxInfo;
import app.common.NetworkUtils2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.SettingFlagStreamTask;
import app.zenrorix.usecase.ShopInfoLoader;
import app.zenrorix.usecase.ShopInfoUpdate;
import app.order.task.FetchOrderListTask;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.SettingPaymentListView;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;
import tax.model.Tax;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter for VAT info: load, save, unlink and listing of taxes.
 */
public class VatInfoPresenter extends BasePresenter<SettingPaymentListView> {

    @Inject
    ShopInfoLoader vatInteractor;
    @Inject
    ShopInfoUpdate vatUpdateInteractor;
    @Inject
    FetchOrderListTask taxListTask;
    @Inject
    SettingFlagStreamTask unlinkInteractor;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // Releases all four tasks, then clears progress because cancelled subscribers get no
        // further callbacks.
        vatUpdateInteractor.unsubscribe();
        vatInteractor.unsubscribe();
        taxListTask.unsubscribe();
        unlinkInteractor.unsubscribe();
        view.setInProgress(false);
    }


    public void loadVatInfo() {
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        // The info is shown only when it is non-null. A failed load logs the error and shows a
        // toast.
        vatInteractor.execute(new Subscriber<TaxInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.error(e);
                DialogHelper2.showToast(OchaApp.getInstance().getContext().getString(R.string.oc_error_load_vat_info_failed));
            }

            @Override
            public void onNext(TaxInfo taxInfo) {
                if (taxInfo != null) {
                    view.showVatInfo(taxInfo);
                }
                view.setInProgress(false);

            }
        });
    }
    /**
     * There is no network check and no busy guard here, so the call starts even while another
     * request runs.
     */
    public void unlinkVat() {
        view.setInProgress(true);
        unlinkInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                view.setInProgress(false);
                // The code starts at -1, so any exception other than a NetworkException counts as
                // unknown.
                int errorCode = -1;
                if (throwable instanceof NetworkException) {
                    errorCode = ((NetworkException) throwable).getErrorCode();
                }
                // Only code 902 suppresses the toast; every other code, -1 included, shows the
                // link-failure message. For example, a NetworkException with code 500 shows the
                // toast, while code 902 shows nothing.
                boolean unknownError = errorCode != 902;
                if (unknownError)
                    DialogHelper2.showToastById(R.string.oc_link_fail);
            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                DialogHelper2.showToastById(R.string.oc_unlink_success);
            }
        });
    }


    public void saveVatInfo(TaxInfo vatInfo) {
        // When offline, the method shows a dialog and returns before the busy guard, leaving
        // progress untouched.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }
        if (view.isInProgress())
            return;
        view.setInProgress(true);
        // The tax info must be set on the update task before execute.
        vatUpdateInteractor.setShopInfo(vatInfo);
        vatUpdateInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                view.setSaveEnabled(false);
                int errorCode = -1;
                if (e instanceof NetworkException) {
                    errorCode = ((NetworkException) e).getErrorCode();
                }
                // Code 903 gets its own message and every other code gets the general failure
                // toast. For example, an exception that isn't a NetworkException keeps -1 and
                // shows the general toast.
                boolean accountLinkedError = errorCode == 903;
                if (accountLinkedError) {
                    DialogHelper2.showToastById(R.string.oc_edit_register_when_linked);
                } else {
                    DialogHelper2.showToastById(R.string.oc_error_update_vat_info_failed);
                }


            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                // A successful save re-enables the save control after the failure path disabled
                // it.
                view.setSaveEnabled(true);
            }
        });
    }

    public VatInfoPresenter(SettingPaymentListView view) {
        super(view);
    }

    /**
     * No progress handling is done here. Errors are dropped, so a failed load leaves the shown tax
     * list as it was.
     */
    public void loadTaxes() {
        taxListTask.execute(new Subscriber<List<Tax>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Tax> taxes) {
                view.showTaxes(taxes);
            }
        });
    }
}
