/*
 * Contract that StaffEditPresenter drives: a progress flag, a Context for dialogs, and a success
 * callback.
 */
package app.staff.presenter;

import android.content.Context;

import app.mvp.BaseView;

public interface StaffEditView extends BaseView {
    boolean isInProgress();

    Context getContext();

    void setInProgress(boolean progress);

    void onSaveSuccess();
}
