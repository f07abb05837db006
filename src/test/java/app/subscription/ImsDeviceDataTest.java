/*
 * Parses ImsDeviceData from server-style JSON with Gson and checks its expiry and grace-period
 * flags against the current time, for a leased device and a sold one.
 */
package app.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ImsDeviceDataTest {

    private static final long HOUR = 3_600_000L;
    private static final int LEASING = 1;
    private static final int SOLD = 2;

    /**
     * Times are epoch milliseconds set an hour or two around now, so the checks hold whenever the
     * test runs.
     */
    private static ImsDeviceData fromServer(int status, long expiry, long graceEnd) {
        return new Gson().fromJson("{\"status\":" + status + ",\"expiry\":" + expiry
                + ",\"grace_period_end\":" + graceEnd + "}", ImsDeviceData.class);
    }

    @Test
    public void onlyALeasedDeviceExpiresAndEndsItsGracePeriod() {
        long now = System.currentTimeMillis();
        ImsDeviceData lapsedLease = fromServer(LEASING, now - 2 * HOUR, now - HOUR);
        assertTrue(lapsedLease.isExpired());
        assertTrue(lapsedLease.isGracePeriodEnded());

        ImsDeviceData inGrace = fromServer(LEASING, now - HOUR, now + HOUR);
        // Expired but with the grace period ending an hour from now, so only the first flag is
        // set.
        assertTrue(inGrace.isExpired());
        assertFalse(inGrace.isGracePeriodEnded());

        // The sold device has the same lapsed times as the first lease, yet neither flag is set,
        // so status alone decides.
        ImsDeviceData sold = fromServer(SOLD, now - 2 * HOUR, now - HOUR);
        assertFalse(sold.isExpired());
        assertFalse(sold.isGracePeriodEnded());
    }
}
