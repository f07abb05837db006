/*
 * Stores an ImsDeviceData as the inherited value, typed so that readers of data need no cast.
 */
package app.model.holder;

import app.subscription.ImsDeviceData;

/**
 * Posted when the shop's hardware rental data changes.
 */
public class TaxHolder extends ValueHolder<ImsDeviceData> {

    public TaxHolder(ImsDeviceData value) {
        super(value);
    }
}
