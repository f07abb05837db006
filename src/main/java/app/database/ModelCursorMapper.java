/*
 * Same contract fixed to CartItem: subclasses list its columns and map a Cursor into one.
 */
package app.database;

import android.database.Cursor;

import com.ixtefen.android.ocha.framework.db.model.CartItem;

public abstract class ModelCursorMapper extends CursorHelper {

    public abstract String[] columnNames(CartItem item);

    public abstract CartItem mapRow(CartItem item, Cursor cursor);

}
