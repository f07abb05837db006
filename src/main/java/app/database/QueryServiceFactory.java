/*
 * Creates a StringListSource for injection from four dependencies: an object store, event bus,
 * Gson and permission repository. Construction only keeps the providers. get() resolves them and
 * delegates to the static provideQueryService, which forwards them unchanged to the AppModule
 * method and guards the result.
 */
package app.database;

import app.eventbinding.EventBus;
import app.permission2.PermissionRepository;
import app.search.StringListSource;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a StringListSource from AppModule.provideStringListSource with store, event bus, Gson and
 * permission repository.
 */
public final class QueryServiceFactory implements Provider<StringListSource> {
  private final AppModule module;

  private final Provider<ObjectStore> objectStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  /**
   * The providers are kept as given with no null check, so a null provider fails only when get()
   * dereferences it.
   */
  public QueryServiceFactory(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider,
      Provider<PermissionRepository> permissionRepositoryProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.gsonProvider = gsonProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
  }

  @Override
  public StringListSource get() {
    // Each call queries all four providers in argument order and calls the module again, so any
    // caching must come from the providers or the module.
    return provideQueryService(module, objectStoreProvider.get(), eventBusProvider.get(), gsonProvider.get(), permissionRepositoryProvider.get());
  }

  public static QueryServiceFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider,
      Provider<PermissionRepository> permissionRepositoryProvider) {
    return new QueryServiceFactory(module, objectStoreProvider, eventBusProvider, gsonProvider, permissionRepositoryProvider);
  }

  public static StringListSource provideQueryService(AppModule instance, ObjectStore objectStore,
      EventBus eventBus, Gson gson, PermissionRepository permissionRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideStringListSource(objectStore, eventBus, gson, permissionRepository));
  }
}
