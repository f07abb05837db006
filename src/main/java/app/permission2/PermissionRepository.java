/*
 * Fetches the current user's permissions from the permission service and wraps the call with
 * NetworkUtils2.withAuthRetry. Each call builds a new request with no fields set.
 */
package app.permission2;

import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;

import rx.Observable;

import user.permissions.PermissionRequest;
import user.permissions.UserPermissions;

public class PermissionRepository {

    private PermissionService permissionService;

    public PermissionRepository(PermissionService permissionService) {
        this.permissionService = permissionService;
    }

    public Observable<UserPermissions> fetchPermissions() {
        PermissionRequest request = new PermissionRequest();

        return NetworkUtils2.withAuthRetry(permissionService.getPermissions(request));
    }

}
