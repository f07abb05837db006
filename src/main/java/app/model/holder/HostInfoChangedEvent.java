package app.model.holder;

import host.model.HostInfo;

/**
 * Posted when the shop's host information in the setting changed.
 */
public class HostInfoChangedEvent {
    public final HostInfo a;

    public HostInfoChangedEvent(HostInfo hostInfo) {
        this.a = hostInfo;
    }
}
