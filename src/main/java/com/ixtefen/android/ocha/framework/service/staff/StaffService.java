/*
 * Retrofit interface for staff records. One call creates or updates a staff entry, one changes a
 * staff password, and one fetches the staff list for a version body. Each returns an Observable
 * that sends the POST when subscribed.
 */
package com.ixtefen.android.ocha.framework.service.staff;

import app.fensator.StaffCredentials;
import app.fensator.StaffDetailResponse;
import app.fensator.StaffListResponse;
import app.fensator.StaffPasswordUpdate;
import app.fensator.StaffResponse;
import app.fensator.StaffVersionBase;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StaffService {
    @POST("/api/staff/update/")
    Observable<StaffDetailResponse> createOrUpdateStaff(@Body StaffResponse body);

    @POST("/api/staff/chpass/")
    Observable<StaffPasswordUpdate> changeStaffPassword(@Body StaffCredentials body);

    @POST("/api/staff/get/")
    Observable<StaffListResponse> getStaffList(@Body StaffVersionBase body);
}
