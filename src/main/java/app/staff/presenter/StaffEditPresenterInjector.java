/*
 * Sets StaffEditPresenter's package-visible save task from outside the presenter.
 */
package app.staff.presenter;

import items.ItemSaveTask;

public final class StaffEditPresenterInjector {
    public static void setStaffInteractor(StaffEditPresenter object, ItemSaveTask field) {
        object.staffInteractor = field;
    }
}
