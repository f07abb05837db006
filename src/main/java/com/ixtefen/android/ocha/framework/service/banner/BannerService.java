/*
 * Posts a banner request through Retrofit; the reply is typed only as Object, so callers must
 * inspect it themselves.
 */
package com.ixtefen.android.ocha.framework.service.banner;

import banner.BannerRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BannerService {
    @POST("/api/banner/get/")
    Observable<Object> getBanners(@Body BannerRequest request);
}
