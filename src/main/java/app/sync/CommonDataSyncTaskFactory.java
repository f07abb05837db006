package app.sync;

import app.commondata.api.CommonDataApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;

import javax.inject.Provider;

import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;

import printer.api.PrinterInfoGateway;
import printer.api.PrinterPredicate;

import app.login.repository.VersionCheckDataStore;

/**
 * Creates CommonDataSyncTask for callers outside the package, since its constructor is protected.
 * Arguments are passed through unchanged in the same order; keep both lists aligned when adding a
 * dependency. The language must still be set on the result before executing.
 */
public final class CommonDataSyncTaskFactory {
    public static CommonDataSyncTask create(PrinterInfoGateway commonDataService,
                                            PrinterPredicate clientConfigStore,
                                            CommonDataApi commonDataApi,
                                            CacheStore locationConfigStore,
                                            TransactionCache shopCategoryConfigStore,
                                            ItemCache productCategoryConfigStore,
                                            VersionCheckDataStore clientReleaseConfigStore,
                                            MemberRepository memberPresetStore,
                                            BackgroundExecutor executor,
                                            SchedulerProvider schedulerProvider) {
        return new CommonDataSyncTask(commonDataService, clientConfigStore, commonDataApi, locationConfigStore, shopCategoryConfigStore,
                productCategoryConfigStore, clientReleaseConfigStore, memberPresetStore, executor, schedulerProvider);
    }
}
