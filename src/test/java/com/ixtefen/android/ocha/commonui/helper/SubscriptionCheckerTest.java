package com.ixtefen.android.ocha.commonui.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;

public class SubscriptionCheckerTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final Gson gson = new Gson();

    private SubscriptionV2Data software(long expiry, long graceEnd) {
        return gson.fromJson("{\"subscription_required\":true,\"expiry\":" + expiry + ",\"grace_period_end\":" + graceEnd + "}", SubscriptionV2Data.class);
    }

    private ImsDeviceData hardware(long expiry, long graceEnd) {
        return gson.fromJson("{\"status\":1,\"expiry\":" + expiry + ",\"grace_period_end\":" + graceEnd + "}", ImsDeviceData.class);
    }

    @Test
    public void expiredSubscriptionIsBlockedAfterGraceAndWarnedInside() {
        long now = System.currentTimeMillis();
        FreeTrialData noTrial = FreeTrialData.Companion.getInstance();

        SubscriptionChecker blocked = new SubscriptionChecker(null, software(now - 10 * DAY, now - DAY), hardware(now + 30 * DAY, now + 40 * DAY), noTrial);
        assertTrue(blocked.needsSoftwareSubscription());
        assertTrue(blocked.isFreeTrialUnavailable());
        assertTrue(blocked.isSoftwareBlocked());
        assertFalse(blocked.isSoftwareWarning());
        assertFalse(blocked.needsHardwareSubscription());

        SubscriptionChecker warned = new SubscriptionChecker(null, software(now - DAY, now + 5 * DAY), hardware(now - DAY, now + 2 * DAY), noTrial);
        assertTrue(warned.isSoftwareWarning());
        assertFalse(warned.isSoftwareBlocked());
        assertTrue(warned.needsHardwareSubscription());
        assertTrue(warned.isHardwareWarning());
        assertTrue(warned.shouldHardwareWarningOverride());

        SubscriptionChecker paid = new SubscriptionChecker(null, software(now + 30 * DAY, now + 40 * DAY), hardware(now + 30 * DAY, now + 40 * DAY), noTrial);
        assertFalse(paid.needsSoftwareSubscription());
        assertFalse(paid.needsHardwareSubscription());
    }
}
