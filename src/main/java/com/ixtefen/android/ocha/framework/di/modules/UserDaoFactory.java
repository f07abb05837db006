/*
 * Supplies the DatabaseSchema for a user's SQLite database: get() resolves the database provider
 * and UserDatabaseModule.provideUserDataSource wraps it, and the result is null-checked.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseSchema;
import javax.inject.Provider;

public final class UserDaoFactory implements Provider {
    private final UserDatabaseModule userModule;

    private final Provider<SQLiteDatabase> provider;

    public UserDaoFactory(UserDatabaseModule userModule, Provider<SQLiteDatabase> provider) {
        this.userModule = userModule;
        this.provider = provider;
    }

    public static UserDaoFactory create(UserDatabaseModule userModule,
            Provider<SQLiteDatabase> provider) {
        return new UserDaoFactory(userModule, provider);
    }

    /**
     * The module constructs a new DatabaseSchema around the given database each time, so the null
     * check passes whenever the call completes.
     */
    public static DatabaseSchema provideUserDao(UserDatabaseModule instance,
            SQLiteDatabase sQLiteDatabase) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserDataSource(sQLiteDatabase));
    }

    /**
     * Its DatabaseSchema is the input UserSessionFactory takes; each call creates a new schema
     * object.
     */
    @Override
    public DatabaseSchema get() {
        return provideUserDao(this.userModule, this.provider.get());
    }
}
