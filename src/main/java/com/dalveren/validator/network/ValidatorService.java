/*
 * Retrofit service with one call that posts a JSON array for an app id and receives a list of
 * validation results.
 */
package com.dalveren.validator.network;

import com.google.gson.JsonArray;
import com.dalveren.validator.model.ValidationResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ValidatorService {

    /**
     * Both headers are literal constants sent on every request.
     */
    @Headers({"token: YOUR_TOKEN", "id: YOUR_APP_ID"})
    @POST("api/v1/validator/app/{appId}")
    Call<List<ValidationResult>> postCheck(@Path("appId") int appId, @Body JsonArray requestBody);

}
