/*
 * Gson-mapped response envelope with an error code, display text and reason; a zero code means
 * success, and setError fills code and text locally, leaving reason as it is.
 */
package app.base;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("display_text")
    public String errorMessage;

    @SerializedName("reason")
    public String reason;

    public void setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Any nonzero code, negative included, counts as failure.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ResponseModel{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
