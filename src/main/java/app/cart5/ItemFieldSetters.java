package app.cart5;

import app.cart.task.CartEventUseCase;
import app.membership.query.CartFeeTask;
import app.membership.query.ConfigChangedFlag;
import app.membership.query.MembershipByIdTask;
import app.printing.NewStagingCartTask;

/**
 * Static setters that inject fields into CartPresenter; method names do not match the fields they
 * set.
 */
public final class ItemFieldSetters {

    /**
     * Sets newStagingCartTask.
     */
    public static void setService(CartPresenter object, NewStagingCartTask field) {
        object.mNewStagingCartTask = field;
    }

    public static void setCharge(CartPresenter object, CartEventUseCase field) {
        object.mMonitorCartUpdateTask = field;
    }

    public static void setDiscount(CartPresenter object, CartFeeTask field) {
        object.mCalculateCartFeeTask = field;
    }

    /**
     * Sets monitorPointRuleUpdateTask.
     */
    public static void setDelivery(CartPresenter object, ConfigChangedFlag field) {
        object.mMonitorPointRuleUpdateTask = field;
    }

    public static void setTax(CartPresenter object, MembershipByIdTask field) {
        object.mLoadMemberInfoTask = field;
    }
}
