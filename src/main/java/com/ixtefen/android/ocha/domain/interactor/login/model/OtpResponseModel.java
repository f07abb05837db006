/*
 * Response to a one-time-password request: localized messages, a new mobile number, the remaining
 * OTP limit, a salt and a verification code, all plain Gson-mapped fields with no logic.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OtpResponseModel extends BaseResponse2 implements Serializable {

  @SerializedName("messages")
  public List<LocalizedMessage> messages;

  @SerializedName("new_mobile_no")
  public String newMobile;

  @SerializedName("otp_remaining_limit")
  public int otpRemainingLimit;

  @SerializedName("salt")
  public String salt;

  @SerializedName("verify_code")
  public String verifyCode;
}
