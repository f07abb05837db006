/*
 * Serializable settings filled by Gson: two flags and two lists of path strings, one pair for
 * standby and one for the bill page. copy() builds a new instance whose lists are fresh
 * ArrayLists, so adding to or removing from the copy's lists leaves the original's lists alone.
 */
package app.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZendeVoSettingInfo implements Serializable {
    @SerializedName("standby_ad_use_ocha")
    public boolean standbyUseOcha;
    @SerializedName("bill_page_ad_use_ocha")
    public boolean billPageUseOcha;

    @SerializedName("standby_ad_path_list")
    public List<String> standbyPathList;

    @SerializedName("bill_page_ad_path_list")
    public List<String> billPathList;

    /**
     * Leaves both flags false and both lists null until Gson or a caller fills them.
     */
    public ZendeVoSettingInfo() {
    }

    public ZendeVoSettingInfo copy() {
        ZendeVoSettingInfo copy = new ZendeVoSettingInfo(standbyUseOcha, billPageUseOcha);
        // In a copy both lists are always non-null, and they are empty when the source list was
        // null, so users of a copy need no null check.
        copy.standbyPathList = new ArrayList<>();
        copy.billPathList = new ArrayList<>();
        if (standbyPathList != null) {
            copy.standbyPathList.addAll(standbyPathList);
        }
        if (billPathList != null) {
            copy.billPathList.addAll(billPathList);
        }
        return copy;
    }

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null throws
     * NullPointerException.
     */
    public ZendeVoSettingInfo(Boolean standbyUseOcc, Boolean billPageUseOcc) {
        this.standbyUseOcha = standbyUseOcc;
        this.billPageUseOcha = billPageUseOcc;
    }

    @Override
    public String toString() {
        return "ZendeVoSettingInfo{" +
            "standbyUseOcha=" + standbyUseOcha +
            ", billPageUseOcha=" + billPageUseOcha +
            ", standbyPathList=" + standbyPathList +
            ", billPathList=" + billPathList +
            '}';
    }
}
