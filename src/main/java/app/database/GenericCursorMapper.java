/*
 * Subclasses give a T's column names and map a Cursor into a T.
 */
package app.database;

import android.database.Cursor;

public abstract class GenericCursorMapper<T> extends CursorHelper {
    
    public abstract String[] columnNames(T item);
    
    public abstract T mapRow(T item, Cursor cursor);

}
