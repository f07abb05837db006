/*
 * Network kinds with their report names; isMobile and isWifi each test one constant, so UNKNOWN
 * and NONE answer false to both.
 */
package com.dalveren.hamster.solmevan.status;

/**
 * Kind of network the device is on; getInfo gives the name that reports carry.
 */
public enum NetType {
    NONE("none"),
    WIFI("wifi"),
    MOBILE("mobile"),
    UNKNOWN("unknown");

    private final String info;

    NetType(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public boolean isMobile() {
        return this == MOBILE;
    }

    public boolean isWifi() {
        return this == WIFI;
    }
}
