/*
 * Gson-mapped account record with an owner mobile, a token id, a server user id, an owner flag and
 * a user name. Every field except ownerAccount has a getter and a setter; ownerAccount is filled
 * only by Gson from owner_account and has no accessor here.
 */
package app.network.dto;

import com.google.gson.annotations.SerializedName;

public final class UserAccount {
  /**
   * The JSON key ownermobile has no underscore, unlike the other multi-word keys.
   */
  @SerializedName("ownermobile")
  private String ownerMobile;
  @SerializedName("token_id")
  private long tokenId;
  @SerializedName("user_server_id")
  private long userServerId;
  @SerializedName("owner_account")
  private boolean ownerAccount;
  @SerializedName("username")
  private String userName;

  public final String getOwnerMobile() {
    return this.ownerMobile;
  }

  public final String getUserName() {
    return this.userName;
  }

  public final long getTokenId() {
    return this.tokenId;
  }

  public final long getUserServerId() {
    return this.userServerId;
  }

  public final void setOwnerMobile(String ownerMobile) {
    this.ownerMobile = ownerMobile;
  }

  public final void setTokenId(long tokenId) {
    this.tokenId = tokenId;
  }

  public final void setUserServerId(long userServerId) {
    this.userServerId = userServerId;
  }

  public final void setUserName(String userName) {
    this.userName = userName;
  }
}
