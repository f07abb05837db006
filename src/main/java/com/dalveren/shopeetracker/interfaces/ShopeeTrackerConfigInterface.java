// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.interfaces;

import com.dalveren.shopeetracker.model.AbtestExperimentsData;

import java.util.Map;

/**
 * Values the tracker reads from the app when it builds an event, each read at that moment.
 */
public interface ShopeeTrackerConfigInterface {
    String getFingerPrint();

    String getShortDfpToken();

    String getToken();

    /**
     * A boxed Long, so an implementation can return null when there is no user id.
     */
    Long getUserId();

    AbtestExperimentsData getExpData(String key);

    /**
     * This map and getSecurityData are read when an event is built; their keys and values are open
     * to the implementation.
     */
    Map<String, Object> getExtraData();

    String getAppsflyerId();

    String getRNVersion();

    Map<String, Object> getSecurityData();

    String getSignature();
}
