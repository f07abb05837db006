/*
 * Staff list view contract: the DataView supplies showItems, and this adds the progress flag and
 * the Context the presenter uses for dialogs.
 */
package app.staff.presenter;

import android.content.Context;

import app.mvp.DataView;

import java.util.List;

import staff.StaffUser;

public interface StaffListView extends DataView<List<StaffUser>> {
    boolean isInProgress();

    Context getContext();

    void setInProgress(boolean progress);
}
