/*
 * Tracking contract for screen views by name and for event data.
 */
package app.tracker;

import com.dalveren.shopeetracker.model.EventDataSource;

public interface EventTracker {
    void trackScreen(String string);

    void trackEvent(EventDataSource event);
}
