package app.database;

import com.google.gson.Gson;

import app.daldedor.DaldeDorBranchApi;
import app.gcache.Cache;
import dagger.internal.Preconditions;
import daldedor.repo.DaldeDorDataStore;
import javax.inject.Provider;

/**
 * Dagger-style factory for the DaldeDorDataStore binding; each get() asks AppModule again, so
 * any scoping or caching is AppModule's concern, not this factory's.
 */
public final class ApiClientFactory implements Provider<DaldeDorDataStore> {
   private final AppModule module;
   private final Provider<Cache> configProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<DaldeDorBranchApi> settingsProvider;

   public ApiClientFactory(AppModule module, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<DaldeDorBranchApi> settingsProvider) {
      this.module = module;
      this.configProvider = configProvider;
      this.gsonProvider = gsonProvider;
      this.settingsProvider = settingsProvider;
   }

   public static ApiClientFactory create(AppModule module, Provider<Cache> configProvider, Provider<Gson> gsonProvider, Provider<DaldeDorBranchApi> settingsProvider) {
      return new ApiClientFactory(module, configProvider, gsonProvider, settingsProvider);
   }

   /**
    * Static entry that lets generated code build the store without a factory instance;
    * Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static DaldeDorDataStore provide(AppModule module, Cache cache, Gson gson, DaldeDorBranchApi branchApi) {
      return Preconditions.checkNotNullFromProvides(module.provideDaldeDorDataStore(cache, gson, branchApi));
   }

   @Override
   public DaldeDorDataStore get() {
      return provide(this.module, this.configProvider.get(), this.gsonProvider.get(), this.settingsProvider.get());
   }
}
