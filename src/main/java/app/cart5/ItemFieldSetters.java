/*
 * Static setters that write collaborator tasks straight into CartPresenter's fields, one setter
 * per field, so injection code can fill them from outside the class. CartPresenter is referenced
 * without an import, so it lives in this package, and this works only because those fields are not
 * private. Nothing is checked, so a later call overwrites an earlier one.
 */
package app.cart5;

import app.cart.task.CartEventUseCase;
import app.membership.query.CartFeeTask;
import app.membership.query.ConfigChangedFlag;
import app.membership.query.MembershipByIdTask;
import app.printing.NewStagingCartTask;

public final class ItemFieldSetters {

    public static void setNewStagingCartTask(CartPresenter object, NewStagingCartTask field) {
        object.mNewStagingCartTask = field;
    }

    public static void setMonitorCartUpdateTask(CartPresenter object, CartEventUseCase field) {
        object.mMonitorCartUpdateTask = field;
    }

    public static void setCalculateCartFeeTask(CartPresenter object, CartFeeTask field) {
        object.mCalculateCartFeeTask = field;
    }

    public static void setMonitorPointRuleUpdateTask(CartPresenter object, ConfigChangedFlag field) {
        object.mMonitorPointRuleUpdateTask = field;
    }

    public static void setLoadMemberInfoTask(CartPresenter object, MembershipByIdTask field) {
        object.mLoadMemberInfoTask = field;
    }
}
