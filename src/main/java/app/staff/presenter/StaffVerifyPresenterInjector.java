package app.staff.presenter;

import items.ItemLookupTask;

/**
 * Injects the lookup task into StaffVerifyPresenter.
 */
public final class StaffVerifyPresenterInjector {
    public static void setStaffLoader(StaffVerifyPresenter object, ItemLookupTask field) {
        object.staffLoader = field;
    }
}
