/*
 * Supplies the LoginLocalStore binding. get() takes a Cache and then a Gson from their providers
 * and passes them to the static provide(). provide() calls AppModule.provideLoginLocalStore and
 * throws if it returns null. Nothing is cached, so every get() calls the module again.
 */
package app.database;

import com.google.gson.Gson;

import app.gcache.Cache;
import app.login.LoginLocalStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncFactory implements Provider<LoginLocalStore> {
   private final AppModule module;
   private final Provider<Cache> cacheProvider;
   private final Provider<Gson> gsonProvider;

   public SyncFactory(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider) {
      this.module = module;
      this.cacheProvider = cacheProvider;
      this.gsonProvider = gsonProvider;
   }

   public static SyncFactory create(AppModule module, Provider<Cache> cacheProvider, Provider<Gson> gsonProvider) {
      return new SyncFactory(module, cacheProvider, gsonProvider);
   }

   /**
    * Static entry that lets generated code build the store directly; Preconditions.checkNotNullFromProvides guards the
    * module's return value.
    */
   public static LoginLocalStore provide(AppModule module, Cache cache, Gson gson) {
      // Cache comes before Gson here, the reverse of the order in SettingsFactory.provide.
      return Preconditions.checkNotNullFromProvides(module.provideLoginLocalStore(cache, gson));
   }

   @Override
   public LoginLocalStore get() {
      return provide(this.module, this.cacheProvider.get(), this.gsonProvider.get());
   }
}
