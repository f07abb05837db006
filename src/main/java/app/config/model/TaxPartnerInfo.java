/*
 * Gson model that pairs a tax id with encoded partner username and password strings, mapped to
 * snake_case keys.
 */
package app.config.model;

import com.google.gson.annotations.SerializedName;

public class TaxPartnerInfo {
  @SerializedName("tax_id")
  public String taxId;
  @SerializedName("encode_partner_username")
  public String encodePartnerUsername;
  @SerializedName("encode_partner_password")
  public String encodePartnerPassword;
}
