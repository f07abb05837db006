/*
 * Checks whether OutdatedCartCheckTask warns, using carts stamped a given number of days before
 * now.
 */
package app.cart.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OutdatedCartCheckTaskTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Cart cartUpdatedDaysAgo(long days) {
        Cart cart = new Cart();
        // A negative day count stands for a cart with no update time and stores 0.
        cart.updTime = days < 0 ? 0 : System.currentTimeMillis() - days * DAY;
        return cart;
    }

    private static boolean firstWarning(Cart... carts) {
        // Runnable::run and Schedulers::immediate keep all the work on the test thread. take(1)
        // then blocks for only the first value emitted.
        OutdatedCartCheckTask task = OutdatedCartCheckTaskFactory.create(Runnable::run, Schedulers::immediate, null, null, null);
        task.setCarts(Arrays.asList(carts), "1");
        return task.buildObservable().take(1).toBlocking().single();
    }

    @Test
    public void warnsOnceTheOldestCartIsEightyDaysOld() {
        // 81 days is past the 80-day limit and 79 is short of it, so only the first call warns.
        assertTrue(firstWarning(cartUpdatedDaysAgo(1), cartUpdatedDaysAgo(81)));
        assertFalse(firstWarning(cartUpdatedDaysAgo(1), cartUpdatedDaysAgo(79)));
        // carts without an update time are not taken as the oldest
        assertFalse(firstWarning(cartUpdatedDaysAgo(-1)));
        // An empty set of carts gives no warning.
        assertFalse(firstWarning(Collections.<Cart>emptyList().toArray(new Cart[0])));
    }
}
