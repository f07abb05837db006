/*
 * Gson model for the last session state and version; missing keys leave both at 0.
 */
package app.drawer;

import com.google.gson.annotations.SerializedName;

public class DrawerState {
    @SerializedName("last_state")
    public int lastState;
    @SerializedName("last_version")
    public long lastVersion;
}
