/*
 * Each static method assigns one task to a field of the given MemberDetailPresenter by writing the
 * field directly. Those fields must therefore stay visible within this package and keep these
 * names. No method checks for null, and calling a setter again replaces the earlier task.
 */
package app.member2;

import app.membership.query.MemberPointsSummary;
import app.membership.query.MembershipCreateTask;
import app.membership.query.MembershipLocationLevelTask;
import app.zenrorix.usecase.LoadSettingTask;

/**
 * Static setters that place each task into the presenter's @Inject field.
 */
public final class MemberDetailPresenterInjector {
    public static void injectMLoadMemberInfoTask(MemberDetailPresenter instance, MembershipLocationLevelTask task) {
        instance.mLoadMemberInfoTask = task;
    }

    public static void injectMUpdateMemberInfoTask(MemberDetailPresenter instance, MembershipCreateTask task) {
        instance.mUpdateMemberInfoTask = task;
    }

    public static void injectMLoadMemberPointHistoryTask(MemberDetailPresenter instance, MemberPointsSummary task) {
        instance.mLoadMemberPointHistoryTask = task;
    }

    public static void injectMLoadSettingTask(MemberDetailPresenter instance, LoadSettingTask task) {
        instance.mLoadSettingTask = task;
    }
}
