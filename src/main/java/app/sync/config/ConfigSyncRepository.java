/*
 * Fetches configuration from the server through ConfigService, wrapping each request Observable
 * with NetworkUtils2.withAuthRetry. getPrinterSettings asks for the enum config relative to a
 * given version. getPrinterInfo first gathers the client's environment, its language and four
 * locally stored data versions into a FeatureFlags request. It then sends that request and hands
 * each returned ClientConfig to the PrinterPredicate before emitting it.
 */
package app.sync.config;

import app.commondata.api.CommonDataApi;
import app.common.NetworkUtils2;
import app.model.version.ServerUrls;
import address.model.ClientConfig;
import address.model.EnumConfigResponse;
import address.model.EnumConfigVersion;
import address.model.FeatureFlags;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterPredicate;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import com.ixtefen.android.ocha.domain.interactor.login.model.ClientInfoModel;
import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigSyncRepository implements PrinterInfoGateway {
    private ConfigService configService;
    /**
     * Source of the locally stored data versions sent with each service config request.
     */
    private CommonDataApi versionStore;
    /**
     * Receives every ClientConfig that getPrinterInfo emits.
     */
    private PrinterPredicate configResultHandler;

    public ConfigSyncRepository(ConfigService configService, CommonDataApi versionStore,
            PrinterPredicate configResultHandler) {
        this.configService = configService;
        this.versionStore = versionStore;
        this.configResultHandler = configResultHandler;
    }

    @Override
    public Observable<EnumConfigResponse> getPrinterSettings(long currentVersion) {
        // currentVersion travels as the enumConfigVersion field of the request body.
        EnumConfigVersion enumConfigVersion = new EnumConfigVersion();
        enumConfigVersion.enumConfigVersion = currentVersion;
        return NetworkUtils2.withAuthRetry(configService.getEnumConfig(enumConfigVersion));
    }

    @Override
    public Observable<ClientConfig> getPrinterInfo(final String language) {
        // fromCallable defers reading the stored versions until subscription, so each subscriber
        // sends the versions current at that moment, and an exception from the store reaches
        // onError instead of being thrown here.
        return Observable.fromCallable(new Callable<FeatureFlags>() {
            @Override
            public FeatureFlags call() throws Exception {
                FeatureFlags featureFlags = new FeatureFlags();
                // Environment values are read from static ServerUrls fields each time the callable
                // runs.
                featureFlags.clientRelease = new ClientInfoModel(ServerUrls.primaryEnv,
                        ServerUrls.secondaryEnv, language);
                // Four data versions are sent: shop category, product category, location list and
                // location V2 list.
                featureFlags.shopCategoryVersion = versionStore.getVersion(CommonDataVersionType.VER_SHOP_CATEGORY);
                featureFlags.productCategoryVersion = versionStore.getVersion(CommonDataVersionType.VER_PRODUCT_CATEGORY);
                featureFlags.locationListVersion = versionStore.getVersion(CommonDataVersionType.VER_LOCATION_LIST);
                featureFlags.locationV2Version = versionStore.getVersion(CommonDataVersionType.VER_LOCATION_V2_LIST);
                return featureFlags;
            }
        }).flatMap(new Func1<FeatureFlags, Observable<ClientConfig>>() {
            @Override
            public Observable<ClientConfig> call(FeatureFlags featureFlags) {
                // flatMap issues the request only after the versions have been read, once per
                // FeatureFlags emitted.
                return NetworkUtils2.withAuthRetry(configService.getServiceConfig(featureFlags));
            }
        }).doOnNext(new Action1<ClientConfig>() {
            @Override
            public void call(ClientConfig clientConfig) {
                // Runs as a side effect before each config is passed downstream; the boolean that
                // matches returns is discarded.
                configResultHandler.matches(clientConfig);
            }
        });
    }
}
