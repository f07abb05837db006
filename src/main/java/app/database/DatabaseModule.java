package app.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.db.DaoSession;
import app.db.DatabaseSchema;
import app.common.Logger2;
/**
 * Owns the database names and the helpers and stores built from them. The master and slave
 * helpers, and the first daldeDor, are created once per module.
 */
public class DatabaseModule {
    private final String databaseName;
    private final String daldeDorName;
    /**
     * Public and assigned in the constructor, so provideDaldeDor only builds a new store if the
     * field has been set to null from outside.
     */
    public ObjectStore daldeDor;

    private final CriticalDbManager slaveHelper;

    private final CriticalDbManager masterHelper;

    // Store for the main database, created on first request
    private ObjectStore cachedStore;

    /**
     * Helper names are derived from dbName, so "pos" gives "pos_Slave" and "pos_Master". The
     * initial daldeDor is built from daldeDorName.
     */
    public DatabaseModule(Application app, String dbName, String daldeDorName) {
        this.databaseName = dbName;
        this.daldeDorName = daldeDorName;
        this.slaveHelper = new CriticalDbManager(app, dbName + "_Slave");
        this.masterHelper = new CriticalDbManager(app, dbName + "_Master");
        this.daldeDor = new SqliteEntityRepository(app, daldeDorName);
    }


    /**
     * The first call wins. Later calls return the cached store even when given a different
     * database. This check is not synchronized.
     */
    ObjectStore provideDatabaseStore(SQLiteDatabase database) {
        if (null == this.cachedStore) {
            this.cachedStore = new SqliteEntityRepository(new DatabaseSchema(database).newSession());
        }
        return this.cachedStore;
    }

    /**
     * A new DaldeDorDbHelper is created on each call, and the writable open can create or
     * upgrade the file named daldeDorName.
     */
    SQLiteDatabase openDaldeDorDatabase(Application application) {
        Logger2.log("provide Chain Store SQLiteDatabase is called");

        SQLiteOpenHelper helper = new DaldeDorDbHelper(application, this.daldeDorName, null);
        Logger2.log("Init CHAIN STORE database %s", this.daldeDorName);
        return helper.getWritableDatabase();
    }

    /**
     * Returns the existing daldeDor and ignores the session unless the field is null.
     */
    ObjectStore provideDaldeDor(DaoSession session) {
        if (null == this.daldeDor) {
            this.daldeDor = new SqliteEntityRepository(session);
        }
        return this.daldeDor;
    }

    /**
     * Opens the main database under databaseName through PrinterDbHelper, with a new helper on
     * each call.
     */
    SQLiteDatabase openDatabase(Application application) {
        Logger2.log("provideSQLiteDatabase is called");
        SQLiteOpenHelper helper = new PrinterDbHelper(application, this.databaseName, null);
        Logger2.log("Init database %s", this.databaseName);
        return helper.getWritableDatabase();
    }

    CriticalDbManager getSlaveHelper() {
        return slaveHelper;
    }

    CriticalDbManager getMasterHelper() {
        return masterHelper;
    }

    /**
     * Wraps the database in a new DatabaseSchema on every call. There is no caching here.
     */
    DatabaseSchema createSession(SQLiteDatabase database) {
        return new DatabaseSchema(database);
    }

    /**
     * Each call starts a new DaoSession from the given schema.
     */
    DaoSession provideStoreFromSession(DatabaseSchema schema) {
        return schema.newSession();
    }

}
