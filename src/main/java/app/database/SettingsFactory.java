/*
 * Supplies the LoginStore binding. get() takes a Gson and then a Cache from their providers and
 * passes them to the static provide(), which calls AppModule.provideLoginStore and throws if it
 * returns null. Nothing is cached here.
 */
package app.database;

import com.google.gson.Gson;

import app.gcache.Cache;
import app.pos.LoginStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Provider<LoginStore> {
   private final AppModule module;
   private final Provider<Gson> gsonProvider;
   private final Provider<Cache> cacheProvider;

   public SettingsFactory(AppModule module, Provider<Gson> gsonProvider, Provider<Cache> cacheProvider) {
      this.module = module;
      this.gsonProvider = gsonProvider;
      this.cacheProvider = cacheProvider;
   }

   public static SettingsFactory create(AppModule module, Provider<Gson> gsonProvider, Provider<Cache> cacheProvider) {
      return new SettingsFactory(module, gsonProvider, cacheProvider);
   }

   /**
    * The parameter order is Gson then Cache; Preconditions.checkNotNullFromProvides guards the module's return value.
    */
   public static LoginStore provide(AppModule module, Gson gson, Cache cache) {
      return Preconditions.checkNotNullFromProvides(module.provideLoginStore(gson, cache));
   }

   @Override
   public LoginStore get() {
      // Gson is asked for before Cache, matching the parameter order of provide().
      return provide(this.module, this.gsonProvider.get(), this.cacheProvider.get());
   }
}
