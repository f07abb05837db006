/*
 * Holds two launch callbacks that each take an activity and a request code; launch hands both to
 * the photo picker callback.
 */
package app.constants

import androidx.fragment.app.FragmentActivity

class GalleryLaunchers(
    private val photoPickerLauncher: (FragmentActivity, Int) -> Unit,
    private val traditionalGalleryLauncher: (FragmentActivity, Int) -> Unit
) {
    fun launch(activity: FragmentActivity, requestCode: Int) {
        photoPickerLauncher(activity, requestCode)
    }
}
