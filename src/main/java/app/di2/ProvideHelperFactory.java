/*
 * Provider for SoundResolver that delegates each get to AppModule.provideHelper, which builds a
 * new SoundResourceMap per call, so repeated get calls return distinct objects.
 */
package app.di2;

import app.common.SoundResolver;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideHelperFactory implements Provider<SoundResolver> {
    private final AppModule module;

    public ProvideHelperFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SoundResolver get(){
        return provideHelper(this.module);
    }

    public static ProvideHelperFactory create(AppModule module){
        // Holds only the module; nothing is built until get is called.
        return new ProvideHelperFactory(module);
    }

    /**
     * Result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static SoundResolver provideHelper(AppModule instance){
        return Preconditions.checkNotNullFromProvides(instance.provideHelper());
    }
}
