package app.database;

import android.app.Application;
import dagger.internal.Preconditions;
import lj.a_2;
import printer.api.PrinterCallback;

/**
 * Provider that builds a PrinterCallback from the Application through AppModule.provideAnalytics.
 */
public final class AppDatabaseFactory implements a_2<PrinterCallback> {
    private final AppModule module;
    private final a_2<Application> contextProvider;

    public AppDatabaseFactory(AppModule module, a_2<Application> context) {
        this.module = module;
        this.contextProvider = context;
    }

    public static AppDatabaseFactory create(AppModule module, a_2<Application> context) {
        return new AppDatabaseFactory(module, context);
    }

    public static PrinterCallback provideAppDatabase(AppModule module, Application context) {
        return Preconditions.e(module.provideAnalytics(context));
    }

    @Override
    public PrinterCallback get() {
        return provideAppDatabase(this.module, this.contextProvider.get());
    }
}
