/*
 * Adapts AppModule.provideMemberRepository into a javax.inject.Provider of MemberRepository. The
 * module and six providers are stored at construction, two of them for ObjectStore. get() asks
 * each provider for a value, and the static provideSync forwards them to the module. The factory
 * caches nothing, so every get() calls the module method again. Which stores the two ObjectStore
 * providers supply is decided by whoever calls the constructor or create.
 */
package app.database;

import app.eventbinding.EventBus;
import app.member.MemberRepository;
import app.gcache.Cache;
import app.membership.MembershipRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Builds the MemberRepository from AppModule.provideMemberRepository. It takes two ObjectStore
 * sources, objectStoreProvider and otherObjectStoreProvider.
 */
public final class SyncFactory2 implements javax.inject.Provider<MemberRepository> {
  private final AppModule module;

  /**
   * Must stay the first ObjectStore argument in create, the constructor, provideSync and get
   * alike, because all four pass the stores by position, not by name.
   */
  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  /**
   * Nothing here requires this to differ from objectStoreProvider; the two values are forwarded as
   * they come.
   */
  private final javax.inject.Provider<ObjectStore> otherObjectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<MembershipRepository> membershipRepositoryProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Cache> cacheProvider;

  /**
   * objectStoreProvider and otherObjectStoreProvider have the same type, so swapping them compiles and silently
   * exchanges the two stores. Keep the order fixed.
   */
  public SyncFactory2(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<ObjectStore> otherObjectStoreProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<MembershipRepository> membershipRepositoryProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Cache> cacheProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.otherObjectStoreProvider = otherObjectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.membershipRepositoryProvider = membershipRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Uses the same parameter order as the constructor, so the two ObjectStore providers must be
   * passed in the same positions here too.
   */
  public static SyncFactory2 create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<ObjectStore> otherObjectStoreProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<MembershipRepository> membershipRepositoryProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Cache> cacheProvider) {
    return new SyncFactory2(module, objectStoreProvider, otherObjectStoreProvider, eventBusProvider, membershipRepositoryProvider, gsonProvider, cacheProvider);
  }

  /**
   * Static entry point for already-resolved instances; a null from provideMemberRepository
   * surfaces as a NullPointerException.
   */
  public static MemberRepository provideSync(AppModule module, ObjectStore objectStore,
      ObjectStore otherObjectStore, EventBus eventBus, MembershipRepository membershipRepository, Gson gson, Cache cache) {
    // Argument order is objectStore, otherObjectStore, eventBus, membershipRepository, gson, cache, matching provideMemberRepository.
    // The result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideMemberRepository(objectStore, otherObjectStore, eventBus, membershipRepository, gson, cache));
  }

  @Override
  public MemberRepository get() {
    // objectStoreProvider is asked before otherObjectStoreProvider, then the rest in order, on
    // every call.
    return provideSync(module, objectStoreProvider.get(), otherObjectStoreProvider.get(), eventBusProvider.get(), membershipRepositoryProvider.get(), gsonProvider.get(), cacheProvider.get());
  }
}
