/*
 * Opens the schema database and, on upgrade, rebuilds it from scratch once the parent's upgrade
 * step has run.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseSchema;
import org.greenrobot.greendao.database.Database;

public class DatabaseHelper2 extends DatabaseSchema.SchemaOpenHelper {
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Every upgrade drops and recreates all tables
        Database database = wrap(db);
        DatabaseSchema.dropAllTables(database, true);
        DatabaseSchema.createAllTables(database, false);
    }

    public DatabaseHelper2(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory);
    }
}
