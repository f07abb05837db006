/*
 * Opens an image chooser for a result. launch hands the activity and request code to a
 * GalleryLaunchers built from two routes: one starts PhotoPickerActivity, and the other starts the
 * gallery activity after a storage-permission check.
 */
package photo.gallery

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils
import com.ixtefen.android.ocha.presentation.view.item.PhotoGalleryActivity_
import com.ixtefen.android.ocha.presentation.view.item.PhotoPickerActivity
import app.constants.GalleryLaunchers
import app.common.Logger2
object PhotoPickerUtils {
    private val launcher = GalleryLaunchers(
        { activity, requestCode -> launchPhotoPicker(activity, requestCode) },
        { activity, requestCode -> launchTraditionalGallery(activity, requestCode) }
    )

    private fun launchPhotoPicker(activity: FragmentActivity, requestCode: Int) {
        // Any failure to start the activity is swallowed without logging.
        runCatching {
            activity.startActivityForResult(Intent(activity, PhotoPickerActivity::class.java), requestCode)
        }
    }

    private fun launchTraditionalGallery(activity: FragmentActivity, requestCode: Int) {
        val permission = PermissionUtils.Permissions.READ_STORAGE
        // Without READ_STORAGE it only requests the permission and returns, so the caller must
        // call launch again once the permission is granted.
        if (!PermissionUtils.hasPermission(activity, permission)) {
            PermissionUtils.requestPermission(activity, permission)
            return
        }

        runCatching {
            activity.startActivityForResult(Intent(activity, PhotoGalleryActivity_::class.java), requestCode)
        }.onFailure {
            Logger2.error("PhotoPickerUtils", "launchTraditionalGallery", it)
        }
    }

    /**
     * JvmStatic lets Java callers use PhotoPickerUtils.launch directly.
     */
    @JvmStatic
    fun launch(activity: FragmentActivity, requestCode: Int) {
        launcher.launch(activity, requestCode)
    }
}
