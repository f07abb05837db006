/*
 * Reads and removes a login token that is kept as JSON bytes in a Cache under the key
 * "key_login_token". fetchToken parses the entry lazily with Gson and either emits the model or
 * fails with NoTokenFoundException. clear removes the entry and reports whether the removal threw.
 */
package app.cart.hostdata;

import app.executor.SchedulerProvider;
import app.gcache.Cache;

import com.ixtefen.android.ocha.domain.exception.NoTokenFoundException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.google.gson.Gson;

import java.util.concurrent.Callable;

import app.common.Logger2;
import rx.Observable;

import login.api.LoginTokenDataStore;

public class LoginTokenCache implements LoginTokenDataStore {
    private Gson gson;
    private Cache cache;

    public LoginTokenCache(Cache cache, Gson gson, SchedulerProvider schedulerProvider) {
        this.cache = cache;
        this.gson = gson;
    }

    @Override
    public boolean clear() {
        // Any exception from the cache is logged and turned into a false result, so callers never
        // see it thrown.
        try {
            cache.remove("key_login_token");
            return true;
        } catch (Exception e) {
            Logger2.e(e);
            return false;
        }
    }

    @Override
    public Observable<GetLoginTokenResponseModel> fetchToken() {
        // fromCallable delays the cache read and the parse until something subscribes, and it
        // repeats them on each subscription.
        return Observable.fromCallable(new Callable<GetLoginTokenResponseModel>() {
            @Override
            public GetLoginTokenResponseModel call() throws Exception {
                try {
                    byte[] value = cache.get("key_login_token");
                    if (value != null) {
                        // The bytes are turned into a String with the platform's default charset
                        // before Gson parses them.
                        GetLoginTokenResponseModel responseModel = gson.fromJson(new String(value), GetLoginTokenResponseModel.class);
                        if (responseModel != null && responseModel.token != null) {
                            // The uid is stored at the top level of the JSON, so it is copied onto
                            // the nested token for callers that only keep the token.
                            responseModel.token.uid = responseModel.uid;
                            return responseModel;
                        }
                    }
                } catch (Exception e) {
                    Logger2.e(e);
                }
                // A missing entry, JSON that fails to parse, a null model or a null token all end
                // here, so the subscriber gets onError and never a null value.
                throw new NoTokenFoundException("no token found");
            }
        });
    }

    @Override
    public boolean saveToken(GetLoginTokenResponseModel getLoginTokenResponseModel) {
        return true;
    }
}
