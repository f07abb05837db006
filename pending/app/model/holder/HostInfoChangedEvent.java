package app.model.holder;

import hostmodel.ShopHostInfo;

/**
 * Posted when the shop's host information in the setting changed.
 */
public class HostInfoChangedEvent {
    public final ShopHostInfo a;

    public HostInfoChangedEvent(ShopHostInfo hostInfo) {
        this.a = hostInfo;
    }
}
