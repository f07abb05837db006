package app.database;

import app.eventbinding.EventBus;
import app.member.MemberRepository;
import app.gcache.Cache;
import app.membership.MembershipRepository;
import com.google.gson.Gson;
import dagger.internal.b_2;

/**
 * Builds the MemberRepository from AppModule.provideVoucherStore. It takes two ObjectStore
 * sources, storeProvider and cacheProvider.
 */
public final class SyncFactory2 implements lj.a_2<MemberRepository> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<ObjectStore> cacheProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<MembershipRepository> clockProvider;

  private final lj.a_2<Gson> gsonProvider;

  private final lj.a_2<Cache> contextProvider;

  /**
   * storeProvider and cacheProvider have the same type, so swapping them compiles and silently
   * exchanges the two stores. Keep the order fixed.
   */
  public SyncFactory2(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<ObjectStore> cacheProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<MembershipRepository> clockProvider, lj.a_2<Gson> gsonProvider,
      lj.a_2<Cache> contextProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.clockProvider = clockProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  public static SyncFactory2 create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<ObjectStore> cacheProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<MembershipRepository> clockProvider, lj.a_2<Gson> gsonProvider,
      lj.a_2<Cache> contextProvider) {
    return new SyncFactory2(module, storeProvider, cacheProvider, sessionProvider, clockProvider, gsonProvider, contextProvider);
  }

  public static MemberRepository provideSync(AppModule module, ObjectStore store,
      ObjectStore cache, EventBus session, MembershipRepository clock, Gson gson, Cache context) {
    // Argument order is store, cache, session, clock, gson, context, matching provideVoucherStore.
    // The result goes through b_2.e.
    return b_2.e(module.provideVoucherStore(store, cache, session, clock, gson, context));
  }

  @Override
  public MemberRepository get() {
    // All six dependencies are fetched again on every call.
    return provideSync(module, storeProvider.get(), cacheProvider.get(), sessionProvider.get(), clockProvider.get(), gsonProvider.get(), contextProvider.get());
  }
}
