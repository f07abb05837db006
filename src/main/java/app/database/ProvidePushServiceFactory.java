/*
 * Supplies a translation.Translator by passing a Gson from its provider to
 * AppModule.provideTranslator, which returns a new PushCommandHandler on each get(). A null result
 * throws NullPointerException via checkNotNullFromProvides.
 */
package app.database;

import javax.inject.Provider;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import translation.Translator;

public final class ProvidePushServiceFactory implements Provider {
    private final AppModule module;
    private final Provider<Gson> gsonProvider;

    public ProvidePushServiceFactory(AppModule module2, Provider<Gson> gsonProvider2) {
        this.module = module2;
        this.gsonProvider = gsonProvider2;
    }

    public static ProvidePushServiceFactory create(AppModule module2, Provider<Gson> gsonProvider2) {
        return new ProvidePushServiceFactory(module2, gsonProvider2);
    }

    public static Translator providePushService(AppModule instance, Gson gson) {
        return Preconditions.checkNotNullFromProvides(instance.provideTranslator(gson));
    }

    @Override
    public Translator get() {
        return providePushService(this.module, this.gsonProvider.get());
    }
}
