/*
 * Gson body pairing account info with a random key under the JSON keys account_info and
 * random_key. It has plain getters and setters, and both strings stay null until set.
 */
package app.network.dto;

import com.google.gson.annotations.SerializedName;

public final class AccountKey {
  @SerializedName("account_info")
  private String accountInfo;
  @SerializedName("random_key")
  private String randomKey;

  public final String getAccountInfo() {
    return this.accountInfo;
  }

  public final String getRandomKey() {
    return this.randomKey;
  }

  public final void setAccountInfo(String accountInfo) {
    this.accountInfo = accountInfo;
  }

  public final void setRandomKey(String randomKey) {
    this.randomKey = randomKey;
  }
}
