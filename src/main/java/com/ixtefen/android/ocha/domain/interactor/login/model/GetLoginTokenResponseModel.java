/*
 * Holds the login token response read by Gson, plus a locally tracked login state stored under an
 * underscore-prefixed key. The login state and the store chain decide the derived values: the
 * chain key, the selected shop id, and whether the user is a chain owner with or without a chosen
 * branch. Subscription, free-trial and hardware-rental data are transient, so Gson neither reads
 * nor writes them.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import app.base.BaseResponse2;
import app.chain2.ChainInfo;
import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;

import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.google.gson.annotations.SerializedName;

public class GetLoginTokenResponseModel extends BaseResponse2 {
  @SerializedName("shop_device_id")
  public long shopDeviceId;
  @SerializedName("device_id")
  public long deviceId;
  @SerializedName("shop_id")
  public long shopId;
  @SerializedName("owner_mobile_number")
  public String ownerMobileNumber;
  @SerializedName("uid")
  public long uid;
  @SerializedName("session_id")
  public long sessionId;
  @SerializedName("_user_name")
  public String userName;
  @SerializedName("full_name")
  public String fullName;
  @SerializedName("user_role")
  public int userRole;
  @SerializedName("token")
  public LoginToken token;
  @SerializedName("store_chain")
  public ChainInfo storeChain;
  @SerializedName("login_time_ms")
  public long loginTimeMs;

  /**
   * Starts as WITHOUT_SELECTED_BRANCH, so a fresh model reports selected shop 0 until the state is
   * changed.
   */
  @SerializedName("_login_state")
  private int loginState = LoginState.WITHOUT_SELECTED_BRANCH.id;
  public transient SubscriptionV2Data subscription;
  public transient FreeTrialData freeTrial;
  public transient ImsDeviceData hardwareRental;

  /**
   * Uses chainId when a chain exists with a non-zero id; otherwise falls back to a per-shop key,
   * so shopId 42 with no chain gives chain_42.
   */
  public String getChainKey() {
    if (storeChain != null && storeChain.chainId != 0) {
      return String.valueOf(storeChain.chainId);
    }
    return "chain_" + shopId;
  }

  public long getSelectedShopId() {
    // Returns 0 whenever no branch is selected, even when shopId is set.
    return loginState == LoginState.WITHOUT_SELECTED_BRANCH.id ? 0 : shopId;
  }

  public int getLoginState() {
    return loginState;
  }

  public boolean hasStoreChain() {
    return storeChain != null;
  }

  /**
   * True only for the chain-owner role with a non-null chain; that role with a null storeChain
   * counts as not an owner.
   */
  public boolean isChainOwner() {
    return userRole == UserRoleType.CHAIN_OWNER.id && storeChain != null;
  }

  public boolean isChainOwnerWithoutBranch() {
    return isChainOwner() && loginState == LoginState.WITHOUT_SELECTED_BRANCH.id;
  }

  public void setLoginState(LoginState loginState) {
    this.loginState = loginState.id;
  }

  /**
   * Stores any int unchecked; a value other than 0 is not WITHOUT_SELECTED_BRANCH, so
   * getSelectedShopId then returns shopId.
   */
  public void setLoginState(int loginState) {
    this.loginState = loginState;
  }

  /**
   * The ids are the values kept in loginState and written under the login state JSON key.
   */
  public enum LoginState {
    WITHOUT_SELECTED_BRANCH(0),
    WITH_SELECTED_BRANCH(1);
    final int id;

    LoginState(int id) {
      this.id = id;
    }
  }
}
