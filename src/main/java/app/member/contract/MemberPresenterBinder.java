/*
 * Each static method assigns one task to a matching MemberPointPresenter field, storing the
 * reference as passed, null included, and replacing any earlier value. Load and update work use
 * separate fields with different task types.
 */
package app.member.contract;

import app.membership.query.MembershipSearchTask;
import app.membership.query.MembershipStatus;
import app.membership.query.MembershipWithItems;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

/**
 * Injects tasks into MemberPointPresenter fields.
 */
public final class MemberPresenterBinder {

    public static void injectLoadMemberPointRuleTask(MemberPointPresenter presenterObj, MembershipWithItems implObj) {
        presenterObj.mLoadMemberPointRuleTask = implObj;
    }

    public static void injectLoadMemberPresetTask(MemberPointPresenter presenterObj, MembershipStatus implObj) {
        presenterObj.mLoadMemberPresetTask = implObj;
    }

    public static void injectLoadSettingTask(MemberPointPresenter presenterObj, LoadSettingTask implObj) {
        presenterObj.mLoadSettingTask = implObj;
    }

    /**
     * The update counterpart of mLoadMemberPointRuleTask; the update side takes a
     * MembershipSearchTask while the load side takes MembershipWithItems.
     */
    public static void injectUpdateMemberPointRuleTask(MemberPointPresenter presenterObj, MembershipSearchTask implObj) {
        presenterObj.mUpdateMemberPointRuleTask = implObj;
    }

    /**
     * Setting updates use ShopSettingUpdateAndSync, kept apart from the LoadSettingTask stored by
     * injectLoadSettingTask.
     */
    public static void injectUpdateSettingTask(MemberPointPresenter presenterObj, ShopSettingUpdateAndSync implObj) {
        presenterObj.mUpdateSettingTask = implObj;
    }
}
