/*
 * Gson model of a chain: its id, owner uid, owner mobile number and branch list version, read
 * under snake_case keys.
 */
package app.chain2;

import com.google.gson.annotations.SerializedName;

public class ChainInfo {

    @SerializedName("chain_id")
    public long chainId;

    @SerializedName("chain_owner_uid")
    public long chainOwnerUid;

    @SerializedName("chain_owner_mobile_number")
    public String chainOwnerMobileNumber;

    @SerializedName("branch_list_info_version")
    public long branchListInfoVersion;
}
