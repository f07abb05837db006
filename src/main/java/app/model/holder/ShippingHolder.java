/*
 * Stores a SubscriptionV2Data as the inherited value, typed so that readers of data need no cast.
 */
package app.model.holder;

import app.subscription.SubscriptionV2Data;

/**
 * Posted when the shop's subscription data changes.
 */
public class ShippingHolder extends ValueHolder<SubscriptionV2Data> {

    public ShippingHolder(SubscriptionV2Data value) {
        super(value);
    }
}
