package com.ixtefen.receiptprintservice.constant;

/**
 * The id of each constant equals its position in the declaration.
 */
public enum PrintRequestError {
    CANNOT_CONNECT_TO_PRINTER(0),
    INVALID_REQUEST(1),
    INTERNAL_ERROR(2),
    CANNOT_WRITE_DATA_TO_PRINTER(3);

    private int id;

    private PrintRequestError(int i) {
        id = i;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for any index that is not the id of a constant.
     */
    public static PrintRequestError getError(int index) {
        if (index < 0 || index >= PrintRequestError.values().length) {
            return null;
        }
        return PrintRequestError.values()[index];
    }
}
