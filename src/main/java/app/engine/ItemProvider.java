/*
 * Lets the engine count items, optionally only enabled ones, and fetch them as DevicePack objects.
 */
package app.engine;

import host.model.DevicePack;

import java.util.List;

public interface ItemProvider {
    int getCount(boolean onlyEnabled);

    List<DevicePack> getItems();
}
