/*
 * Room database holding the single uploadTask table of UploadTaskEntity rows at schema version 2,
 * exposed as a lazily built process-wide singleton. getInstance builds it once from the
 * application context with the 1-to-2 migration registered. Callers reach the table through
 * getUploadTaskDao.
 */
package com.dalveren.xlog.storage.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.upload.dao.UploadTaskDao;

import com.dalveren.xlog.storage.entity.UploadTaskEntity;

@Database(entities = {UploadTaskEntity.class}, version = 2, exportSchema = false)
public abstract class UploadTaskDataBase extends RoomDatabase {

    private static UploadTaskDataBase instance;

    public abstract UploadTaskDao getUploadTaskDao();

    private static UploadTaskDataBase buildDatabase(final Context appContext) {
        // Registering MIGRATION_1_2 lets a version 1 database file open at version 2 with its rows
        // kept, because Room has a migration path to follow.
        return Room.databaseBuilder(appContext, UploadTaskDataBase.class, "shopee-xlog")
                .addMigrations(MIGRATION_1_2)
                .build();
    }


    public static UploadTaskDataBase getInstance(final Context context) {
        if (null == instance) {
            synchronized (UploadTaskDataBase.class) {
                if (null == instance) {
                    // The application context is used so the singleton does not hold on to an
                    // Activity or another short-lived context.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Schema 1 -> 2 needs no SQL changes
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };
}
