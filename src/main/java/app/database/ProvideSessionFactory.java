/*
 * Supplies a PrinterPredicate from AppModule.providePrinterPredicate, which needs no inputs and
 * returns a new ServiceConfigApplier on each get(). A null result throws NullPointerException.
 */
package app.database;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import printer.api.PrinterPredicate;

public final class ProvideSessionFactory implements Provider {
    private final AppModule module;

    public ProvideSessionFactory(AppModule module2) {
        this.module = module2;
    }

    public static ProvideSessionFactory create(AppModule module2) {
        return new ProvideSessionFactory(module2);
    }

    public static PrinterPredicate provideSession(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providePrinterPredicate());
    }

    @Override
    public PrinterPredicate get() {
        return provideSession(this.module);
    }
}
