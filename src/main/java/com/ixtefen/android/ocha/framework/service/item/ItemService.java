/*
 * Declares Retrofit endpoints for items: a versioned fetch, a create-or-update, and a multipart
 * image upload, each returning an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.service.item;

import app.delivery.item.ItemPacksPayload;
import app.delivery.item.ItemPacksResponse;
import app.delivery.item.ItemSyncPayload;
import app.delivery.item.ItemVersionPayload;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ItemService {

    //获取商品版本信息
    @POST("/api/item/get/")
    Observable<ItemSyncPayload> getItems(@Body ItemVersionPayload request);

    //创建或更新商品
    @POST("/api/item/update/")
    Observable<ItemPacksResponse> createOrUpdateItems(@Body ItemPacksPayload request);

    /**
     * Sends a multipart form with uid, client_id and verify_code as named text parts plus the
     * image part; Observable<Object> leaves the reply untyped, so callers must convert or ignore
     * it.
     */
    @Multipart
    @POST("/api/v1/avatar/upload/")
    Observable<Object> uploadItemImage(@Part("uid") RequestBody u, @Part("client_id") RequestBody client_id, @Part("verify_code") RequestBody verify_code, @Part MultipartBody.Part image);
}
