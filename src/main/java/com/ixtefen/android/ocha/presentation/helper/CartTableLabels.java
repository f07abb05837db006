/*
 * Builds the table label shown for a cart: virtual-table carts use the active table order's area
 * and table names, other carts use the table number, and a null cart or table number 0 gives an
 * empty string.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.content.Context;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ochapos.th.R;

import app.common.table.TableRecord;

public class CartTableLabels {

    public static String getTableLabel(Context context, Cart cart) {
        if (cart == null) {
            return "";
        }
        if (cart.isVirtualTable()) {
            TableRecord tableRecord = cart.getActiveTableOrder();
            // If there is no active table order, the string is still formatted, with both
            // placeholders empty.
            return context.getString(R.string.oc_label_table_name_w_area_x, tableRecord != null ? tableRecord.areaName : "", tableRecord != null ? tableRecord.tableName : "");
        } else {
            if (cart.tableNumber != 0) {
                return context.getString(R.string.oc_label_table_x, cart.tableNumber);
            } else {
                return "";
            }
        }
    }
}
