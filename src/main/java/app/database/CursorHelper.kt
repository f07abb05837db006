package app.database

import android.database.Cursor

/**
 * Convenience helper class for reading values from a [Cursor].
 */
open class CursorHelper {
    /** Convenience alias for [CursorValueReader.getInt].  */
    protected fun getInt(cursor: Cursor, columnName: String): Int {
        // Looks up the column index by name; getColumnIndex returns -1 when the column is absent.
        return CursorValueReader.getInt(cursor, cursor.getColumnIndex(columnName))
    }

    /** Convenience alias for [CursorValueReader.getLong].  */
    protected fun getLong(cursor: Cursor, columnName: String): Long {
        return CursorValueReader.getLong(cursor, cursor.getColumnIndex(columnName))
    }

    /** Convenience alias for [CursorValueReader.getString].  */
    protected fun getString(cursor: Cursor, columnName: String): String? {
        return CursorValueReader.getString(cursor, cursor.getColumnIndex(columnName))
    }
}
