/*
 * Immutable event. The refreshed login response is set at construction, and subscribers read it
 * straight from the public final field.
 */
package app.model.holder;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

/**
 * Posted with the login response after the token was refreshed in the background.
 */
public class LoginTokenEvent {
    public final GetLoginTokenResponseModel loginToken;

    public LoginTokenEvent(GetLoginTokenResponseModel loginToken) {
        this.loginToken = loginToken;
    }
}
