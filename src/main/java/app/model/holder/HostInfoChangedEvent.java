/*
 * Immutable event; the new host info is set once at construction and read directly from the field.
 */
package app.model.holder;

import host.model.HostInfo;

/**
 * Posted when the shop's host information in the setting changed.
 */
public class HostInfoChangedEvent {
    public final HostInfo hostInfo;

    public HostInfoChangedEvent(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }
}
