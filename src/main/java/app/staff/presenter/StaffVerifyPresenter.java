/*
 * Sends a password change through passwordChangeTask and mirrors its progress on StaffVerifyView.
 * The view's in-progress flag stops a second request while one is running.
 * StaffVerifyPresenterInjector sets the task, and it must be set before changePassword or
 * unsubscribe2 is called.
 */
package app.staff.presenter;

import app.common.NetworkUtils2;
import app.common.Logger2;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import items.ItemLookupTask;

import rx.Subscriber;

import staff.StaffUser;

/**
 * Changes a staff member's password, given the staff uid and the password hash.
 */
public class StaffVerifyPresenter extends BasePresenter<StaffVerifyView> {

    ItemLookupTask passwordChangeTask;

    public StaffVerifyPresenter(StaffVerifyView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // Unsubscribes the password task after the base cleanup.
        passwordChangeTask.unsubscribe();
    }

    public void changePassword(long staffUid, String passwordHash) {
        // If a request is already running, this call returns at once.
        if (view.isInProgress()) {
            return;
        }
        // When offline, a network error dialog is shown and the task is never called.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            view.setInProgress(false);
            return;
        }
        view.setInProgress(true);
        // The uid and hash go to the task exactly as given, with no check on either value here.
        passwordChangeTask.prepare(staffUid, passwordHash, new Subscriber<StaffUser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged and the flag cleared, so the user sees no message.
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(StaffUser staff) {
                view.setInProgress(false);
                // A null result shows a not-found toast and stops before onPasswordChanged.
                if (staff == null) {
                    DialogHelper2.showToastById(R.string.oc_error_staff_not_exist);
                    return;
                }
                view.onPasswordChanged();
            }
        });
    }
}
