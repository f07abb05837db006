/*
 * Supplies the OkHttpClient: get() resolves a ClearableCookieJar and hands it to
 * NetworkModule.createHttpClient, and the client that method returns must be non-null.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class NetworkOkHttpClientFactory implements Provider {
    private final NetworkModule module;

    private final Provider<ClearableCookieJar> provider;

    public NetworkOkHttpClientFactory(NetworkModule module, Provider<ClearableCookieJar> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkOkHttpClientFactory create(NetworkModule module,
            Provider<ClearableCookieJar> provider) {
        return new NetworkOkHttpClientFactory(module, provider);
    }

    /**
     * The cookie jar is the module method's only input; a null client causes NullPointerException.
     */
    public static OkHttpClient provideOkHttpClient(NetworkModule instance,
            ClearableCookieJar clearableCookieJar) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createHttpClient(clearableCookieJar));
    }

    /**
     * Each call resolves the cookie jar provider and runs createHttpClient again.
     */
    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.module, this.provider.get());
    }
}
