package app.staff.presenter;

import items.ItemLookupTask;

/**
 * Injects the password change task into StaffVerifyPresenter.
 */
public final class StaffVerifyPresenterInjector {
    public static void setPasswordChangeTask(StaffVerifyPresenter object, ItemLookupTask field) {
        object.passwordChangeTask = field;
    }
}
