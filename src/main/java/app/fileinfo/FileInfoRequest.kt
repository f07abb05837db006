/*
 * An ApmInfo with task name fileinfo whose file metadata list Gson serializes as fileList.
 */
package app.fileinfo

import app.diagnostics.ApmInfo
import com.google.gson.annotations.SerializedName

class FileInfoRequest(
    @SerializedName("fileList")
    val files: List<FileMetadata>? = null,
) : ApmInfo(
    taskName = "fileinfo",
)
