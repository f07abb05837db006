/*
 * Receives one typed result on success or an error object on failure.
 */
package com.dalveren.xlog.interfaces;

public interface ResponseListener<T> {
    void onSuccess(T t);

    void onFailure(Object error);
}
