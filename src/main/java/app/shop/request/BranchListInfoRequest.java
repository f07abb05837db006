/*
 * Gson body carrying one version number under branch_list_info_version.
 */
package app.shop.request;

import com.google.gson.annotations.SerializedName;

public class BranchListInfoRequest {
    @SerializedName("branch_list_info_version")
    public long branchListInfoVersion;
}
