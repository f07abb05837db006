/*
 * Payment account setting read from JSON, plus a transient link flag that CompactSetting's getter
 * recomputes from the feature list.
 */
package address.selection;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromptPaySetting implements Serializable {

    @SerializedName(value = "enabled")
    public boolean enabled;

    @SerializedName(value = "account_number")
    public String accountNumber;

    @SerializedName(value = "account_name")
    public String accountName;

    /**
     * Being transient, it is skipped by JSON and Java serialization, so it stays false after
     * deserialization until recomputed.
     */
    public transient boolean linkedToShopeePay;

    /**
     * Active only when enabled and not linked; e.g. enabled and linked gives false.
     */
    public boolean isActive(){
        return !linkedToShopeePay && enabled;
    }

    @NonNull
    @Override
    public String toString() {
        return "PromptPaySetting{" +
                "enabled=" + enabled +
                ", accountNumber='" + accountNumber + '\'' +
                ", accountName='" + accountName + '\'' +
                ", isLinkToShopeePay='" + linkedToShopeePay + '\'' +
                '}';
    }
}
