/*
 * Adapts AdvertisingRemote's responses to the AdvertisingGateway interface. The settings fetch is
 * mapped to its integer list of advertising types, and the SMS request is mapped to a success
 * flag.
 */
package advertising.api;

import app.base.BaseResponse2;
import app.model.advertising.AdvertisingSettings;

import com.ixtefen.android.ocha.domain.interactor.enumdata.AdvertisingType;

import java.util.List;

import app.advertising.AdvertisingGateway;

import rx.Observable;
import rx.functions.Func1;

public class AdvertisingGatewayImpl implements AdvertisingGateway {

    private AdvertisingRemote remote;

    public AdvertisingGatewayImpl(AdvertisingRemote remote) {
        this.remote = remote;
    }

    @Override
    public Observable<List<Integer>> getAdvertisingTypes() {
        return remote.fetchAllAdvertising().map(new Func1<AdvertisingSettings, List<Integer>>() {
            @Override
            public List<Integer> call(AdvertisingSettings response) {
                // A null settings response emits null rather than an error, so subscribers must
                // handle a null list.
                if (response != null) {
                    return response.advertisingTypes;
                }
                return null;
            }
        });
    }

    @Override
    public Observable<Boolean> sendSms(AdvertisingType type, String language) {
        return remote.sendSms(type, language).map(new Func1<BaseResponse2, Boolean>() {
            @Override
            public Boolean call(BaseResponse2 response) {
                // Success needs a non-null response with errorCode exactly 0. Any other code, or a
                // null response, emits false instead of an error.
                if (response != null && response.errorCode == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
