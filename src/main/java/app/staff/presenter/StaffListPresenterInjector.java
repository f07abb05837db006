/*
 * Sets StaffListPresenter's two package-visible tasks. Both must be set before any presenter
 * method or unsubscribe2 runs, because each of those calls one or both tasks.
 */
package app.staff.presenter;

import items.ItemSaveTask;
import items.SortedItemListTask;

public final class StaffListPresenterInjector {
    public static void setStaffInteractor(StaffListPresenter object, ItemSaveTask field) {
        object.staffInteractor = field;
    }

    public static void setStaffListInteractor(StaffListPresenter object, SortedItemListTask field) {
        object.staffListInteractor = field;
    }
}
