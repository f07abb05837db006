/*
 * Holds the tracking endpoint URLs, choosing one entry from each of three five-element tables by
 * the index NetworkUtils2.getServerDomain returns. The choice is made once, when the class is
 * initialized, and the getters on the singleton only return those cached strings.
 */
package com.ixtefen.android.ocha.framework.shopeetracker;

import app.common.NetworkUtils2;

public final class ShopeeTracker2 {

    public static final ShopeeTracker2 INSTANCE = new ShopeeTracker2();

    private ShopeeTracker2() {
    }

    private static String[] eventBatchUrls = new String[]{
            "https://ubt.tracking.marketplace.example/v4/event_batch",
            "https://ubt.tracking.test.marketplace.example/v4/event_batch",
            "https://ubt.tracking.staging.marketplace.example/v4/event_batch",
            "https://ubt.tracking.uat.marketplace.example/v4/event_batch",
            "https://ubt.tracking.test.marketplace.example/v4/event_batch"
    };

    /**
     * Must stay below its table in the file because static fields initialize in textual order, so
     * the array has to be built first. A domain index outside 0 to 4 throws during class
     * initialization.
     */
    private static final String eventBatchUrl = eventBatchUrls[NetworkUtils2.getServerDomain()];

    public final String getEventBatchUrl() {
        return eventBatchUrl;
    }

    /**
     * All five entries are identical, so this URL does not depend on the domain, although the
     * index must still be in range.
     */
    private static String[] trackConfigUrls = new String[]{
            "https://mall.marketplace.example/ccms/marketplace/track_config/lite_config_v2.json",
            "https://mall.marketplace.example/ccms/marketplace/track_config/lite_config_v2.json",
            "https://mall.marketplace.example/ccms/marketplace/track_config/lite_config_v2.json",
            "https://mall.marketplace.example/ccms/marketplace/track_config/lite_config_v2.json",
            "https://mall.marketplace.example/ccms/marketplace/track_config/lite_config_v2.json"
    };

    private static final String trackConfigUrl = trackConfigUrls[NetworkUtils2.getServerDomain()];

    public final String getTrackConfigUrl() {
        return trackConfigUrl;
    }

    /**
     * Only index 0 differs; indices 1 to 4 share one URL.
     */
    private static String[] patronusUrls = new String[]{
            "https://patronus.idata.marketplace-mobile.example/event-receiver/api/v4/th",
            "https://patronus.test.idata.marketplace-mobile.example/event-receiver/api/v4/th",
            "https://patronus.test.idata.marketplace-mobile.example/event-receiver/api/v4/th",
            "https://patronus.test.idata.marketplace-mobile.example/event-receiver/api/v4/th",
            "https://patronus.test.idata.marketplace-mobile.example/event-receiver/api/v4/th"
    };

    private static final String patronusUrl = patronusUrls[NetworkUtils2.getServerDomain()];

    public final String getPatronusUrl() {
        return patronusUrl;
    }

}
