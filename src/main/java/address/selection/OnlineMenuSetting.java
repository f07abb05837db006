/*
 * Online menu options read from JSON: an on flag, instruction text and a menu URL.
 */
package address.selection;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnlineMenuSetting implements Serializable {

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("instruction")
    public String instruction;

    @SerializedName("menu_url")
    public String menuUrl;

    public String shopName;

    @NonNull
    @Override
    public String toString() {
        return "OnlineMenuSetting{" +
                "enabled=" + enabled +
                ", instruction='" + instruction + '\'' +
                ", menuUrl='" + menuUrl + '\'' +
                '}';
    }
}
