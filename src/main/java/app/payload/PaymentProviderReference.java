/*
 * Gson holder for two provider reference strings under their snake_case keys.
 */
package app.payload;

import com.google.gson.annotations.SerializedName;

public class PaymentProviderReference {
    @SerializedName("provider_reference")
    public String providerReference;
    @SerializedName("provider_reference_2")
    public String providerReference2;
}
