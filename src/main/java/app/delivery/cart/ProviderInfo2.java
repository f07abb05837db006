/*
 * Gson-mapped provider info; provider keeps the value 1 when the JSON omits it.
 */
package app.delivery.cart;

import com.google.gson.annotations.SerializedName;

public class ProviderInfo2 {

  @SerializedName("provider")
  public int provider = 1;

  @SerializedName("provider_reference_2")
  public String providerReference2;
}
