/*
 * Runs OrderDetailStream over one paid order with a member and checks the reward points worked out
 * from the money paid. Collaborators are replaced by dynamic proxies that answer a single method
 * and return null for all others. The setting and the pay-reward rule come from the stubs, and the
 * result is read from the single payload emitted by execute.
 */
package printing;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import address.selection.CompactSetting;
import address.selection.ShopProfile;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;
import app.member.model.MemberPointRulePayReward;
import app.member.model.OrderMemberData;
import app.printing4.LabelPrintPayload;
import app.printsetting.PrintSettingRepository;
import app.storage2.AppStore;
import app.storage2.CacheStore;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Collections;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderDetailStreamTest {

    /**
     * The proxy answers only the named method with the given result; every other method returns
     * null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, final String method, final Object result) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals(method) ? result : null);
    }

    @Test
    public void rewardPointsAreMoneyTimesPointsOverMoneyRoundedDownAndAddedToTheBalance() {
        CompactSetting setting = new CompactSetting();
        setting.shopProfile = new ShopProfile();
        // The rule pays 1 point for each 10 of money, as the test name states.
        MemberPointRulePayReward rule = new MemberPointRulePayReward(0L, 0L, 0L, BigDecimal.TEN, 1L, true);

        // 100L is the balance that the test expects to end as 104.
        OrderMemberData member = new OrderMemberData(0, 7, 0L, 100L, "o1", 0);
        member.enabled = true;
        member.setRedeemNote("0812345678");
        // These 5 points are taken off the balance.
        member.setRedeemPoints(5);
        OrderPaymentMethod method = new OrderPaymentMethod();
        method.paymentStatus = OrderPaymentMethodStatus.STATUS_SUCCEEDED.id;
        // 95 of this succeeded payment counts toward the reward.
        method.moneyToReward = new BigDecimal("95");
        OrderPayment payment = new OrderPayment();
        payment.methods = Collections.singletonList(method);
        OrderDraft order = new OrderDraft();
        order.detail = new OrderBundle();
        order.detail.member = member;
        order.detail.payments = Collections.singletonList(payment);

        // Only the stubs for the store, the member repository and the cache name a method that
        // returns a value.
        OrderDetailStream stream = new OrderDetailStream(stub(BackgroundExecutor.class, "", null),
                stub(SchedulerProvider.class, "", null), stub(PrintSettingRepository.class, "", null), null,
                stub(AppStore.class, "getPendingItems", Observable.just(setting)),
                stub(MemberRepository.class, "getPayRewardRule", Observable.just(rule)),
                stub(CacheStore.class, "getSyncStatus", Observable.error(new RuntimeException())));
        // The order must be set before execute is called.
        stream.setOrder(order);

        // Blocks until the stream emits its one payload.
        LabelPrintPayload payload = stream.execute().toBlocking().single();

        // 95 x 1 / 10 = 9.5, rounded down to 9; the balance 100 loses the 5 redeemed points and gains 9.
        assertEquals(9, payload.order.detail.member.getPayReward());
        // 100 − 5 + 9 = 104, read from the member's getLastUpdateTime.
        assertEquals(Long.valueOf(104), payload.order.detail.member.getLastUpdateTime());
    }
}
