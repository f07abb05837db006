/*
 * Gson-mapped response that adds a boolean, read from the JSON key "result", to the error fields
 * inherited from BaseResponse2, and prints them all for logging.
 */
package app.ad;

import app.base.BaseResponse2;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CheckShopZendeVoResponseModel extends BaseResponse2 {
    @SerializedName("result")
    public boolean success;

    @Override
    @NonNull
    public String toString() {
        return "CheckShopZendeVoResponseModel{" +
            "result=" + success +
            ", errorCode=" + errorCode +
            ", errorMessage='" + errorMessage + '\'' +
            ", reason='" + reason + '\'' +
            '}';
    }
}
