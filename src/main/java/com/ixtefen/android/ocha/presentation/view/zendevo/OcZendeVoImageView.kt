/*
 * Rotates an image view through one of two image sources, chosen with setIsUseOchaImage. One
 * source is a list of OchaAdImageData with full URLs and validity windows; the other is a list of
 * relative user image paths. Each showNextImage call advances the matching index and loads the
 * chosen image with Glide, skipping ocha entries whose time window excludes the current time. When
 * no index is available, the subclass's default image is shown. A successful load replaces
 * placeHolderDrawable, so the last good image becomes the placeholder and error image for later
 * loads.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ad.OchaAdImageData
import app.common.ApiConfig
import app.common.Logger2
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.Glide

abstract class OcZendeVoImageView(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs) {

    /**
     * Used as both the placeholder and the error image. It is overwritten with each successfully
     * loaded drawable, so a failed load falls back to the last image that loaded.
     */
    var placeHolderDrawable: Drawable? = null

    private var ochaImageSources: List<OchaAdImageData>? = null

    private var userImageSources: List<String>? = null

    /**
     * -1 means nothing shown yet. It is also stored as -1 when no valid image is found, so the
     * next search starts again from index 0.
     */
    var currentOchaImageIndex: Int = -1

    var currentUserImageIndex: Int = -1

    private var useOchaImage = true

    private fun loadImage(imageSrc: String?) {
        // user images are relative paths, ocha images are full urls
        val targetImage = if (!useOchaImage) (ApiConfig.getBaseUrl() + imageSrc) else imageSrc
        Glide.with(context)
            .load(targetImage)
            .placeholder(placeHolderDrawable).error(placeHolderDrawable).into(object : SimpleTarget<GlideDrawable>() {
                override fun onLoadFailed(e: Exception?, placeholder: Drawable?) {
                    Logger2.errorFormat(
                        TAG_DUAL_SCREEN, "glide load drawable failed", e?.message
                    )
                    // With no earlier image and no placeholder set, the subclass decides what to
                    // show.
                    if (placeHolderDrawable == null) {
                        //impl show default image
                        showDefaultImage()
                    } else {
                        setImageDrawable(placeHolderDrawable)
                    }
                }

                override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                    // The loaded drawable becomes the placeholder and error image for the next
                    // load.
                    placeHolderDrawable = resource?.current
                    setImageDrawable(placeHolderDrawable);
                }
            })
    }

    /**
     * Fallback shown when no image index is available or a load fails without a placeholder; the
     * returned Boolean is ignored in this class.
     */
    abstract fun showDefaultImage(): Boolean

    private fun showNextOchaImage() {
        currentOchaImageIndex = getNextOchaImageIndex()
        Logger2.warnFormat(
            TAG_DUAL_SCREEN,
            "showNextOchaImage, current index:$currentOchaImageIndex"
        )
        if (currentOchaImageIndex == -1) {
            showDefaultImage()
        } else {
            ochaImageSources?.let {
                Logger2.warnFormat(TAG_DUAL_SCREEN, "ocha image size: ${it.size}")
                loadImage(
                    it[currentOchaImageIndex]?.imageUrl
                )
            }
        }


    }

    private fun showNextUserImage() {
        currentUserImageIndex = getNextUserImageIndex()
        Logger2.warnFormat(
            TAG_DUAL_SCREEN,
            "showNextUserImage, current index:$currentUserImageIndex"
        )
        if (currentUserImageIndex == -1) {
            showDefaultImage()
        } else {
            userImageSources?.let {
                Logger2.warnFormat(
                    TAG_DUAL_SCREEN,
                    "user image size: ${it.size}"
                )
                loadImage(it[currentUserImageIndex])
            }
        }
    }

    /**
     * Walks forward from the current index, wrapping around, and returns the first entry that is
     * valid now. For example, with size 3 and current index 1 it checks 2, 0, 1 and then 2 again,
     * because the loop runs while count <= size. It returns -1 for a null or empty list, or when
     * no entry is valid.
     */
    private fun getNextOchaImageIndex(): Int {
        ochaImageSources?.let {
            if (it.isEmpty()) return -1
            var newIndex = currentOchaImageIndex
            var count = 0;
            do {
                // Starting from -1, the first check lands on index 0.
                newIndex++
                newIndex %= it.size
                count++
                val valid = isWithinTimeRange(it[newIndex].validFrom, it[newIndex].validTo)
                if (valid) {
                    Logger2.warnFormat(
                        TAG_DUAL_SCREEN,
                        "current ocha Image is valid, show current image $newIndex"
                    )
                    return newIndex
                }
            } while (count <= it.size)
            Logger2.warnFormat(
                TAG_DUAL_SCREEN,
                "all ocha Image is invalid, show default image"
            )

        }
        return -1
    }

    private fun getNextUserImageIndex(): Int {
        userImageSources?.let {
            if (it.isEmpty()) return -1
            // No validity check here: user images cycle in order, for example 0, 1, 2, 0 for a
            // list of three.
            return (currentUserImageIndex + 1) % it.size
        }
        return -1

    }

    fun showNextImage() {
        if (useOchaImage) {
            Logger2.warnFormat(TAG_DUAL_SCREEN, "show next ocha image")

            showNextOchaImage()
        } else {
            Logger2.warnFormat(TAG_DUAL_SCREEN, "show next user image")
            showNextUserImage()
        }
    }

    /**
     * Both bounds are inclusive and are compared with the current time in epoch milliseconds.
     */
    private fun isWithinTimeRange(validFrom: Long, validTo: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        return currentTime in validFrom..validTo
    }

    /**
     * Switching source does not reset either index, so the next showNextImage continues from the
     * stored index of the chosen list.
     */
    fun setIsUseOchaImage(useOchaImage: Boolean) {
        this.useOchaImage = useOchaImage
    }

    /**
     * The stored index is kept, so rotation continues from that position in the new list.
     */
    fun setOchaImageSourceList(ochaImageSources: List<OchaAdImageData>?) {
        this.ochaImageSources = ochaImageSources
    }

    fun setUserImageSourceList(userImageSources: List<String>?) {
        this.userImageSources = userImageSources
    }

    companion object {
        private const val TAG_DUAL_SCREEN = "OcZendeVoImageView"
    }
}
