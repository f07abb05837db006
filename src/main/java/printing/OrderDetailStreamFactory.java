/*
 * Provider that builds a new OrderDetailStream on every get, asking each of its seven dependency
 * providers at that moment; the static create builds one from instances in hand. Nothing is cached
 * between calls, so every get returns a distinct stream with its own order, locale and print
 * settings state.
 */
package printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;
import app.order.OrderDataStore;
import app.printsetting.PrintSettingRepository;
import javax.inject.Provider;
import app.storage2.AppStore;
import app.storage2.CacheStore;

public final class OrderDetailStreamFactory implements Provider {
    private final Provider<BackgroundExecutor> executorProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<PrintSettingRepository> printSettingRepositoryProvider;

    /**
     * Supplies the order store that the stream loads orders from when only a client id is given.
     */
    private final Provider<OrderDataStore> orderRepositoryProvider;

    private final Provider<AppStore> appStoreProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    /**
     * Supplies the CacheStore that the stream asks for the shop address.
     */
    private final Provider<CacheStore> addressRepositoryProvider;

    /**
     * Stores the providers only; no dependency is created until get runs.
     */
    public OrderDetailStreamFactory(Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<PrintSettingRepository> printSettingRepositoryProvider, Provider<OrderDataStore> orderRepositoryProvider, Provider<AppStore> appStoreProvider, Provider<MemberRepository> memberRepositoryProvider, Provider<CacheStore> addressRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.printSettingRepositoryProvider = printSettingRepositoryProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.appStoreProvider = appStoreProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.addressRepositoryProvider = addressRepositoryProvider;
    }

    public static OrderDetailStream create(BackgroundExecutor executor, SchedulerProvider scheduler, PrintSettingRepository printSettingRepository, OrderDataStore orderRepository, AppStore appStore, MemberRepository memberRepository, CacheStore addressRepository) {
        return new OrderDetailStream(executor, scheduler, printSettingRepository, orderRepository, appStore, memberRepository, addressRepository);
    }

    @Override
    public OrderDetailStream get() {
        // Arguments follow the constructor: executor, scheduler, print settings, order store, app
        // store, member repository, then the address store.
        return create(executorProvider.get(), schedulerProvider.get(), printSettingRepositoryProvider.get(), orderRepositoryProvider.get(), appStoreProvider.get(), memberRepositoryProvider.get(), addressRepositoryProvider.get());
    }
}
