/*
 * Writes the task straight into the presenter's field, which must therefore stay visible within
 * this package.
 */
package app.member2;

import app.membership.query.MembershipLookupTask;

/**
 * Static setter that places the task into the presenter's @Inject field.
 */
public final class MemberPointPresenterInjector {
    public static void injectMUpdateMemberPointTask(MemberPointPresenter instance, MembershipLookupTask task) {
        instance.mUpdateMemberPointTask = task;
    }
}
