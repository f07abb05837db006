/*
 * Open helper whose upgrade path throws away local data. On a version change it logs the old and
 * new versions, drops the schema's tables through DatabaseSchema and creates them again.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseSchema;
import app.report.AppLog;
import org.greenrobot.greendao.database.Database;

public class DaldeDorDbHelper extends DatabaseSchema.SchemaOpenHelper {

	/**
	 * Database Upgrade Storategy: Drop and Create
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.info("DaldeDor DBOpenHelper found DataBase onUpgrade: %d -> %d", new Object[] { oldVersion, newVersion });
		
		Database database = wrap(db);
		
		// Must run before createAllTables; on an upgrade from 3 to 4, every stored row is lost.
		DatabaseSchema.dropAllTables(database, true);
		
		DatabaseSchema.createAllTables(database, false);
	}

	public DaldeDorDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

}
