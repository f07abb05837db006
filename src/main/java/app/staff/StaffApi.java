/*
 * Builds request bodies for the staff service and returns its observables wrapped by
 * NetworkUtils2.withAuthRetry. The two write calls check connectivity first. When offline, they
 * return an immediate NetworkException(-1) error without touching the service. getStaffList skips
 * that check.
 */
package app.staff;

import app.common.NetworkUtils2;

import app.fensator.StaffCredentials;
import app.fensator.StaffDetailResponse;
import app.fensator.StaffListResponse;
import app.fensator.StaffPasswordUpdate;
import app.fensator.StaffResponse;
import app.fensator.StaffVersionBase;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.framework.service.staff.StaffService;

import rx.Observable;

import staff.StaffUser;

// server API calls for staff
public class StaffApi {
    private StaffService staffService;

    public StaffApi(StaffService staffService) {
        this.staffService = staffService;
    }

    public Observable<StaffPasswordUpdate> changeStaffPassword(long staffId, String password) {
        // The offline case is returned as an error observable rather than thrown, so it reaches
        // subscribers through onError.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return Observable.error(new NetworkException(-1));
        }
        StaffCredentials staff = new StaffCredentials();
        staff.staffUid = staffId;
        // The password string is placed into pwdMd5New exactly as given. No hashing happens in
        // this method.
        staff.pwdMd5New = password;
        return NetworkUtils2.withAuthRetry(staffService.changeStaffPassword(staff));
    }

    public Observable<StaffDetailResponse> createOrUpdateStaff(StaffUser staff) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return Observable.error(new NetworkException(-1));
        }
        StaffResponse resp = new StaffResponse();
        resp.staff = staff;
        return NetworkUtils2.withAuthRetry(staffService.createOrUpdateStaff(resp));
    }

    public Observable<StaffListResponse> getStaffList(long staffVersion) {
        // The caller's staff version goes into the request body unchanged.
        StaffVersionBase request = new StaffVersionBase();
        request.staffVersion = staffVersion;
        return NetworkUtils2.withAuthRetry(staffService.getStaffList(request));
    }
}
