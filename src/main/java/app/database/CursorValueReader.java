/*
 * Static helpers that read an int, long or String column from an Android Cursor and turn a boolean
 * into a flag string. The public getters forward to private readers. Each reader throws a
 * RuntimeException for a negative column index before touching the cursor.
 */
package app.database;

import android.database.Cursor;

import app.report.AppLog;

// Cursor readers that log read failures and fall back to 0 or an empty string.
public final class CursorValueReader {
    
    private static final int readInt(final Cursor cursor, final int columnIndexInt) {
        // A negative index, such as the -1 that Cursor.getColumnIndex returns for an unknown
        // column name, is thrown rather than defaulted. So a missing column fails loudly, while a
        // failed read of an existing column yields 0.
        if( columnIndexInt < 0) {
            throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndexInt);
        }
        
        int i;
        
        try {
            i = cursor.getInt(columnIndexInt);
        }catch (final Exception e) {
            AppLog.error(e);

            i = 0;
        }
        
        return i;
       
    }
    
    private static final long readLong(final Cursor cursor, final int columnIndexLong) {
        if(columnIndexLong < 0) {
            throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndexLong);
        }
        
        long l;
        
        try {
            l = cursor.getLong(columnIndexLong);
        }catch (final Exception e) {
            AppLog.error(e);
            l = 0L;
        }
        
        return l;
       
    }
    
    private static final String readString(final Cursor cursor, final int columnIndexString) {
        // Starts as the empty string, so both a SQL NULL (getString returns null) and a thrown
        // read leave "" as the result.
        String s = "";
        
        if(columnIndexString < 0) {
            throw new RuntimeException("DataBase onUpgrade can't fetch value from invalid column index: " + columnIndexString);
        }
        
        try {
            String s1 = cursor.getString(columnIndexString);
            if (s1 != null) {
                s = s1;
            }
          
        }catch (final Exception e) {
            AppLog.error(e);
       
        }
        
        return s;
       
    }
    
    /**
     * Gives the same result as readInt; the public wrappers add no checks of their own.
     */
    public static final int getInt(final Cursor cur, final int columnIndexInt) {
        return readInt(cur, columnIndexInt);
    }
    
    public static final long getLong(final Cursor cursorLong, final int columnIndexLong) {
        return CursorValueReader.readLong(cursorLong, columnIndexLong);
    }
    
    public static final String getString(final Cursor cursorString, final int columnIndexString) {
        return CursorValueReader.readString(cursorString, columnIndexString);
    }

    public static final String formatFlag(boolean isYes) {
         return toFlag(isYes);
    }
    
    /**
     * true gives "1" and false gives "0".
     */
    private static final String toFlag(boolean isYes) {
        return isYes ? "1" : "0";
   }
    
}
