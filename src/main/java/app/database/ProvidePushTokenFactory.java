/*
 * Supplies an AdvertisingGateway. get() takes an AdvertisingRemote from its provider and hands it
 * to AppModule.provideAdvertisingGateway, which builds a new AdvertisingGatewayImpl around it.
 */
package app.database;

import advertising.api.AdvertisingRemote;
import app.advertising.AdvertisingGateway;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ProvidePushTokenFactory implements Provider {
    private final AppModule module;
    private final Provider<AdvertisingRemote> advertisingRemoteProvider;

    public ProvidePushTokenFactory(AppModule module2, Provider<AdvertisingRemote> advertisingRemoteProvider2) {
        this.module = module2;
        this.advertisingRemoteProvider = advertisingRemoteProvider2;
    }

    public static ProvidePushTokenFactory create(AppModule module2, Provider<AdvertisingRemote> advertisingRemoteProvider2) {
        return new ProvidePushTokenFactory(module2, advertisingRemoteProvider2);
    }

    /**
     * Each call builds a new gateway, passed through Preconditions.checkNotNullFromProvides.
     */
    public static AdvertisingGateway providePushToken(AppModule appModule, AdvertisingRemote advertisingRemote) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAdvertisingGateway(advertisingRemote));
    }

    @Override
    public AdvertisingGateway get() {
        // The remote is fetched from its provider on every call, so that provider's scope decides
        // whether successive gateways share one remote.
        return providePushToken(this.module, this.advertisingRemoteProvider.get());
    }
}
