/*
 * Declares Retrofit endpoints to fetch discounts for a given version and to create or update a
 * discount bundle; the update answers with the V2 bundle type.
 */
package com.ixtefen.android.ocha.framework.service.discount;

import discount.DiscountBundle;
import discount.DiscountBundleV2;
import discount.DiscountVersion;
import discount.VersionedDiscountBundle;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DiscountService {
  @POST("/api/discount/get/") Observable<VersionedDiscountBundle> getDiscounts(
      @Body DiscountVersion body);

  @POST("/api/discount/update/") Observable<DiscountBundleV2> createOrUpdateDiscounts(
      @Body DiscountBundle body);
}
