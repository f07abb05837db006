/*
 * Gson-mapped response that carries an image path from the JSON key image_path on top of the
 * BaseResponse2 error fields; toString prints errorCode, reason and the path.
 */
package app.ad;

import app.base.BaseResponse2;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageResponseModel extends BaseResponse2 {
    @Expose
    @SerializedName("image_path")
    public String imagePath;

    @Override
    @NonNull
    public String toString() {
        return "ImageResponseModel{" +
            "errorCode=" + errorCode +
            ", reason='" + reason + '\'' +
            ", imagePath='" + imagePath + '\'' +
            '}';
    }
}
