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
   private final Provider<Cache> cacheProvider;
   private final Provider<Gson> gsonProvider;
   private final Provider<DaldeDorBranchApi> daldeDorBranchApiProvider;

   public ApiClientFactory(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<DaldeDorBranchApi> daldeDorBranchApiProvider) {
      this.module = module;
      this.cacheProvider = cacheProvider;
      this.gsonProvider = gsonProvider;
      this.daldeDorBranchApiProvider = daldeDorBranchApiProvider;
   }

   public static ApiClientFactory create(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider, Provider<DaldeDorBranchApi> daldeDorBranchApiProvider) {
      return new ApiClientFactory(module, cacheProvider, gsonProvider, daldeDorBranchApiProvider);
   }

   /**
    * Static entry that lets generated code build the store without a factory instance;
    * Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static DaldeDorDataStore provide(AppModule module, Cache cache, Gson gson, DaldeDorBranchApi daldeDorBranchApi) {
      return Preconditions.checkNotNullFromProvides(module.provideDaldeDorDataStore(cache, gson, daldeDorBranchApi));
   }

   @Override
   public DaldeDorDataStore get() {
      return provide(this.module, this.cacheProvider.get(), this.gsonProvider.get(), this.daldeDorBranchApiProvider.get());
   }
}
