/*
 * Retrofit endpoints for a popup-notification check and its acknowledgement, each returned as an
 * RxJava Observable that emits the parsed response body of one POST.
 */
package com.ixtefen.android.ocha.framework.service.evvarix;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.base.BaseResponse2;
import evvarix.EvvaRixAckRequestModel;
import evvarix.EvvaRixCheckRequest;
import evvarix.EvvaRixCheckResponseModel;

public interface EvvaRixService {

    /**
     * Posts the check request and emits the server's popup data as an EvvaRixCheckResponseModel.
     */
    @POST("/api/popup_notification/check/")
    Observable<EvvaRixCheckResponseModel> getEvvaRixData(
        @Body EvvaRixCheckRequest evvaRixCheckRequest
    );

    /**
     * Callers rely only on success or failure, not on a parsed body.
     */
    @POST("/api/popup_notification/ack/")
    Observable<BaseResponse2> uploadEvvaRixAckData(
        @Body EvvaRixAckRequestModel evvaRixAckRequestModel
    );
}
