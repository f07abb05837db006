/*
 * Swaps OrderService for a dynamic proxy that records the first argument of each call. The test
 * then checks the request objects that OrderInteractor builds for history queries and order
 * updates.
 */
package app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderQueryRequest;
import com.ixtefen.android.ocha.framework.service.order.OrderService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import payload.OrderUpdateRequest;
import rx.Observable;

/** The bodies that the order calls send to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderInteractorTest {

    /**
     * Captured requests, in call order. JUnit builds a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<Object> sent = new ArrayList<>();

    private OrderInteractor interactor() {
        NetworkUtils2.init(RuntimeEnvironment.getApplication());
        OrderService service = (OrderService) Proxy.newProxyInstance(OrderService.class.getClassLoader(),
                new Class<?>[]{OrderService.class}, (proxy, method, args) -> {
                    // The argument is recorded as soon as the service method is called, so the
                    // test sees it without subscribing. The Observable returned is empty.
                    sent.add(args[0]);
                    return Observable.empty();
                });
        return new OrderInteractor(service);
    }

    @Test
    public void historyPageSendsCountAsPageSizeAndWindowOnlyWhenGiven() {
        OrderInteractor interactor = interactor();
        // The arguments are start 100, end 200, page begin 150, page size 20 and result count 2,
        // each checked on the request below.
        interactor.getOrderHistory(100L, 200L, 150L, 20, 2);
        interactor.getOrderHistoryPage(300L, 10);

        OrderQueryRequest windowed = (OrderQueryRequest) sent.get(0);
        assertEquals(20, windowed.pagination.pageSize);
        assertEquals(2, windowed.pagination.resultCount);
        assertEquals(150L, windowed.pagination.pageBegin.clientTime);
        assertEquals(100L, windowed.filter.startTime);
        assertEquals(200L, windowed.filter.endTime);

        OrderQueryRequest page = (OrderQueryRequest) sent.get(1);
        assertEquals(10, page.pagination.pageSize);
        assertEquals(300L, page.pagination.pageBegin.clientTime);
        // Without a time window, start and end time are sent as 0.
        assertEquals(0L, page.filter.startTime);
        assertEquals(0L, page.filter.endTime);
    }

    @Test
    public void updateSendsTheBundlesWithTheReceiptCount() {
        List<OrderBundle> bundles = Collections.singletonList(new OrderBundle());
        interactor().createOrUpdateOrders(bundles, 7);

        OrderUpdateRequest request = (OrderUpdateRequest) sent.get(0);
        // The bundle list sent is the same list object that was passed in, and the receipt count
        // arrives as the boxed Integer 7.
        assertSame(bundles, request.orderPacks);
        assertEquals(Integer.valueOf(7), request.receiptCount);
    }
}
