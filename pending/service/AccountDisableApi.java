package service;

import app.base.BaseResponse2;
import app.service.model.DisableAccountPrepareResponse;

import rx.d_2;

public interface AccountDisableApi {
    d_2<DisableAccountPrepareResponse> getData();

    /**
     * Returns the raw base response rather than a typed model.
     */
    d_2<BaseResponse2> getDetail(String service_id, String force_sync);
}
