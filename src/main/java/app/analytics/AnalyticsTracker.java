/*
 * Declares the tracking calls the app makes for clicks, views, actions, objects, transactions and
 * events. Two default track overloads forward to the abstract methods, so an implementer supplies
 * only those: an event goes to trackEvent, and an action string with a page goes to trackObject.
 */
package app.analytics;

import tracking.TrackingEvent;
import tracking.TrackingPage;

public interface AnalyticsTracker {

    void trackClick(String page_name, String page_uid,String object_uid,
            String ui_element);

    void trackView(String page_name, String page_uid,String object_uid,
            String ui_element,String timestamp);

    void trackAction(String page_name, String page_uid,String object_uid,
            String ui_element);

    void trackObject(String uniqueId,TrackingPage page);

    void trackTransaction(String page_name, String page_uid,String object_uid,
                          String ui_element,String ui_value,String transaction_uid);

    void trackEvent(TrackingEvent event);

    /**
     * Every event goes out through trackEvent, which sends any tracked event.
     */
    default void track(TrackingEvent event) {
        trackEvent(event);
    }

    default void track(String action, TrackingPage page) {
        // The action string becomes trackObject's uniqueId argument.
        trackObject(action, page);
    }

    }
