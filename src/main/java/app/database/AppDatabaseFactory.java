/*
 * Wraps AppModule.providePrinterCallback as a javax.inject Provider. Each get() takes the
 * Application from the context provider and passes it to the static provideAppDatabase, where
 * Dagger's checkNotNullFromProvides throws if the module returns null.
 */
package app.database;

import android.app.Application;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import printer.api.PrinterCallback;

/**
 * Provider that builds a PrinterCallback from the Application through AppModule.providePrinterCallback.
 */
public final class AppDatabaseFactory implements Provider<PrinterCallback> {
    private final AppModule module;
    private final Provider<Application> contextProvider;

    public AppDatabaseFactory(AppModule module, Provider<Application> context) {
        this.module = module;
        this.contextProvider = context;
    }

    public static AppDatabaseFactory create(AppModule module, Provider<Application> context) {
        return new AppDatabaseFactory(module, context);
    }

    /**
     * Static path that needs no factory instance; get() goes through it as well.
     */
    public static PrinterCallback provideAppDatabase(AppModule module, Application context) {
        return Preconditions.checkNotNullFromProvides(module.providePrinterCallback(context));
    }

    @Override
    public PrinterCallback get() {
        return provideAppDatabase(this.module, this.contextProvider.get());
    }
}
