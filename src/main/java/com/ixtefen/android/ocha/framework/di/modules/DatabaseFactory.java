/*
 * Supplies the SQLiteDatabase built by UserDatabaseModule.provideSQLiteDatabase from the
 * Application. get() resolves the Application and then takes the same static path,
 * provideDatabase, that callers holding an Application can use.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Provider {
  private final UserDatabaseModule module;

  private final Provider<Application> applicationProvider;

  public DatabaseFactory(UserDatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static DatabaseFactory create(UserDatabaseModule module,
      Provider<Application> applicationProvider) {
    return new DatabaseFactory(module, applicationProvider);
  }

  public static SQLiteDatabase provideDatabase(UserDatabaseModule module,
      Application application) {
    // Preconditions.checkNotNullFromProvides wraps the result, so a null database from the module fails here.
    return Preconditions.checkNotNullFromProvides(module.provideSQLiteDatabase(application));
  }

  @Override
  public SQLiteDatabase get() {
    // Every call repeats the module call; any sharing of one database must come from the module or
    // a wrapping scope.
    return provideDatabase(module, applicationProvider.get());
  }
}
