/*
 * Saves a staff user through ItemSaveTask and reports the outcome to StaffEditView. The view's
 * in-progress flag blocks a second save while one is running. StaffEditPresenterInjector sets
 * staffInteractor from outside, and it must be set before saveStaff or unsubscribe2 is called.
 */
package app.staff.presenter;

import app.common.NetworkUtils2;
import app.common.Logger2;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import items.ItemSaveTask;

import rx.Subscriber;

import staff.StaffUser;

public class StaffEditPresenter extends BasePresenter<StaffEditView> {

    ItemSaveTask staffInteractor;

    public StaffEditPresenter(StaffEditView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // Unsubscribes the save task after the base cleanup.
        staffInteractor.unsubscribe();
    }

    public void saveStaff(StaffUser staff) {
        // A save that is already running makes this call a no-op, so a double tap sends only one
        // request.
        if (view.isInProgress()) {
            return;
        }
        // When offline, a network error dialog is shown and the flag is cleared without calling
        // the task.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            view.setInProgress(false);
            return;
        }
        view.setInProgress(true);
        staffInteractor.prepare(staff, new Subscriber<StaffUser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(StaffUser staff) {
                // The flag is cleared before onSaveSuccess, so the view is already idle when it
                // reacts.
                view.setInProgress(false);
                view.onSaveSuccess();
            }
        });
    }
}
