package app.member.contract;

import app.membership.query.MembershipSearchTask;
import app.membership.query.MembershipStatus;
import app.membership.query.MembershipWithItems;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

/**
 * Injects tasks into MemberPointPresenter fields. Each setter name differs from the field it
 * fills.
 */
public final class MemberPresenterBinder {

    public static void setMemberRepository(MemberPointPresenter presenterObj, MembershipWithItems implObj) {
        presenterObj.mLoadMemberPointRuleTask = implObj;
    }

    public static void setMemberStore(MemberPointPresenter presenterObj, MembershipStatus implObj) {
        presenterObj.mLoadMemberPresetTask = implObj;
    }

    public static void setMemberFilter(MemberPointPresenter presenterObj, LoadSettingTask implObj) {
        presenterObj.mLoadSettingTask = implObj;
    }

    public static void setMemberHelper(MemberPointPresenter presenterObj, MembershipSearchTask implObj) {
        // A MembershipSearchTask is stored in updateMemberPointRuleTask.
        presenterObj.mUpdateMemberPointRuleTask = implObj;
    }

    public static void setMemberMapper(MemberPointPresenter presenterObj, ShopSettingUpdateAndSync implObj) {
        // ShopSettingUpdateAndSync fills updateSettingTask.
        presenterObj.mUpdateSettingTask = implObj;
    }
}
