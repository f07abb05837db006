/*
 * Stores staff login data in a key-value Cache as byte arrays: a Gson-serialized LoginRequestModel
 * per mobile and username, an encoded password per mobile and username, and the last username per
 * mobile. Stored models carry a salt and finalPasswordHash, so updateLoginCache and
 * getLoginCacheWithOtp re-hash a candidate password with CryptoUtil.hashWithSalt and act only on a
 * match. saveStaffLogin must have run for a pair before those checks can succeed. Read methods log
 * failures and return null instead of throwing.
 */
package app.login.data;

import app.common.CryptoUtil;
import app.gcache.Cache;
import app.login.LoginLocalStore;
import app.common.Logger2;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRequestModel;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;

public class LoginCredentialCache implements LoginLocalStore {

  /**
   * Prefix that keeps password entries apart from credential entries, which use the bare mobile +
   * username key.
   */
  private static final String PWD_MD5_ = "PWDMD5_";
  private static final String USERNAME_ = "USERNAME_";
  private final Gson gson;
  private final Cache cache;

  public LoginCredentialCache(Cache cache, Gson gson) {
    this.cache = cache;
    this.gson = gson;
  }

  @Override
  public void updateLoginCache(String mobile, String username, String newPwd) {
    try {
      // Nothing happens if no model was stored for this pair or the new password fails its
      // salted-hash check, so the password entry is only written for a password the saved model
      // already accepts.
      byte[] credentialData = cache.get(credentialKey(mobile, username));
      if (credentialData != null) {
        // Bytes are decoded with the platform default charset, matching the getBytes call used
        // when the model was saved.
        String osOldPwd = new String(credentialData);
        LoginRequestModel existingModel = gson
            .fromJson(osOldPwd, LoginRequestModel.class);
        String existingPwdMd5 = CryptoUtil.hashWithSalt(newPwd, existingModel.salt);

        if (existingPwdMd5.equals(existingModel.finalPasswordHash)) {
          //if match, update the pwd again
          try {
            cache.put(passwordKey(mobile, username),
                CryptoUtil.encodeText(newPwd).getBytes());
          } catch (IOException | FileLockedException | InvalidKeyException e) {
            Logger2.error(e);
          }
        }
      }
    } catch (Exception e) {
      Logger2.error(e);
    }
  }

  /**
   * Returns the stored model with no password check; null when absent or when reading or parsing
   * fails.
   */
  @Override
  public LoginRequestModel getLoginCache(String mobile, String username) {
    try {
      byte[] credentialData = cache.get(credentialKey(mobile, username));
      if (credentialData != null) {
        String osOldPwd = new String(credentialData);
        LoginRequestModel existingModel = gson
            .fromJson(osOldPwd, LoginRequestModel.class);
        return existingModel;
      }
    } catch (Exception e) {
      Logger2.error(e);
    }
    return null;
  }

  @Override
  public LoginRequestModel getLoginCacheWithOtp(String mobile, String username, String pwd) {

    try {
      byte[] credentialData = cache.get(credentialKey(mobile, username));
      if (credentialData != null) {
        String osOldPwd = new String(credentialData);
        LoginRequestModel existingModel = gson
            .fromJson(osOldPwd, LoginRequestModel.class);

        // With stored salt S, pwd is hashed with S and compared to finalPasswordHash; a mismatch
        // returns null just like a missing entry, so callers cannot tell the two apart.
        String existingPwdMd5 = CryptoUtil.hashWithSalt(pwd, existingModel.salt);
        if (existingPwdMd5.equals(existingModel.finalPasswordHash)) {
          return existingModel;
        }
        return null;
      }
    } catch (Exception e) {
      Logger2.error(e);
    }
    return null;
  }

  @Override
  public void saveStaffLogin(String mobile, String username,
      final String finalPasswordHash, final String salt,
      final GetLoginTokenResponseModel tokenResponse) {

    LoginRequestModel model = new LoginRequestModel(mobile, username,
        finalPasswordHash, salt, tokenResponse);
    try {
      // Overwrites any earlier model for the same mobile and lowercased username.
      cache.put(credentialKey(mobile, username), gson.toJson(model).getBytes());
    } catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
      Logger2.error(e);
    }
  }

  @Override
  public void saveCredentials(String mobile, String username) {
    try {
      // Only one username is kept per mobile; a later save replaces it, and findByMobile returns
      // it.
      cache.put(usernameKey(mobile), username.getBytes());
    } catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
      Logger2.error(e);
    }
  }

  @Override
  public String getPasswordHash(String mobile, String username) {
    try {
      byte[] bytes = cache.get(passwordKey(mobile, username));
      if (bytes != null) {
        return new String(bytes);
      }
    } catch (Exception e) {
      Logger2.error(e);
    }
    return null;
  }

  @Override
  public String findByMobile(String mobile) {
    try {
      byte[] bytes = cache.get(usernameKey(mobile));
      if (bytes != null) {
        return new String(bytes);
      }
    } catch (DiskIoOnMainThreadException e) {
      Logger2.error(e);
    }
    return null;
  }

  private String credentialKey(String mobile, String username) {
    // Lowercasing makes the username part case-insensitive, so "ABC" and "abc" under one mobile
    // share an entry.
    return mobile + username.toLowerCase();
  }

  private String passwordKey(String mobile, String username) {
    return PWD_MD5_ + mobile + username.toLowerCase();
  }

  private String usernameKey(String mobile) {
    return USERNAME_ + mobile;
  }
}
