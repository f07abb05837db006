package app.staff.presenter;

import android.content.Context;

import app.mvp.BaseView;

/**
 * Contract for the staff password change screen.
 */
public interface StaffVerifyView extends BaseView {
    boolean isInProgress();

    Context getContext();

    void setInProgress(boolean progress);

    void onPasswordChanged();
}
