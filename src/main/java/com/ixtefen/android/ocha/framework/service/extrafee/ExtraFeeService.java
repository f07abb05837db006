/*
 * Declares Retrofit endpoints to create or update extra fees from a list and to fetch them for a
 * version; the update answers with settings rather than a list.
 */
package com.ixtefen.android.ocha.framework.service.extrafee;

import app.model.extrafee.ExtraFeeInfo;
import app.model.extrafee.ExtraFeeList;
import app.model.extrafee.ExtraFeeSettings;
import app.model.extrafee.ExtraFeeVersion;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ExtraFeeService {
  @POST("/api/extra_fee/update/") Observable<ExtraFeeSettings> createOrUpdateExtraFees(
      @Body ExtraFeeList body);

  @POST("/api/extra_fee/get/") Observable<ExtraFeeInfo> getExtraFees(@Body ExtraFeeVersion body);
}
