/*
 * Decides each check from the role SessionState reports at the moment of the call, so nothing is
 * cached here and a role change applies from the next check. Owners pass without a lookup,
 * managers are checked against a deny list, and staff and waiters are checked against allow lists.
 */
package permission;

import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;

import java.util.EnumSet;
import java.util.Set;

import app.report.SessionState;

/**
 * Tells whether the signed-in user's role may perform an action. Owners may do everything;
 * managers everything except the owner's account matters and managing other managers; cashiers
 * (staff) may sell, charge and view; waiters may take orders and use members. Without a role
 * nothing is allowed.
 */
public final class PermissionChecker {

    /**
     * A deny list used only for managers; owners skip it. For example, a manager asking for
     * LINK_VAT_ACCOUNT gets false, and one asking for CHARGE gets true.
     */
    private static final Set<UserAction> OWNER_ONLY = EnumSet.of(
            UserAction.CHANGE_MANAGER_PASSWORD,
            UserAction.DELETE_MANAGER_ACCOUNT,
            UserAction.UPDATE_MANAGER_INFO,
            UserAction.LINK_VAT_ACCOUNT,
            UserAction.DISABLE_ACCOUNT);

    private static final Set<UserAction> STAFF_ACTIONS = EnumSet.of(
            UserAction.CHARGE,
            UserAction.VIEW_ACTIVITY,
            UserAction.VIEW_INVENTORY,
            UserAction.ORDER_PAPER,
            UserAction.ACTION_MEMBER_FEATURE_USE,
            UserAction.ACTION_MEMBER_CORE_DETAIL_VIEW,
            UserAction.ACTION_CASH_DRAWER_SETTING_READ);

    /**
     * A subset of STAFF_ACTIONS that leaves out CHARGE and the view and cash drawer actions.
     */
    private static final Set<UserAction> WAITER_ACTIONS = EnumSet.of(
            UserAction.ORDER_PAPER,
            UserAction.ACTION_MEMBER_FEATURE_USE,
            UserAction.ACTION_MEMBER_CORE_DETAIL_VIEW);

    private PermissionChecker() {
    }

    public static boolean hasPermission(UserAction action) {
        UserRoleType role = SessionState.getUserRole();
        // A null action is refused even for owners.
        if (role == null || action == null) {
            return false;
        }
        switch (role) {
            case SHOP_OWNER:
            case CHAIN_OWNER:
                return true;
            case SHOP_MANAGER:
                return !OWNER_ONLY.contains(action);
            case SHOP_STAFF:
                return STAFF_ACTIONS.contains(action);
            case SHOP_WAITER:
                return WAITER_ACTIONS.contains(action);
            // Any role not listed above is refused.
            default:
                return false;
        }
    }
}
