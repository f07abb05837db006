/*
 * Staff roles as power-of-two ids, with lookup by id and permission checks that compare this
 * role's id against fixed roles.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum UserRoleType {
    ROLE_NA(0),
    SHOP_OWNER(1),
    SHOP_STAFF(2),
    SHOP_MANAGER(4),
    CHAIN_OWNER(8),
    SHOP_WAITER(16);

    public final int id;

    UserRoleType(int id) {
        this.id = id;
    }

    /**
     * Exact-id match only: 0 gives ROLE_NA, while a combined value like 5 gives null.
     */
    public static UserRoleType getById(int id) {
        for (UserRoleType userRoleType : values()) {
            if (userRoleType.id == id) {
                return userRoleType;
            }
        }
        return null;
    }

    public boolean isOwner() {
        return id == SHOP_OWNER.id || id == CHAIN_OWNER.id;
    }

    public boolean canExtendSubscription() {
        return isOwner() || id == SHOP_MANAGER.id;
    }

    /**
     * Same three roles as canExtendSubscription: both owner kinds plus SHOP_MANAGER.
     */
    public boolean canRequestAirPayTC() {
        return id == SHOP_OWNER.id || id == CHAIN_OWNER.id || id == SHOP_MANAGER.id;
    }

    public boolean canSeeNotificationOnPos() {
        return id == SHOP_OWNER.id || id == CHAIN_OWNER.id || id == SHOP_MANAGER.id;
    }
}
