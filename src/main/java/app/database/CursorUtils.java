/*
 * Reads int, long and string column values from a Cursor for database upgrade code, and turns
 * booleans into "1" or "0". Each public getter only forwards to a private reader, which fails hard
 * on a negative index but swallows any exception from the cursor itself.
 */
package app.database;

import android.database.Cursor;

import app.report.AppLog;

// Cursor readers used while upgrading the database; a failed read is logged and a default is returned.
public final class CursorUtils {
    /**
     * A negative index, such as the -1 that Cursor.getColumnIndex gives for a missing column,
     * aborts with RuntimeException. An error from getInt itself yields 0 instead, so a caller
     * can't tell a failed read from a stored 0.
     */
    private static final int readInt(Cursor cursor, int columnIndex) {
        if (columnIndex < 0) {
            throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndex);
        }
        int value;
        try {
            value = cursor.getInt(columnIndex);
        } catch (Exception e) {
            AppLog.error(e);
            value = 0;
        }
        return value;
    }

    private static final long readLong(Cursor cursor, int columnIndex) {
        if (columnIndex < 0) {
            throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndex);
        }
        long value;
        try {
            value = cursor.getLong(columnIndex);
        } catch (Exception e) {
            AppLog.error(e);
            value = 0L;
        }
        return value;
    }

    // Null values come back as an empty string
    private static final String readString(Cursor cursor, int columnIndex) {
        // Starts as the empty string, so a failed read falls back to it as well as a null column.
        String value = "";
        if (columnIndex < 0) {
            throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndex);
        }
        try {
            String string = cursor.getString(columnIndex);
            if (string != null) {
                value = string;
            }
        } catch (Exception e) {
            AppLog.error(e);
        }
        return value;
    }

    public static final int getInt(Cursor cursor, int columnIndex) {
        return readInt(cursor, columnIndex);
    }

    public static final long getLong(Cursor cursor, int columnIndex) {
        return readLong(cursor, columnIndex);
    }

    public static final String getString(Cursor cursor, int columnIndex) {
        return readString(cursor, columnIndex);
    }

    /**
     * true becomes "1" and false becomes "0".
     */
    public static final String boolToString(boolean value) {
        return formatBoolean(value);
    }

    private static final String formatBoolean(boolean value) {
        return value ? "1" : "0";
    }
}
