/*
 * An Rx contract over AreaData: one save that emits an area, two list reads of which
 * fetchLocations takes an event-bus flag, and a single current-area read.
 */
package app.tablemanager;

import app.common.table.AreaData;

import java.util.List;

import rx.Observable;

/**
 * Areas (with their tables) of the shop: kept locally and in step with the server.
 */
public interface LocationRepository {

    Observable<AreaData> saveLocation(AreaData item);

    Observable<List<AreaData>> getLocations();

    Observable<List<AreaData>> fetchLocations(boolean fireEventBus);

    Observable<AreaData> getCurrentLocation();
}
