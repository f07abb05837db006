/*
 * Supplies the ObjectStore for the current user: get() resolves a DaoSession and
 * UserDatabaseModule.provideUserRepository wraps it in a SqliteEntityRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.database.ObjectStore;
import app.db.DaoSession;
import javax.inject.Provider;

public final class UserRepositoryFactory implements Provider {
    private final UserDatabaseModule userModule;

    private final Provider<DaoSession> provider;

    public UserRepositoryFactory(UserDatabaseModule userModule,
            Provider<DaoSession> provider) {
        this.userModule = userModule;
        this.provider = provider;
    }

    public static UserRepositoryFactory create(UserDatabaseModule userModule,
            Provider<DaoSession> provider) {
        return new UserRepositoryFactory(userModule, provider);
    }

    /**
     * The module returns a new SqliteEntityRepository each time, so the Dagger null check passes
     * whenever the call completes.
     */
    public static ObjectStore provideUserRepository(UserDatabaseModule instance,
            DaoSession session) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserRepository(session));
    }

    /**
     * The DaoSession is fetched on every call, before the repository is built.
     */
    @Override
    public ObjectStore get() {
        return provideUserRepository(this.userModule, this.provider.get());
    }
}
