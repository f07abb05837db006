/*
 * Describes one storage snapshot as an ApmInfo of type "storage", whose fields Gson writes under
 * their SerializedName keys.
 */
package storage

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

class StorageInfo : ApmInfo("storage") {

    /**
     * The keys are singular, topFile and topDir, while the properties are plural. Both lists stay
     * null until filled, and Gson skips null fields by default.
     */
    @SerializedName("topFile")
    var topFiles: ArrayList<FileInfo>? = null //最大的几个文件
    @SerializedName("topDir")
    var topDirs: ArrayList<FileInfo>? = null   //最大的几个文件夹
    @SerializedName("externalTotalSize")
    var externalTotalSize = 0L
    @SerializedName("externalAvailSize")
    var externalAvailSize = 0L
    @SerializedName("rootTotalSize")
    var rootTotalSize = 0L
    @SerializedName("rootAvailSize")
    var rootAvailSize = 0L
    @SerializedName("appUsedSize")
    var appUsedSize = 0L
    @SerializedName("collectCost")
    var collectCost = 0L
    @SerializedName("lastAppUpdateDate")
    var lastAppUpdateDate = 0L  //上一个应用更新时间
    @SerializedName("appInstallDate")
    var appInstallDate = 9L  //应用安装时间，9:默认值


    /**
     * Each entry defaults to an empty path and zero for its modify time and size.
     */
    class FileInfo(
            @SerializedName("path")
            var path: String = "",
            @SerializedName("lastModify")
            var lastModify: Long = 0,
            @SerializedName("size")
            var size: Long = 0
    )
}
