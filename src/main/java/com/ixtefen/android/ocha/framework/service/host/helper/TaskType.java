package com.ixtefen.android.ocha.framework.service.host.helper;

/**
 * Task codes start at 0x1000 and run consecutively; a new entry should take the next free code so
 * values stay unique.
 */
public enum TaskType {

    SYNC_CART(0x1000),                       // cart
    SYNC_TABLE_STATUS(0x1001),               // table status
    CLOSE_SYNC_MANAGER(0x1002),              // close sync manager
    SYNC_ORDER(0x1003),                      // sync order
    BROADCAST_CART_UPDATED_FROM_SERVER(0x1004), // broadcast cart updated

    LOAD_CART_FROM_SERVER(0x1005), // load cart from server


    ;

    private final int value;

    private TaskType(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code, not the ordinal, so reordering entries does not change what is
     * sent or stored.
     */
    public final int getValue() {
        return this.value;
    }
}
