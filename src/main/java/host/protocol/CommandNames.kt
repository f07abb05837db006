/*
 * Gives each command of the host link its number, for use when messages are sent and dispatched.
 * It also turns numbers back into readable names for log lines. Push numbers sit one below their
 * request; for example UPDATE_CART 0x1000a minus one is PUSH_CART_UPDATE 0x10009, and UPDATE_CARTS
 * 0x10039 gives PUSH_CARTS_UPDATED 0x10038.
 */
package host.protocol

/**
 * Command numbers of the host link and their names for the logs. A push from the host has the
 * number of the request that caused it, minus one.
 */
object CommandNames {
    const val HEARTBEAT = 0x0101
    const val PREPARE_LOGIN = 0x10002
    const val LOGIN = 0x10004
    const val GET_CART_IDS = 0x10006
    const val GET_CART_DETAILS = 0x10008
    const val PUSH_CART_UPDATE = 0x10009
    const val UPDATE_CART = 0x1000a
    const val PUSH_TABLE_OCCUPY = 0x1000d
    const val GET_CONNECTED_DEVICES = 0x10010
    const val GET_ORDER_IDS = 0x10012
    const val GET_ORDER_DETAILS = 0x10014
    const val PUSH_ORDER_UPDATE = 0x10015
    const val UPDATE_ORDERS = 0x10016
    const val PUSH_CREATE_ORDER_WITH_CART = 0x10017
    const val CREATE_ORDER_WITH_CART = 0x10018
    const val UPDATE_TAX_INVOICE = 0x10020
    const val SYNC_ORDER = 0x10022
    const val KITCHEN_PRINT = 0x10024
    const val GET_FAILED_PRINTS = 0x10026
    const val RETRY_FAILED_PRINTS = 0x10028
    const val DISCARD_FAILED_PRINTS = 0x10030
    const val PUSH_CART_SYNC_DONE = 0x10033
    const val PUSH_CARTS_UPDATED = 0x10038
    const val UPDATE_CARTS = 0x10039
    const val SYNC_CART = 0x10041
    /**
     * Both negative numbers are also framed by the host itself, in shutdownPush and
     * blockSessionPush.
     */
    const val SHUTDOWN = -0x502
    const val PUSH_BLOCK_SESSION = -0x503

    /**
     * Reverse lookup from number to name. The numbers are distinct, so no entry hides another.
     */
    private val names = mapOf(
        HEARTBEAT to "HEARTBEAT",
        PREPARE_LOGIN to "PREPARE_LOGIN",
        LOGIN to "LOGIN",
        GET_CART_IDS to "GET_CART_IDS",
        GET_CART_DETAILS to "GET_CART_DETAILS",
        PUSH_CART_UPDATE to "PUSH_CART_UPDATE",
        UPDATE_CART to "UPDATE_CART",
        PUSH_TABLE_OCCUPY to "PUSH_TABLE_OCCUPY",
        GET_CONNECTED_DEVICES to "GET_CONNECTED_DEVICES",
        GET_ORDER_IDS to "GET_ORDER_IDS",
        GET_ORDER_DETAILS to "GET_ORDER_DETAILS",
        PUSH_ORDER_UPDATE to "PUSH_ORDER_UPDATE",
        UPDATE_ORDERS to "UPDATE_ORDERS",
        PUSH_CREATE_ORDER_WITH_CART to "PUSH_CREATE_ORDER_WITH_CART",
        CREATE_ORDER_WITH_CART to "CREATE_ORDER_WITH_CART",
        UPDATE_TAX_INVOICE to "UPDATE_TAX_INVOICE",
        SYNC_ORDER to "SYNC_ORDER",
        KITCHEN_PRINT to "KITCHEN_PRINT",
        GET_FAILED_PRINTS to "GET_FAILED_PRINTS",
        RETRY_FAILED_PRINTS to "RETRY_FAILED_PRINTS",
        DISCARD_FAILED_PRINTS to "DISCARD_FAILED_PRINTS",
        PUSH_CART_SYNC_DONE to "PUSH_CART_SYNC_DONE",
        PUSH_CARTS_UPDATED to "PUSH_CARTS_UPDATED",
        UPDATE_CARTS to "UPDATE_CARTS",
        SYNC_CART to "SYNC_CART",
        SHUTDOWN to "SHUTDOWN",
        PUSH_BLOCK_SESSION to "PUSH_BLOCK_SESSION"
    )

    /**
     * A null command gives "null", and an unknown one gives its hex form. For example, -1 gives
     * "UNKNOWN(0xffffffff)", because Integer.toHexString prints the two's-complement bits.
     */
    fun getCommandName(command: Int?): String {
        if (command == null) return "null"
        return names[command] ?: "UNKNOWN(0x${Integer.toHexString(command)})"
    }
}
