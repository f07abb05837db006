package account;

import app.base.BaseResponse2;
import login.api.LoginRequest;

import rx.Observable;
import rx.functions.Func1;

/**
 * Signs the account out through the login API.
 */
public class AccountRepositoryImpl implements AccountRepository {

    private final LoginRequest loginRequest;

    public AccountRepositoryImpl(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    @Override
    public Observable<Boolean> logout() {
        return loginRequest.logout().map(new Func1<BaseResponse2, Boolean>() {
            @Override
            public Boolean call(BaseResponse2 response) {
                return response != null && response.isSuccess();
            }
        });
    }
}
