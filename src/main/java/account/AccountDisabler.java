/*
 * Wraps the two AccountService calls used to disable an account, and passes both through
 * NetworkUtils2.withAuthRetry before returning them. getData sends an empty prepare request and
 * yields an OtpResponse. getDetail sends the disable request; it carries a hash built from an OTP
 * and a verification code that the caller supplies. Nothing is kept between the two calls, so the
 * caller must carry the OTP from the first step into the second.
 */
package account;

import app.base.BaseResponse2;
import app.common.CryptoUtil;
import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.framework.service.account.AccountService;
import com.ixtefen.android.ocha.framework.service.account.model.DisableAccountPrepareRequest;
import com.ixtefen.android.ocha.framework.service.account.model.DisableAccountRequest;

import service.AccountDisableApi;
import app.auth.OtpResponse;

import rx.Observable;

public class AccountDisabler implements AccountDisableApi {

    private AccountService accountService;

    public AccountDisabler(AccountService accountService) {
        this.accountService = accountService;
    }

    @Override
    public Observable<OtpResponse> getData() {
        DisableAccountPrepareRequest request = new DisableAccountPrepareRequest();
        return NetworkUtils2.withAuthRetry(accountService.disableAccountPrepare(request));
    }

    @Override
    public Observable<BaseResponse2> getDetail(String otp, String verifyCode) {
        DisableAccountRequest request = new DisableAccountRequest();
        // Only a hex digest of otp concatenated with verifyCode is sent, never the raw OTP; the
        // order otp then verifyCode must match the other side.
        request.otpHash = CryptoUtil.toHex(CryptoUtil.hash(otp + verifyCode));
        return NetworkUtils2.withAuthRetry(accountService.disableAccount(request));
    }

}
