/*
 * Table outline shapes as integer ids 1 to 3, with 0 as the NA value.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

/**
 * 在桌台的类型
 */

public enum TableShapeType {
    TABLE_SHAPE_TYPE_NA(0),
    TABLE_SHAPE_SQUARE(1),
    TABLE_SHAPE_CIRCLE(2),
    TABLE_SHAPE_RECTANGLE(3);

    public final int id;

    TableShapeType(int id) {
        this.id = id;
    }
}
