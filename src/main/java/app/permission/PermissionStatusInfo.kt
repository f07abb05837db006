/*
 * Gson-mapped holder for an untyped list under the JSON key "permissionStatus_list".
 */
package app.permission

import com.google.gson.annotations.SerializedName

data class PermissionStatusInfo(@SerializedName("permissionStatus_list") private val permissionStatusList: List<Any>) {

}
