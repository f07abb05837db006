/*
 * Declares two Retrofit POST calls for item modifiers, one to load and one to update, each
 * emitting its typed reply through an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.service.itemmodifier;

import modifierapi.ItemModifierGetRequest;
import modifierapi.ItemModifierGetResponse;
import modifierapi.ItemModifierUpdateRequest;
import modifierapi.ItemModifierUpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ItemModifierService {

    @POST("/api/modifier/get/")
    Observable<ItemModifierGetResponse> loadFromNetwork(@Body ItemModifierGetRequest request);

    @POST("/api/modifier/update/")
    Observable<ItemModifierUpdateResponse> updateItemModifier(@Body ItemModifierUpdateRequest request);
}
