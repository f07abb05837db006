/*
 * Gson response exposing the "data_versions" list as a public mutable field, which stays null when
 * the key is absent.
 */
package sync;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import version.VersionInfo;

public class DataVersionsResponse extends BaseResponse2 {
    @SerializedName("data_versions")
    public List<VersionInfo> dataVersions;
}
