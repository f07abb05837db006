/*
 * Table sizes ordered small to large as ids 1 to 3, with 0 as NA.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

/**
 * 在桌台的类型
 */

public enum TableSizeType {
    TABLE_SIZE_TYPE_NA(0),
    TABLE_SMALL(1),
    TABLE_MEDIUM(2),
    TABLE_LARGE(3);

    public final int id;

    TableSizeType(int id) {
        this.id = id;
    }
}
