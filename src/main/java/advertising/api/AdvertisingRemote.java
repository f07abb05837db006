/*
 * Builds request bodies for the advertising service and passes each service Observable through
 * NetworkUtils2.withAuthRetry. The result goes to AdvertisingGatewayImpl, which maps it to plain
 * values.
 */
package advertising.api;

import app.base.BaseResponse2;
import app.common.NetworkUtils2;
import app.model.advertising.AdvertisingListRequest;
import app.model.advertising.AdvertisingRequest;
import app.model.advertising.AdvertisingSettings;

import com.ixtefen.android.ocha.domain.interactor.enumdata.AdvertisingType;
import com.ixtefen.android.ocha.framework.service.advertising.AdvertisingService;

import rx.Observable;

public class AdvertisingRemote {

    private AdvertisingService service;

    public AdvertisingRemote(AdvertisingService service) {
        this.service = service;
    }

    public Observable<AdvertisingSettings> fetchAllAdvertising() {
        // A fresh AdvertisingListRequest is sent, with no fields assigned here.
        AdvertisingListRequest request = new AdvertisingListRequest();
        return NetworkUtils2.withAuthRetry(service.getAllAdvertising(request));
    }

    public Observable<BaseResponse2> sendSms(AdvertisingType type, String language) {
        AdvertisingRequest body = new AdvertisingRequest();
        // The body carries the enum's id rather than the enum itself. A null type throws here,
        // before any request is built.
        body.advertisingType = type.id;
        body.lang = language;
        return NetworkUtils2.withAuthRetry(service.sendSMS(body));
    }
}
