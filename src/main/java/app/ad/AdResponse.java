/*
 * Gson-mapped response with one ad list, split on demand into standby ads (type 1) and bill ads
 * (type 2).
 */
package app.ad;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the dual-screen ad query: one list of ads, each marked by its ad_type
 * (1 standby, 2 bill, as in ZendeVoAdType).
 */
public class AdResponse extends BaseResponse2 {
    @SerializedName("ad_list")
    public List<OchaAdImageData> adList;

    public List<OchaAdImageData> getOchaStandbyAdDataList() {
        return adsOfType(1);
    }

    public List<OchaAdImageData> getOchaBillAdDataList() {
        return adsOfType(2);
    }

    /**
     * Builds a new list on each call by filtering adList. A null list or null entries give no
     * match, so the result is never null. For example, types [1, 2, 1] with type 1 give the first
     * and third ads.
     */
    private List<OchaAdImageData> adsOfType(int adType) {
        List<OchaAdImageData> result = new ArrayList<>();
        if (adList != null) {
            for (OchaAdImageData ad : adList) {
                if (ad != null && ad.getAdType() == adType) {
                    result.add(ad);
                }
            }
        }
        return result;
    }
}
