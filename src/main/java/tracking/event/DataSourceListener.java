/*
 * Callback whose single method, onEvent, receives an EventDataSource.
 */
package tracking.event;

import com.dalveren.shopeetracker.model.EventDataSource;

public interface DataSourceListener {

    void onEvent(EventDataSource event);
}
