/*
 * Supplies a DaoSession: get() resolves the DatabaseSchema provider and calls
 * UserDatabaseModule.provideUserSession, which asks the schema for a new session.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.db.DaoSession;
import app.db.DatabaseSchema;
import javax.inject.Provider;

public final class UserSessionFactory implements Provider {
    private final UserDatabaseModule userModule;

    private final Provider<DatabaseSchema> provider;

    public UserSessionFactory(UserDatabaseModule userModule,
            Provider<DatabaseSchema> provider) {
        this.userModule = userModule;
        this.provider = provider;
    }

    public static UserSessionFactory create(UserDatabaseModule userModule,
            Provider<DatabaseSchema> provider) {
        return new UserSessionFactory(userModule, provider);
    }

    /**
     * A null from newSession is turned into NullPointerException rather than returned.
     */
    public static DaoSession provideUserSession(UserDatabaseModule instance,
            DatabaseSchema database) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserSession(database));
    }

    /**
     * Sits between UserDaoFactory, which yields the schema type it consumes, and
     * UserRepositoryFactory, which consumes the session it yields.
     */
    @Override
    public DaoSession get() {
        return provideUserSession(this.userModule, this.provider.get());
    }
}
