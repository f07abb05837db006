/*
 * Subclasses fill a Cart2 from a cursor row and turn one into string arguments.
 */
package app.database;

import android.database.Cursor;

import app.sync5.Cart2;

public abstract class RowMapper extends CursorHelper {
    public abstract Cart2 readRow(Cart2 cart, Cursor cursor);

    public abstract String[] toSelectionArgs(Cart2 cart);
}
