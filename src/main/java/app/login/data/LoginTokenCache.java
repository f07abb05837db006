/*
 * Persists the login token response as JSON under one fixed cache key and reads it back lazily.
 * saveToken and clear report success as a boolean, logging any failure, while fetchToken defers
 * the read until subscription and signals NoTokenFoundException when nothing usable is stored.
 */
package app.login.data;

import app.executor.SchedulerProvider;
import app.gcache.Cache;
import login.api.LoginTokenDataStore;
import app.common.Logger2;
import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

public class LoginTokenCache implements LoginTokenDataStore {

  private static final String KEY_LOGIN_TOKEN = "key_login_token";
  private Cache cache;
  private Gson gson;

  public LoginTokenCache(Cache cache, Gson gson,
      SchedulerProvider schedulerProvider) {
    this.cache = cache;
    this.gson = gson;
  }

  @Override
  public boolean saveToken(GetLoginTokenResponseModel token) {
    try {
      // Each save replaces the previous token; only one is ever held.
      cache.put(KEY_LOGIN_TOKEN, gson.toJson(token).getBytes());
      return true;
    } catch (DiskIoOnMainThreadException | IOException | InvalidKeyException | FileLockedException e) {
      Logger2.error(e);
    }
    return false;
  }

  @Override
  public boolean clear() {
    try {
      cache.remove(KEY_LOGIN_TOKEN);
      return true;
    } catch (Exception e) {
      Logger2.error(e);
    }
    return false;
  }

  @Override
  public Observable<GetLoginTokenResponseModel> fetchToken() {
    // fromCallable runs the read on subscription, on whatever scheduler the subscriber uses, not
    // when fetchToken is called.
    return Observable.fromCallable(new Callable<GetLoginTokenResponseModel>() {
      @Override
      public GetLoginTokenResponseModel call() throws Exception {
        try {
          byte[] data = cache.get(KEY_LOGIN_TOKEN);
          if (data != null) {
            GetLoginTokenResponseModel model = gson
                .fromJson(new String(data), GetLoginTokenResponseModel.class);
            if (model != null) {
              LoginToken token = model.token;
              if (token != null) {
                // The uid is copied from the response onto the nested LoginToken so callers can
                // read token.uid directly; this changes only the freshly parsed object.
                token.uid = model.uid;
                return model;
              }
            }
          }
        } catch (Exception e) {
          Logger2.error(e);
        }

        // Reached for a missing entry, a null parse result, a null token, or any exception above,
        // so all of these reach the subscriber as the same error.
        throw new NoTokenFoundException("no token found");
      }
    });
  }
}
