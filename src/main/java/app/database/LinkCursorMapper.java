/*
 * Mapper contract fixed to CartEntity: subclasses give its column names and fill it from a Cursor.
 */
package app.database;

import android.database.Cursor;

import app.db.CartEntity;

public abstract class LinkCursorMapper extends CursorHelper {
    
    public abstract String[] columnNames(CartEntity entity);
    
    public abstract CartEntity mapRow(CartEntity entity, Cursor cursor);

}
