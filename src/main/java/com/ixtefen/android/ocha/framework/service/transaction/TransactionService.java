/*
 * Single Retrofit call whose body and reply are both untyped Object, so any serializable value is
 * accepted.
 */
package com.ixtefen.android.ocha.framework.service.transaction;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TransactionService {

    @POST("/api/transaction/last/")
    Observable<Object> getLastTransactionSyncTime(@Body Object query);
}
