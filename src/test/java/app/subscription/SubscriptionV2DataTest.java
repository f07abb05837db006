/*
 * Parses SubscriptionV2Data from server-style JSON with Gson and checks when the lock and the
 * expiry warning are on. Every time is set one or two hours around the current time.
 */
package app.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class SubscriptionV2DataTest {

    private static final long HOUR = 3_600_000L;

    private static SubscriptionV2Data fromServer(boolean required, long expiry, long warningStart) {
        return new Gson().fromJson("{\"subscription_required\":" + required + ",\"expiry\":" + expiry
                + ",\"expiry_warning_start\":" + warningStart + "}", SubscriptionV2Data.class);
    }

    @Test
    public void requiredSubscriptionLocksOncePastExpiry() {
        long now = System.currentTimeMillis();
        // isActive is true only when a subscription is required and the expiry has passed.
        assertTrue(fromServer(true, now - HOUR, 0).isActive());
        assertFalse(fromServer(true, now + HOUR, 0).isActive());
        // Not required: a past expiry does not lock.
        assertFalse(fromServer(false, now - HOUR, 0).isActive());
    }

    @Test
    public void expiryWarningShowsFromItsStartUntilTheLock() {
        long now = System.currentTimeMillis();
        assertTrue(fromServer(true, now + HOUR, now - HOUR).isExpiryWarningActive());
        // A warning start of 0 gives no warning even though the expiry is still ahead.
        assertFalse(fromServer(true, now + HOUR, 0).isExpiryWarningActive());
        // Once the expiry has passed, the warning is off.
        assertFalse(fromServer(true, now - HOUR, now - 2 * HOUR).isExpiryWarningActive());
        assertFalse(fromServer(false, now + HOUR, now - HOUR).isExpiryWarningActive());
    }
}
