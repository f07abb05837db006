/*
 * Turns each pending CompactSetting into the same setting with two shop profile text fields filled
 * from category caches. For every emission of getPendingItems, it zips the setting with a
 * sync-status lookup and the two category lookups by the profile's ids, then copies the category
 * texts in. A setting with no profile is forwarded as null without any lookup.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.Address;
import address.selection.CompactSetting;
import address.selection.OrderedText;
import address.selection.PrintableText;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.storage2.ItemCache;
import app.storage2.TransactionCache;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;

public class ShopDetailLoader extends BaseTask<CompactSetting> {
    private AppStore shopRepository;
    private TransactionCache shopCategoryRepository;
    private ItemCache productCategoryRepository;
    private CacheStore settingsRepository;

    /**
     * Passed to getSyncStatus and read as each setting arrives, not when the observable is built.
     */
    private boolean includeInactive;

    public ShopDetailLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider,
                            AppStore shopRepository,
                            TransactionCache shopCategoryRepository,
                            ItemCache productCategoryRepository,
                            CacheStore settingsRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
        this.shopCategoryRepository = shopCategoryRepository;
        this.productCategoryRepository = productCategoryRepository;
        this.settingsRepository = settingsRepository;
    }

    @Override
    public Observable<CompactSetting> buildObservable() {
        // There is no take(1) here, so each new pending setting starts a fresh expansion.
        return
            shopRepository.getPendingItems()
            .flatMap(new Func1<CompactSetting, Observable<CompactSetting>>() {
                @Override
                public Observable<CompactSetting> call(final CompactSetting setting) {
                    if (setting == null || setting.shopProfile == null) return Observable.just(null);
                    // if there is a shop profile, expand it from the the cache
                    return Observable.zip(
                        Observable.just(setting),
                        settingsRepository.getSyncStatus(includeInactive),
                        shopCategoryRepository.getById(setting.shopProfile.shopCategoryId),
                        productCategoryRepository.getById(setting.shopProfile.productCategoryId),
                        new Func4<CompactSetting, Address, OrderedText, PrintableText, CompactSetting>() {
                            // zip pairs the first item of each source, so there is at most one
                            // result per setting, and if any lookup completes without emitting,
                            // this setting yields nothing. The Address from getSyncStatus is
                            // received but not used.
                            @Override
                            public CompactSetting call(CompactSetting settings,
                                                    Address address,
                                                    OrderedText shopCategory,
                                                    PrintableText productCategory) {
                                // The combiner writes into the profile of the incoming setting, so
                                // the emitted object is that same instance. A missing shop
                                // category leaves draftCompanyAddress as it was, and a missing
                                // product category leaves draftCompanyName.
                                if (shopCategory != null) {
                                    settings.shopProfile.draftCompanyAddress = shopCategory.text;
                                }

                                if (productCategory != null) {
                                    settings.shopProfile.draftCompanyName = productCategory.text;
                                }

                                return settings;
                            }
                        }
                    );
                }
            });
    }

    public void setIncludeInactive(boolean includeInactive) {
        this.includeInactive = includeInactive;
    }
}
