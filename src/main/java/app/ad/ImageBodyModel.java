/*
 * Gson-mapped pair of an image name and its content under the JSON keys image_name and
 * image_content; toString prints both in full.
 */
package app.ad;

import com.google.gson.annotations.SerializedName;

public class ImageBodyModel {
    @SerializedName("image_name")
    public String imageName;

    @SerializedName("image_content")
    public String imageContent;

    @Override
    public String toString() {
        return "ImageBodyModel{" +
            "imageName='" + imageName + '\'' +
            ", imageContent='" + imageContent + '\'' +
            '}';
    }
}
