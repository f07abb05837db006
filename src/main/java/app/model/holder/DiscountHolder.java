/*
 * Bus event type whose sole state is the free-trial data passed to ValueHolder.
 */
package app.model.holder;

import app.subscription.FreeTrialData;

/**
 * Posted when the shop's free-trial data changes.
 */
public class DiscountHolder extends ValueHolder<FreeTrialData> {

    public DiscountHolder(FreeTrialData value) {
        super(value);
    }
}
