/*
 * Single Retrofit endpoint that posts a permission request and emits the user's permissions parsed
 * from the reply.
 */
package com.ixtefen.android.ocha.framework.service.permission;

import user.permissions.PermissionRequest;
import user.permissions.UserPermissions;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PermissionService {

    @POST("/api/permission/get_v2/")
    Observable<UserPermissions> getPermissions(@Body PermissionRequest body);
}
