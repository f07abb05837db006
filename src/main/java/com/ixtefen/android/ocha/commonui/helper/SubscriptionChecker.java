/*
 * Reads three records, the software subscription, the leased hardware and the free trial, and
 * turns them into the flags the home screen chooses its banners by. These are the needs, blocked,
 * warning and reminder states, plus which record's deadline comes first. Nothing is cached: every
 * answer is read fresh from the records, and the time-based ones compare against
 * TimeUtils.currentTime() at the moment of the call.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;

import app.report.TimeUtils;
import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;

/**
 * Answers the home screen's questions about the software subscription, the rented hardware and the
 * free trial, on the times the data holds (the same clock as SubscriptionV2Data and ImsDeviceData).
 */
public class SubscriptionChecker {
    private final SubscriptionV2Data software;
    private final ImsDeviceData hardware;
    private final FreeTrialData freeTrial;

    /**
     * The context is not kept. All three records must be non-null, since every method reads at
     * least one of them.
     */
    public SubscriptionChecker(Context context, SubscriptionV2Data software, ImsDeviceData hardware, FreeTrialData freeTrial) {
        this.software = software;
        this.hardware = hardware;
        this.freeTrial = freeTrial;
    }

    /**
     * A required subscription that has expired or whose expiry warning has started.
     */
    public boolean needsSoftwareSubscription() {
        return software.isSubscriptionRequired() && (software.isActive() || software.isExpiryWarningActive());
    }

    public boolean isFreeTrialUnavailable() {
        // A zero expiry is read as there being no free trial.
        return freeTrial.getExpiry() == 0L;
    }

    /**
     * The free trial is still running.
     */
    public boolean isFreeTrialReminder() {
        return freeTrial.getExpiry() > TimeUtils.currentTime();
    }

    /**
     * The shop has had a software subscription.
     */
    public boolean hasSoftwareSubscription() {
        return software.getExpiry() != 0L;
    }

    public boolean isSoftwareBlocked() {
        // Blocked and warning split the same active state at the grace period end. At exactly that
        // time the software counts as blocked; any earlier time counts as warning.
        return software.isActive() && software.getGracePeriodEnd() <= TimeUtils.currentTime();
    }

    public boolean isSoftwareWarning() {
        return software.isActive() && software.getGracePeriodEnd() > TimeUtils.currentTime();
    }

    public boolean isSoftwareReminder() {
        return software.isExpiryWarningActive();
    }

    public boolean needsHardwareSubscription() {
        return hardware.isLeasing() && (hardware.isExpired() || hardware.isExpiryWarningActive());
    }

    public boolean isHardwareBlocked() {
        return hardware.isGracePeriodEnded();
    }

    public boolean isHardwareWarning() {
        // Past expiry but still inside the grace period. Once the grace period ends, the hardware
        // counts as blocked instead.
        return hardware.isExpired() && !hardware.isGracePeriodEnded();
    }

    public boolean isHardwareReminder() {
        return hardware.isExpiryWarningActive();
    }

    /**
     * The hardware's grace period ends before the software's.
     */
    public boolean shouldHardwareWarningOverride() {
        // Strict comparison, so equal grace period ends leave the software warning in place.
        return hardware.getGracePeriodEnd() < software.getGracePeriodEnd();
    }

    /**
     * The hardware expires before the software.
     */
    public boolean shouldHardwareReminderOverrideSoftware() {
        // Equal expiry times keep the software reminder.
        return hardware.getExpiry() < software.getExpiry();
    }

    /**
     * The hardware expires before the free trial.
     */
    public boolean shouldHardwareReminderOverrideFreeTrial() {
        return hardware.getExpiry() < freeTrial.getExpiry();
    }
}
