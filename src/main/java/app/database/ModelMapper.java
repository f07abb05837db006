/*
 * Declares how a CartItem maps to database column names and is filled from a Cursor.
 */
package app.database;

import android.database.Cursor;
import com.ixtefen.android.ocha.framework.db.model.slave.CartItem;

public abstract class ModelMapper extends CursorHelper {
    public abstract String[] getColumnNames(CartItem obj);

    public abstract CartItem readFromCursor(CartItem obj, Cursor cursor);
}
