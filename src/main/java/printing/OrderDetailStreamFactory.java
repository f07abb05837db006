package printing;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;
import app.order.OrderDataStore;
import app.printsetting.PrintSettingRepository;
import javax.inject.Provider;
import app.storage2.AppStore;
import app.storage2.CacheStore;

/**
 * Builds an OrderDetailStream from its repositories and executors.
 */
public final class OrderDetailStreamFactory implements Provider {
    private final Provider<BackgroundExecutor> executorProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<PrintSettingRepository> cartRepositoryProvider;

    private final Provider<OrderDataStore> orderRepositoryProvider;

    private final Provider<AppStore> orderDataSourceProvider;

    private final Provider<MemberRepository> memberRepositoryProvider;

    private final Provider<CacheStore> addressRepositoryProvider;

    public OrderDetailStreamFactory(Provider<BackgroundExecutor> executorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<PrintSettingRepository> cartRepositoryProvider, Provider<OrderDataStore> orderRepositoryProvider, Provider<AppStore> orderDataSourceProvider, Provider<MemberRepository> memberRepositoryProvider, Provider<CacheStore> addressRepositoryProvider) {
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.orderDataSourceProvider = orderDataSourceProvider;
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.addressRepositoryProvider = addressRepositoryProvider;
    }

    public static OrderDetailStream create(BackgroundExecutor executor, SchedulerProvider scheduler, PrintSettingRepository cartRepository, OrderDataStore orderRepository, AppStore orderDataSource, MemberRepository memberRepository, CacheStore addressRepository) {
        return new OrderDetailStream(executor, scheduler, cartRepository, orderRepository, orderDataSource, memberRepository, addressRepository);
    }

    @Override
    public OrderDetailStream get() {
        return create(executorProvider.get(), schedulerProvider.get(), cartRepositoryProvider.get(), orderRepositoryProvider.get(), orderDataSourceProvider.get(), memberRepositoryProvider.get(), addressRepositoryProvider.get());
    }
}
