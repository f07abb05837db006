/*
 * Supplies a StatsService. get() pulls a ReportApi, Cache and Gson from its providers and passes
 * them to AppModule.provideStatsService, which returns a new CachedReportApi built on them. A null
 * from the module throws NullPointerException in checkNotNullFromProvides rather than reaching the
 * caller.
 */
package app.database;

import javax.inject.Provider;
import app.gcache.Cache;
import app.stats.StatsService;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import report.ReportApi;

public final class ProvideStoreFactory implements Provider {
    private final AppModule module;
    /**
     * Read first on each get(), ahead of the cache and gson providers.
     */
    private final Provider<ReportApi> reportApiProvider;
    private final Provider<Cache> cacheProvider;
    private final Provider<Gson> gsonProvider;

    public ProvideStoreFactory(AppModule module2, Provider<ReportApi> reportApiProvider2, Provider<Cache> cacheProvider2, Provider<Gson> gsonProvider2) {
        this.module = module2;
        this.reportApiProvider = reportApiProvider2;
        this.cacheProvider = cacheProvider2;
        this.gsonProvider = gsonProvider2;
    }

    public static ProvideStoreFactory create(AppModule module2, Provider<ReportApi> reportApiProvider2, Provider<Cache> cacheProvider2, Provider<Gson> gsonProvider2) {
        return new ProvideStoreFactory(module2, reportApiProvider2, cacheProvider2, gsonProvider2);
    }

    public static StatsService provideStore(AppModule instance, ReportApi reportApi, Cache cache, Gson gson) {
        return Preconditions.checkNotNullFromProvides(instance.provideStatsService(reportApi, cache, gson));
    }

    @Override
    public StatsService get() {
        return provideStore(this.module, this.reportApiProvider.get(), this.cacheProvider.get(), this.gsonProvider.get());
    }
}
