/*
 * Holds the logged-in session in static fields: startSession copies a login response into them and
 * clearSession resets most of them. The user id also sets idPrefix, a four-character base-32 code
 * that generateId puts in front of random ids. Other classes read the state through the static
 * getters.
 */
package app.report;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

import java.nio.ByteBuffer;
import java.util.UUID;

import app.log5.Logger3;

public class SessionState {

  private static long shopId;
  private static long userId;
  private static long brandId;
  private static long groupId;
  private static long companyId;
  private static String ownerMobileNumber;
  private static String userName;
  private static String fullName;
  private static String authType;
  private static ApplicationType applicationType;

  private static GetLoginTokenResponseModel loginResponse;
  private static UserRoleType userRole = UserRoleType.ROLE_NA;

  private static String idPrefix = "0000000";
  private static boolean loaded = false;

  /**
   * Only indices 0 to 31 are ever read, because toBase32 masks each digit to five bits.
   */
  private static char[] base32Alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUV=".toCharArray();

  // Encodes the bytes from the last one backwards, five bits per digit, prepending each digit.
  private static String toBase32(byte[] bytes, int length) {
    if (bytes.length == 0) {
      return "";
    }
    int j = bytes[bytes.length - 1] & 0xFF;
    int i = bytes.length - 2;
    String s = "";
    int bits = 8;
    // Stops after length digits, or earlier once every bit is used. Example: user id 33 with
    // length 4 reads the low byte 0x21 as digits 1 and 1, then zeros, giving "0011".
    while(s.length() < length) {
      if (bits > 0 || i >= 0) {
        if (bits < 5) {
          if (i >= 0) {
            j |= (bytes[i] & 0xFF) << bits;
            bits += 8;
            i--;
          } else {
            int pad = (5-bits);
            j >>= pad;
            bits += pad;
          }
        }
        int index = j & 0x1F;
        j >>= 5;
        bits -= 5;
        s = base32Alphabet[index] + s;

      } else {
        break;
      }
    }
    return s;
  }

  /**
   * Only the low 80 bits of the random UUID are encoded, since 16 digits take five bits each.
   * After a session, the four-character prefix makes 20 characters; before one, the seven-zero
   * prefix makes 23, and the padding below only lengthens shorter results.
   */
  public static String generateId() {
    byte[] buffer = new byte[16];
    UUID uuid = UUID.randomUUID();
    ByteBuffer bb = ByteBuffer.wrap(buffer);
    bb.putLong(uuid.getMostSignificantBits());
    bb.putLong(uuid.getLeastSignificantBits());
    String id = idPrefix + toBase32(bb.array(), 16);
    if (id.length() < 20) {
      for (int i = 0, n = 20 - id.length(); i < n; i++) {
        id = "0" + id;
      }
    }
    return id;
  }

  public static ApplicationType getApplicationType() {
    // A missing application type reads as APP_TYPE_NA rather than null.
    return applicationType != null ? applicationType : ApplicationType.APP_TYPE_NA;
  }

  public static String getOwnerMobileNumber() {
    // Stays empty when there is no login response or store chain, so the method returns "" when no
    // number is known.
    String chainKey = "";
    if (loginResponse != null && loginResponse.hasStoreChain()) {
      chainKey = loginResponse.storeChain.chainOwnerMobileNumber;
    }
    // Falls back to the store chain owner's mobile number when none is set.
    return !StringUtils.isEmpty(ownerMobileNumber) ? ownerMobileNumber : chainKey;
  }

  private static void applySession(
      long shopId, long userId, long brandId, long groupId, long companyId) {
    SessionState.shopId = shopId;
    SessionState.userId = userId;
    SessionState.brandId = brandId;
    ByteBuffer bb = ByteBuffer.allocate(8);
    bb.putLong(userId);
    // Uses only the low 20 bits of the user id, as four digits of five bits each; user id 0 gives
    // "0000".
    idPrefix = toBase32(bb.array(), 4);
    SessionState.groupId = groupId;
    SessionState.companyId = companyId;
    loaded = true;
  }

  public static void startSession(GetLoginTokenResponseModel model) {
    // Arguments go in positionally as shopId, userId, brandId, groupId, companyId. The first one
    // also writes model.uid into model.token.uid.
    applySession(model.token.uid = model.uid, model.shopId, model.sessionId, model.shopDeviceId,
        model.deviceId);
    userRole = UserRoleType.getById(model.userRole);
    ownerMobileNumber = model.ownerMobileNumber;
    userName = model.userName;
    // authType holds the login token text, which isOfflineMode compares with "offline_token".
    authType = model.token.loginToken;
    fullName = model.fullName;
    loginResponse = model;
    // The shop id and owner mobile number are written to the debug log.
    logSession();
  }

  public static void clearSession() {
    // Clearing also resets the id prefix, derived from user id 0. The user role, full name and
    // application type are kept.
    applySession(0, 0, 0, 0, 0);
    ownerMobileNumber = null;
    userName = null;
    // Must come after applySession, which sets loaded to true even for this all-zero reset.
    loaded = false;
    loginResponse = null;
    authType = null;
  }

  private static void logSession() {
    Logger3.logDebug(String.valueOf(shopId), ownerMobileNumber);
  }

  /**
   * Changes only userId; idPrefix keeps the value derived when the session started.
   */
  public static void setUserId(long userId) {
    SessionState.userId = userId;
  }

  public static long getCompanyId() {
    return companyId;
  }

  public static String getFullName() {
    return fullName;
  }

  public static GetLoginTokenResponseModel getLoginResponse() {
    return loginResponse;
  }

  public static long getBrandId() {
    return brandId;
  }

  public static long getGroupId() {
    return groupId;
  }

  public static long getUserId() {
    return userId;
  }

  public static long getShopId() {
    return shopId;
  }

  public static UserRoleType getUserRole() {
    return userRole;
  }

  public static String getUserName() {
    return userName;
  }

  public static boolean isInStoreChain() {
    // Both chain checks give false before startSession and after clearSession.
    return loginResponse != null && loginResponse.hasStoreChain();
  }

  public static boolean isChainOwner() {
    return loginResponse != null && loginResponse.isChainOwner();
  }

  public static boolean isOfflineMode() {
    // Offline only when the stored token text is exactly "offline_token"; null or empty means
    // online.
    return !StringUtils.isEmpty(authType) && authType.equals("offline_token");
  }

  public static boolean isLoaded() {
    return loaded;
  }

  public static void setApplicationType(ApplicationType applicationType) {
    SessionState.applicationType = applicationType;
  }

  public static void setFullName(String fullName) {
    SessionState.fullName = fullName;
  }
}
