package app.di2;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider wrapping the module's application; every get() returns the same OchaApp held by the
 * module.
 */
public final class ProvideApplicationFactory implements Provider<Application> {
    private final AppModule module;

    public ProvideApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get(){
        return provideApplication(this.module);
    }

    public static ProvideApplicationFactory create(AppModule module){
        return new ProvideApplicationFactory(module);
    }

    /**
     * Preconditions.checkNotNullFromProvides wraps the module result, so a null application fails here rather than at the
     * injection site.
     */
    public static Application provideApplication(AppModule instance){
        return Preconditions.checkNotNullFromProvides(instance.getApplication());
    }
}
