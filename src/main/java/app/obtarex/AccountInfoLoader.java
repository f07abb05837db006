/*
 * Fetches merchant account info from the service using a freshly built AccountInfoRequest with no
 * fields set, wrapped in NetworkUtils2.withAuthRetry. AccountInfoAdapter then maps the result.
 */
package app.obtarex;

import app.common.NetworkUtils2;
import app.model.AccountInfoRequest;
import app.model.MerchantInfo;

import com.ixtefen.android.ocha.framework.service.delivery.obtarex.ObtaRexService;

import rx.Observable;

public class AccountInfoLoader {

    private ObtaRexService service;

    public AccountInfoLoader(ObtaRexService service) {
        this.service = service;
    }

    public Observable<MerchantInfo> loadAccountInfo() {
        AccountInfoRequest request = new AccountInfoRequest();
        return NetworkUtils2.withAuthRetry(service.getAccountInfo(request));
    }

}
