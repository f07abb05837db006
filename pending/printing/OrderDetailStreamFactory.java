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
    public static OrderDetailStream create(BackgroundExecutor executor, SchedulerProvider scheduler, PrintSettingRepository cartRepository, OrderDataStore orderRepository, AppStore orderDataSource, MemberRepository memberRepository, CacheStore addressRepository) {
        return new OrderDetailStream(executor, scheduler, cartRepository, orderRepository, orderDataSource, memberRepository, addressRepository);
    }
}
