/*
 * Loads the staff list, and disables or unlocks single staff users, sending the results to
 * StaffListView. StaffListPresenterInjector sets both tasks. The view's in-progress flag guards
 * disable and unlock against overlapping calls, but loadStaffList sets the flag without checking
 * it. Failures are logged. The load and disable paths also show a network error dialog, while
 * unlock only logs.
 */
package app.staff.presenter;

import app.common.NetworkUtils2;
import app.common.Logger2;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import items.ItemSaveTask;
import items.SortedItemListTask;

import java.util.List;

import rx.Subscriber;

import staff.StaffUser;

public class StaffListPresenter extends BasePresenter<StaffListView> {

    SortedItemListTask staffListInteractor;
    ItemSaveTask staffInteractor;

    public StaffListPresenter(StaffListView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        staffListInteractor.unsubscribe();
        staffInteractor.unsubscribe();
    }

    public void loadStaffList() {
        // The load sets the flag without checking it, so it can start while a disable or unlock is
        // still running.
        view.setInProgress(true);
        staffListInteractor.execute(new Subscriber<List<StaffUser>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            }

            @Override
            public void onNext(List<StaffUser> staffUsers) {
                view.setInProgress(false);
                view.showItems(staffUsers);
            }
        });
    }

    public void disableStaff(StaffUser staff) {
        if (view.isInProgress()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            view.setInProgress(false);
            return;
        }
        // The caller's object is changed in place before the save. Nothing resets enabled in
        // onError, so the object still reads as disabled after a failed request.
        staff.enabled = false;
        view.setInProgress(true);
        staffInteractor.prepare(staff, new Subscriber<StaffUser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            }

            @Override
            public void onNext(StaffUser staff) {
                // Success only clears the flag. No reload is requested here.
                view.setInProgress(false);
            }
        });
    }

    public void unlockStaff(StaffUser staff) {
        if (view.isInProgress()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            view.setInProgress(false);
            return;
        }
        // This check runs after the network check, so a disabled user still gets the offline
        // dialog when there is no connection.
        if (!staff.enabled) {
            return;
        }

        view.setInProgress(true);
        // Check-remote is switched on for the save task that disableStaff shares. Nothing here
        // switches it back afterwards.
        staffInteractor.setCheckRemote(true);
        staffInteractor.prepare(staff, new Subscriber<StaffUser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlock errors are only logged and the flag cleared. Unlike the other two
                // actions, no dialog is shown.
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(StaffUser staff) {
                view.setInProgress(false);
                // A null user produces the not-exist toast rather than going through onError.
                if (staff == null) {
                    DialogHelper2.showToastById(R.string.oc_error_staff_not_exist);
                }
            }
        });
    }

}
