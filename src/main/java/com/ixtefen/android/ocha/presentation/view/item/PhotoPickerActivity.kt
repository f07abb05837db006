/*
 * Lets the user pick one image with the system photo picker and returns it to the calling activity
 * as a result. onCreate starts the picker on first creation only. The launcher callback either
 * cancels or passes the URI to handleSelectedImage. That method checks the display name's
 * extension, tries to keep the URI readable with a persistable permission, and otherwise copies
 * the image into filesDir/temp_images. It then resolves a file path for the chosen URI and returns
 * the URI, path and name as extras. A bad format, a cancelled pick, or an exception reaching
 * handleSelectedImage or launchPhotoPicker sets RESULT_CANCELED and finishes.
 */
package com.ixtefen.android.ocha.presentation.view.item

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.log5.Logger3
import java.io.File
import java.io.FileOutputStream

class PhotoPickerActivity : ComponentActivity() {

    // ActivityResultLauncher using registerForActivityResult
    private val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            Logger3.info(TAG, "Selected image URI: $uri")
            // Handle the selected image
            handleSelectedImage(uri)
        } else {
            Logger3.info(TAG, "Photo picker cancelled")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Copy file to private storage
     */
    private fun copyToPrivateStorage(uri: Uri): Uri {
        try {

            // Use the display name, or a timestamped name if there is none; directory parts are dropped
            val fileName = File(getDisplayName(uri) ?: "image_${System.currentTimeMillis()}").name
            // Copies are named only by the file name, so picking a second image with the same name
            // replaces the earlier copy.
            val destFile = File(filesDir, "temp_images/$fileName")

            // Create directory if it doesn't exist
            destFile.parentFile?.mkdirs()

            // Copy file from URI to local path
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }

            // The returned URI has the file scheme, so getFilePathFromUri later resolves it
            // directly to destFile's path.
            val destUri = Uri.fromFile(destFile)
            Logger3.info(TAG, "File copied to private storage: $destUri")

            return destUri
        } catch (e: Exception) {
            // Any failure while naming, creating the directory or copying falls back to the
            // caller's original URI, which then has no persistable grant.
            Logger3.error(TAG, "Error copying file to private storage: ${e.message}")
            return uri // Return original if error occurs
        }
    }

    /**
     * Get display name of a file from Uri
     */
    private fun getDisplayName(uri: Uri): String? {
        try {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            // Only the first row is read. A null cursor, an empty cursor or any exception all end
            // in null, and handleSelectedImage then uses "selected_image" instead.
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        } catch (e: Exception) {
            Logger3.error(TAG, "Error getting filename from URI: ${e.message}")
        }
        return null
    }

    /**
     * Get real file path from Uri
     */
    private fun getFilePathFromUri(uri: Uri): String? {
        try {
            // For content URIs the MediaStore DATA column is asked first. The document ID is
            // decoded only when that gives null. File URIs and any other scheme use the URI's own
            // path.
            when (uri.scheme) {
                "file" -> return uri.path
                "content" -> {
                    // Try to get real path from MediaStore
                    val realPath = getRealPathFromMediaStore(uri)
                    if (realPath != null) return realPath

                    // Try to get real path from DocumentsContract
                    return getRealPathFromDocumentsContract(uri)
                }
                else -> return uri.path
            }
        } catch (e: Exception) {
            Logger3.error(TAG, "Error getting file path from URI: ${e.message}")
            return null
        }
    }

    /**
     * Ensure URI is persistable or copy to private storage
     */
    private fun ensurePersistableUri(uri: Uri): Uri {
        // Read and write grants are requested in one call. Any exception, such as a
        // SecurityException when the provider offers no persistable grant, routes to the copy
        // instead.
        return try {
            // Try to take persistable permission
            contentResolver.takePersistableUriPermission(
                uri,
                android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            Logger3.info(TAG, "Persistent URI permission granted: $uri")
            uri
        } catch (e: Exception) {
            Logger3.warn(TAG, "Could not take persistent URI permission: ${e.message}")
            // If cannot take persistable permission, copy to private storage
            copyToPrivateStorage(uri)
        }
    }

    private fun getRealPathFromDocumentsContract(uri: Uri): String? {
        return try {
            val documentId = DocumentsContract.getDocumentId(uri)
            if (uri.authority == "com.android.providers.media.documents") {
                when {
                    documentId.startsWith("image:") -> {
                        val imageId = documentId.substringAfter("image:")
                        val contentUri =
                            Uri.parse("content://media/external/images/media/$imageId")
                        getRealPathFromMediaStore(contentUri)
                    }
                    documentId.startsWith("video:") -> {
                        val videoId = documentId.substringAfter("video:")
                        val contentUri = Uri.parse("content://media/external/video/media/$videoId")
                        getRealPathFromMediaStore(contentUri)
                    }
                    else -> null
                }
            } else null
        } catch (e: Exception) {
            Logger3.error(TAG, "Error getting real path from DocumentsContract: ${e.message}")
            null
        }
    }

    private fun getRealPathFromMediaStore(uri: Uri): String? {
        return try {
            // The Images DATA column is also used for the video URIs passed in from
            // getRealPathFromDocumentsContract. A missing cursor or an empty result gives null.
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    cursor.getString(columnIndex)
                } else null
            }
        } catch (e: Exception) {
            Logger3.error(TAG, "Error getting real path from MediaStore: ${e.message}")
            null
        }
    }

    private fun handleSelectedImage(uri: Uri) {
        try {
            // Get filename and info from Uri
            val fileName = getDisplayName(uri) ?: "selected_image"

            // Validate file format
            if (!isSupportedImageFormat(fileName)) {
                Logger3.error(TAG, "Invalid image format: $fileName")
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }

            // Ensure URI is accessible persistently or copy to private storage
            val finalUri = ensurePersistableUri(uri)

            // Try to get file path
            val filePath = getFilePathFromUri(finalUri)

            // IMAGE_FILE_PATH is never null. When no path resolves, it carries the URI string
            // instead, so it can hold either a filesystem path or a URI string.
            val resultIntent = Intent().apply {
                // Pass Uri for the image (main)
                putExtra("IMAGE_FILE_URI", finalUri)
                // Pass file path if available
                putExtra("IMAGE_FILE_PATH", filePath ?: finalUri.toString())
                // Pass additional filename information
                putExtra("IMAGE_NAME", fileName)
            }

            setResult(Activity.RESULT_OK, resultIntent)
            Logger3.info(TAG, "Image selected successfully: $fileName, URI: $finalUri, Path: $filePath")
            finish()
        } catch (e: Exception) {
            Logger3.error(TAG, "Error handling image selection: ${e.message}")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Matching is by extension only and ignores case. "Photo.JPG" passes, while "photo.gif",
     * "photo" and null or blank names fail.
     */
    private fun isSupportedImageFormat(fileName: String?): Boolean {
        if (fileName.isNullOrBlank()) return false

        val lowerCaseName = fileName.lowercase()
        return lowerCaseName.endsWith(".jpg") ||
            lowerCaseName.endsWith(".jpeg") ||
            lowerCaseName.endsWith(".png") ||
            lowerCaseName.endsWith(".webp") ||
            lowerCaseName.endsWith(".bmp")
    }

    private fun launchPhotoPicker() {
        try {
            // ImageOnly limits the picker to images. If the launch fails there is no result to
            // wait for, so the activity cancels at once.
            photoPickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } catch (e: Exception) {
            Logger3.error(TAG, "Failed to launch photo picker: ${e.message}")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker is launched only on first creation; a recreated activity waits for the pending result.
        if (savedInstanceState == null) {
            launchPhotoPicker()
        }
    }

    companion object {
        private const val TAG = "PhotoPickerActivity"
    }
}
