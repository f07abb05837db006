/*
 * Gson model pairing one cash drawer session with its cash flows, read from the JSON keys session
 * and activities.
 */
package app.drawer;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrawerPack {
    @SerializedName("session")
    public CashDrawerSession session;
    @SerializedName("activities")
    public List<CashDrawerFlow> activities;
}
