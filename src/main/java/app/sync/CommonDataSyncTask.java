/*
 * Fetches the client configuration for the set language and, for each section present, saves it to
 * its own store, records that section's version through CommonDataApi, and clears the section on
 * the config object. Once every section is handled, the remaining config goes to
 * clientConfigStore.matches and is emitted. The location V2, shop category and product category
 * sections also need their inner lists non-null; clientRelease and memberPreset are saved without
 * a version.
 */
package app.sync;

import address.model.ClientConfig;

import app.commondata.api.CommonDataApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;

import printer.api.PrinterInfoGateway;
import printer.api.PrinterPredicate;

import rx.Observable;
import rx.functions.Func1;

import app.login.repository.VersionCheckDataStore;

import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;

public class CommonDataSyncTask extends BaseTask<ClientConfig> {

    /**
     * Set it with setLanguage before executing, since buildObservable reads it each time; it starts
     * as null.
     */
    private String language;
    private PrinterInfoGateway commonDataService;
    private PrinterPredicate clientConfigStore;
    private CommonDataApi commonDataApi;
    private CacheStore locationConfigStore;
    private TransactionCache shopCategoryConfigStore;
    private ItemCache productCategoryConfigStore;
    private VersionCheckDataStore clientReleaseConfigStore;
    private MemberRepository memberPresetStore;

    protected CommonDataSyncTask(PrinterInfoGateway commonDataService,
                                 PrinterPredicate clientConfigStore,
                                 CommonDataApi commonDataApi,
                                 CacheStore locationConfigStore,
                                 TransactionCache shopCategoryConfigStore,
                                 ItemCache productCategoryConfigStore,
                                 VersionCheckDataStore clientReleaseConfigStore,
                                 MemberRepository memberPresetStore,
                                 BackgroundExecutor executor,
                                 SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.commonDataService = commonDataService;
        this.clientConfigStore = clientConfigStore;
        this.commonDataApi = commonDataApi;
        this.locationConfigStore = locationConfigStore;
        this.shopCategoryConfigStore = shopCategoryConfigStore;
        this.productCategoryConfigStore = productCategoryConfigStore;
        this.clientReleaseConfigStore = clientReleaseConfigStore;
        this.memberPresetStore = memberPresetStore;
    }

    @Override
    public Observable<ClientConfig> buildObservable() {
        return commonDataService.getPrinterInfo(language).map(new Func1<ClientConfig, ClientConfig>() {
            @Override
            public ClientConfig call(ClientConfig clientConfig) {

                // clientRelease is saved but not cleared, so it stays on the config that matches
                // receives and subscribers get.
                if (clientConfig.clientRelease != null) {
                    clientReleaseConfigStore.saveVersionCheck(clientConfig.clientRelease);
                }

                if (clientConfig.locationList != null) {
                    // The save comes before setVersion, so if saving throws, the version is not
                    // recorded for data that was never stored.
                    locationConfigStore.saveSetting(clientConfig.locationList.data);
                    commonDataApi.setVersion(CommonDataVersionType.VER_LOCATION_LIST, clientConfig.locationList.version);
                    // Clearing a saved section keeps it out of what clientConfigStore receives and
                    // out of the emitted config.
                    clientConfig.locationList = null;
                }

                // If either inner list is null, the whole V2 section is skipped, version included,
                // and stays on the config.
                if (clientConfig.locationV2 != null
                        && clientConfig.locationV2.metaNodes != null
                        && clientConfig.locationV2.nodes != null) {
                    locationConfigStore.saveHardwareList(clientConfig.locationV2.metaNodes);
                    locationConfigStore.saveNotifications(clientConfig.locationV2.nodes);
                    commonDataApi.setVersion(CommonDataVersionType.VER_LOCATION_V2_LIST, clientConfig.locationV2.version);
                    clientConfig.locationV2 = null;
                }

                // A section whose data is null keeps its previously recorded version and stays on
                // the emitted config; the product category block below follows the same rule.
                if (clientConfig.shopCategory != null && clientConfig.shopCategory.data != null) {
                    shopCategoryConfigStore.saveAll3(clientConfig.shopCategory.data);
                    commonDataApi.setVersion(CommonDataVersionType.VER_SHOP_CATEGORY, clientConfig.shopCategory.version);
                    clientConfig.shopCategory = null;
                }

                if (clientConfig.productCategory != null && clientConfig.productCategory.data != null) {
                    productCategoryConfigStore.saveAll2(clientConfig.productCategory.data);
                    commonDataApi.setVersion(CommonDataVersionType.VER_PRODUCT_CATEGORY, clientConfig.productCategory.version);
                    clientConfig.productCategory = null;
                }

                if (clientConfig.memberPreset != null) {
                    // Member presets carry no version in this step; the section is saved and then
                    // cleared.
                    memberPresetStore.updateSettings(clientConfig.memberPreset);
                    clientConfig.memberPreset = null;
                }

                // The return value is not used; this receives the config after every saved section
                // except clientRelease has been nulled out.
                clientConfigStore.matches(clientConfig);
                return clientConfig;
            }
        });
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
