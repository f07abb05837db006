package app.database;

import app.eventbinding.EventBus;
import app.member.MemberRepository;
import app.gcache.Cache;
import app.membership.MembershipRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Builds the MemberRepository from AppModule.provideMemberRepository. It takes two ObjectStore
 * sources, storeProvider and cacheProvider.
 */
public final class SyncFactory2 implements javax.inject.Provider<MemberRepository> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<ObjectStore> cacheProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<MembershipRepository> clockProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Cache> contextProvider;

  /**
   * storeProvider and cacheProvider have the same type, so swapping them compiles and silently
   * exchanges the two stores. Keep the order fixed.
   */
  public SyncFactory2(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<ObjectStore> cacheProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<MembershipRepository> clockProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Cache> contextProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.clockProvider = clockProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  public static SyncFactory2 create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<ObjectStore> cacheProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<MembershipRepository> clockProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Cache> contextProvider) {
    return new SyncFactory2(module, storeProvider, cacheProvider, sessionProvider, clockProvider, gsonProvider, contextProvider);
  }

  public static MemberRepository provideSync(AppModule module, ObjectStore store,
      ObjectStore cache, EventBus session, MembershipRepository clock, Gson gson, Cache context) {
    // Argument order is store, cache, session, clock, gson, context, matching provideMemberRepository.
    // The result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideMemberRepository(store, cache, session, clock, gson, context));
  }

  @Override
  public MemberRepository get() {
    // All six dependencies are fetched again on every call.
    return provideSync(module, storeProvider.get(), cacheProvider.get(), sessionProvider.get(), clockProvider.get(), gsonProvider.get(), contextProvider.get());
  }
}
