/*
 * Adapts a LordaTiaService provider into a LordaTiaRepository provider: get asks the wrapped
 * provider for a service and passes it to provide, which builds the repository.
 */
package app.inject.lordatia;

import javax.inject.Provider;

import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService;

/**
 * Provider that builds a new LordaTiaRepository from the wrapped LordaTiaService provider on each
 * get.
 */
public final class LordaTiaServiceFactory implements Provider<LordaTiaRepository> {
    private final Provider<LordaTiaService> provider;

    public LordaTiaServiceFactory(Provider<LordaTiaService> provider) {
        this.provider = provider;
    }

    public static LordaTiaServiceFactory create(Provider<LordaTiaService> provider) {
        return new LordaTiaServiceFactory(provider);
    }

    /**
     * Static, so code that already holds a service can build a repository without going through a
     * provider.
     */
    public static LordaTiaRepository provide(LordaTiaService service) {
        return new LordaTiaRepository(service);
    }

    @Override
    public LordaTiaRepository get() {
        // The wrapped provider is asked again on every call, so its own scoping decides whether
        // repositories share a service.
        return provide(this.provider.get());
    }
}
