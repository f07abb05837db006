/*
 * Builds a per-user database stack in a fixed order: an SQLite database from a user-specific
 * string, a DatabaseSchema over it, a DaoSession from that schema, an ObjectStore on the session,
 * and a CacheStore combining the store with settings.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.DatabaseHelper2;
import app.database.ObjectStore;
import app.database.SqliteEntityRepository;
import app.db.DaoSession;
import app.db.DatabaseSchema;
import app.common.Logger2;
import app.productcategory.NoopLocationDataStore;
import setting.SettingRepository;
import app.storage2.CacheStore;

public class UserDatabaseModule {
    private final String userId;

    public UserDatabaseModule(long userId) {
        // For user id 42 the string is "USER_42"; it is logged and passed to DatabaseHelper2 when
        // the database is opened.
        this.userId = "USER_" + userId;
    }

    SQLiteDatabase provideSQLiteDatabase(Application application) {
        Logger2.log("UserDaoModule provideSQLiteDatabase is called");
        SQLiteOpenHelper helper = new DatabaseHelper2(application, userId, null);
        Logger2.log("UserDaoModule Init database %s", userId);
        // getWritableDatabase creates or opens the database on disk and throws SQLiteException if
        // it cannot be opened, so this call does blocking I/O.
        return helper.getWritableDatabase();
    }

    ObjectStore provideUserRepository(DaoSession daoSession) {
        return new SqliteEntityRepository(daoSession);
    }

    DatabaseSchema provideUserDataSource(SQLiteDatabase sqLiteDatabase) {
        return new DatabaseSchema(sqLiteDatabase);
    }

    DaoSession provideUserSession(DatabaseSchema database) {
        return database.newSession();
    }

    CacheStore provideUserService(ObjectStore repository, SettingRepository settingRepository) {
        return new NoopLocationDataStore(repository, settingRepository);
    }
}
