/*
 * Runs HostOrderDataStore against a Robolectric database and an in-memory cache, over two batches.
 * It checks which host ids new orders receive and how the receipt count is kept.
 */
package app.cart.hostdata;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.database.CriticalDbManager;
import app.gcache.Cache;
import app.order.OrderInteractor;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostOrderDataStoreTest {

    /**
     * Builds an enabled order bundle. In these tests a hostId of 0 marks an order that does not
     * yet have a host id.
     */
    private static OrderBundle pack(String clientId, long hostId) {
        OrderBundle pack = new OrderBundle();
        pack.order = new OrderDraft();
        pack.order.clientId = clientId;
        pack.order.hostId = hostId;
        pack.order.enabled = true;
        return pack;
    }

    @Test
    public void newOrdersTakeNextHostIdsAndReceiptCountIsSaved() {
        final Map<String, byte[]> values = new HashMap<>();
        // A map-backed Cache, so whatever the store writes, such as the receipt count, can be read
        // back within the test.
        Cache cache = new Cache() {
            @Override
            public byte[] get(String name) {
                return values.get(name);
            }

            @Override
            public void put(String name, byte[] data) {
                values.put(name, data);
            }

            @Override
            public void remove(String name) {
                values.remove(name);
            }
        };
        HostOrderDataStore store = new HostOrderDataStore(
                new CriticalDbManager(RuntimeEnvironment.getApplication(), "host_order_test"),
                new OrderInteractor(null), cache, new Gson());

        OrderBundle first = pack("a", 0L);
        OrderBundle second = pack("b", 0L);
        // 7 is the receipt count sent with this batch; getOrderPackCount reads it back.
        List<OrderBundle> saved = store.updateOrderPacks(Arrays.asList(first, second), 7, true);

        // an empty table starts at host id 1; each new order adds its place in the batch
        assertEquals(1L, first.order.hostId);
        assertEquals(2L, second.order.hostId);
        // The returned list gives the same id for the second order, in input order.
        assertEquals(2L, saved.get(1).order.hostId);
        assertEquals(7, store.getOrderPackCount());

        // the next batch continues after the highest stored host id; an order that has one keeps it
        OrderBundle third = pack("c", 0L);
        OrderBundle known = pack("a", 1L);
        // After the first batch the highest stored id is 2. known keeps its id of 1, and third is
        // second in this batch, so it gets 2 + 2 = 4. The count of 5 is lower than the saved 7, so
        // the saved count stays.
        store.updateOrderPacks(new ArrayList<>(Arrays.asList(known, third)), 5, true);
        assertEquals(1L, known.order.hostId);
        assertEquals(4L, third.order.hostId);
        // an older receipt count does not replace the saved one
        assertEquals(7, store.getOrderPackCount());
    }
}
