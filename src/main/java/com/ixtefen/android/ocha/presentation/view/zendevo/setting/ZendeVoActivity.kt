/*
 * Lets the user manage the list of ad image paths for one display format, where format 1 and 2 get
 * the standby and bill-page titles. setUpViews creates the presenter and asks it to load images,
 * which come back through showItems or showCategories and become the baseline for change
 * detection. Adding a picture runs photo pick, then crop, then presenter upload, and showMessage
 * appends the resulting path while fewer than 15 images exist. Saving sends the whole list to the
 * presenter only when it differs from the baseline. The flags onlyAddMode, editing and canAddImage
 * decide which buttons show and whether uploads are allowed.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import app.binding.CashierView
import app.binding.ZendeVoPresenter
import app.zendevo.ad.ZendeVoAdPreference
import app.common.Logger2
import app.mvp.BasePresenter
import com.ixtefen.android.ocha.commonui.helper.NotificationPermissionHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.view.zendevo.setting.view.SaveImageView
import com.ixtefen.android.ocha.presentation.view.item.PhotoGalleryActivity
import com.ixtefen.android.ocha.presentation.view.item.PhotoGalleryActivity_
import com.ochapos.th.R
import com.yalantis.ucrop.UCrop
import photo.gallery.PhotoPickerUtils
import java.io.File

open class ZendeVoActivity: BaseActivity(), CashierView {
    /**
     * True while the list is empty, so only adding is offered and the edit button stays hidden.
     */
    private var onlyAddMode: Boolean = false
    /**
     * Set between the edit tap and the next save tap; while true the save button reads done and
     * tapping it ends editing instead of saving.
     */
    private var editing: Boolean = false
    /**
     * Whether images differs from originalImages, recomputed by updateChangedState, which also
     * colors the save button.
     */
    private var changed: Boolean = false
    /**
     * Gates both uploading a cropped image and appending its returned path.
     */
    private var canAddImage = false
    private var originalImages: MutableList<String> = ArrayList()
    private var images: MutableList<String> = ArrayList()
    private lateinit var zendeVoPresenter: ZendeVoPresenter
    /**
     * The picked image awaiting cropping; onImageCropped fills in its cropped path and a .jpg
     * name.
     */
    private var image: PhotoGalleryActivity.Image? = null
    /**
     * Read from the intent with default 1, shown to the presenter through getSelectedIndex and
     * passed on to the crop screen.
     */
    private var imageFormat = 0

    companion object {
        const val TAG = "ZendeVoActivity"
        const val REQUEST_CROP = 1
        const val REQUEST_PICK_PHOTO = 2
        const val IMAGE_FORMAT = "IMAGE_FORMAT"
        const val IMAGE_FILE_PATH = "imagePath"
        const val IMAGE_FILE_URI = "IMAGE_FILE_URI"
        const val IMAGE_NAME = "IMAGE_NAME"

        const val IMAGE_MAX_NUM = 15

    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Must run before any method that uses zendeVoPresenter, which is lateinit; the loaded list
     * arrives later through showItems or showCategories.
     */
    fun setUpViews() {
        zendeVoPresenter = ZendeVoPresenter(this)
        getNavigationController().inject(zendeVoPresenter)
        imageFormat = intent.getIntExtra(IMAGE_FORMAT, 1)
        val saveView = findViewById<SaveImageView>(R.id.savedImageView)
        saveView.setImageFormat(imageFormat)
        when (imageFormat) {
            1 -> {
                findViewById<OcTextView>(R.id.titleText).setText(R.string.ds_setting_standby_ad)
            }
            2 -> {
                findViewById<OcTextView>(R.id.titleText).setText(R.string.ds_setting_billpage_ad)
            }
            else -> {}
        }
        zendeVoPresenter.loadImages()
        saveView.setSaveImageClickListener {
            launchPhotoPicker()
        }
    }

    /**
     * While editing, the button only ends edit mode, choosing only-add or can-add by whether any
     * images remain; otherwise it saves, which sends nothing when the list is unchanged.
     */
    fun onSaveClicked() {
        val saveView = findViewById<SaveImageView>(R.id.savedImageView)
        images = saveView.getData()
        updateChangedState()
        if (editing) {
            if (images.size == 0) {
                changeToOnlyAdd()
            } else {
                changeToCanAdd()
            }
            saveView.setEditStatus(false)
        } else {
            saveImagesIfChanged()
        }
    }

    fun onEditClicked() {
        changeToEdit()
        findViewById<SaveImageView>(R.id.savedImageView).setEditStatus(true)
    }

    fun onCloseRequested() {
        updateChangedState()
        if (changed) {
            showDiscardDialog()
        } else {
            finish()
        }
    }

    override fun showItems(items: MutableList<String>?) {
        // A null or empty result keeps the current list, so an empty load leaves existing images
        // in place.
        images = if (items.isNullOrEmpty()) images else items

        applyImages()
    }

    override fun showCategories(categories: MutableList<String>?) {
        images = if(categories.isNullOrEmpty()) images else categories
        applyImages()

    }

    /**
     * Copying images into originalImages makes the just-loaded list the new baseline, so changed
     * turns false right after loading.
     */
    private fun applyImages() {
        originalImages.clear()
        originalImages.addAll(images)
        updateChangedState()

        if (editing) {
            findViewById<SaveImageView>(R.id.savedImageView).setEditStatus(false)
        }
        if (images.size == 0) {
            changeToOnlyAdd()
        } else {
            changeToCanAdd()
        }
        findViewById<SaveImageView>(R.id.savedImageView).data = images
    }

    private fun updateChangedState() {
        // List equality compares elements in order, so originals [a, b] against [b, a] count as
        // changed and turn the save button green.
        changed = if (originalImages != images) {
            findViewById<OcTextView>(R.id.saveButton).setTextColor(ContextCompat.getColor(this, R.color.oc_new_green))
            true
        } else {
            findViewById<OcTextView>(R.id.saveButton).setTextColor(ContextCompat.getColor(this, R.color.oc_grey))
            false
        }
    }

    /**
     * Only a successful pick with data is handled; the new image's index is the current count,
     * e.g. 4 when four images are loaded, and it goes on to cropping.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            Logger2.info(TAG, "onActivity Result")
            val imageFileUri = data.extras!!.getParcelable<Uri>(IMAGE_FILE_URI)
            val imageName = data.extras!!.getString(IMAGE_NAME)
            val imagePath = data.extras!!.getString("IMAGE_FILE_PATH")
            val image = PhotoGalleryActivity.Image(images.size, imageName, imagePath, imageFileUri)
            Logger2.debug(TAG, "image is $image")

            Logger2.info(TAG, "onImageSelected()-> image is ${image.toString()}")
            changeToCropImage(image)
        }
    }

    override fun hideLoading() {
        // Records a false dual-screen equipment result in preferences and then closes the screen
        // through refresh.
        ZendeVoAdPreference.getInstance(context).setZendeVoEquipmentResult(false)
        Logger2.info(TAG,"showUpdateDataWithError() ->the result of check dual screen equipment is false in sp, then finish it.")
        refresh()
    }

    override fun showLoading() {
        // Clearing and reapplying resets the baseline to an empty list and switches to only-add
        // mode.
        images.clear();
        applyImages()
    }

    override fun getPresenter(): BasePresenter<*> {
        return zendeVoPresenter
    }

    override fun getSelectedIndex(): Int {
        return imageFormat
    }

    override fun refresh() {
        finish()
    }


    /**
     * Leaving only-add mode here is logged as an error because that mode hides the edit button;
     * the save button becomes a red done button.
     */
    private fun changeToEdit() {
        if (onlyAddMode) {
            Logger2.error(TAG, "the status from onlyAdd status to Edit status!!! The onlyAdd status should not have the Edit button ")
            onlyAddMode = false
        }
        findViewById<OcTextView>(R.id.editButton).visibility = View.GONE
        findViewById<OcTextView>(R.id.saveButton).setText(R.string.oc_button_done)
        findViewById<OcTextView>(R.id.saveButton).setTextColor(ContextCompat.getColor(this, R.color.oc_common_text_red))
        editing = true
    }

    /**
     * Entered only when the list is empty; coming out of editing it restores the save label,
     * otherwise it refreshes canAddImage, which is true for an empty list.
     */
    private fun changeToOnlyAdd() {
        Logger2.info(TAG, "changeToOnlyAdd")
        findViewById<OcTextView>(R.id.editButton).visibility = View.GONE
        if (editing) {
            findViewById<OcTextView>(R.id.saveButton).setText(R.string.oc_button_save)
            editing = false
        } else {
            canAddImage = canAddMoreImages()
        }
        onlyAddMode = true
    }

    /**
     * Shows the edit button, leaves only-add and edit modes and rechecks the image limit.
     */
    private fun changeToCanAdd() {
        Logger2.info(TAG, "changeToCanAdd")
        findViewById<OcTextView>(R.id.editButton).visibility = View.VISIBLE
        if (onlyAddMode) {
            onlyAddMode = false
        }
        if (editing) {
            findViewById<OcTextView>(R.id.saveButton).setText(R.string.oc_button_save)
            editing = false
        }
        canAddImage = canAddMoreImages()
    }

    private fun changeToCropImage(image: PhotoGalleryActivity.Image) {
        this.image = image
        Logger2.info(TAG, "changeToZendeVoCropImageActivity()-> image is $image")
        // Only an image with a non-empty path is sent to the crop screen; otherwise it is just
        // logged.
        if (image.imagePath.isNotEmpty()) {
            val intent = Intent(this, ZendeVoCropImageActivity_::class.java)
            intent.putExtra("imageFormat", imageFormat)
            intent.putExtra(IMAGE_FILE_PATH, image.imagePath)
            intent.putExtra(IMAGE_FILE_URI, image.contentUri)
            startActivityForResult(intent, REQUEST_CROP)
        } else {
            Logger2.error(TAG, "image path is empty from ChoosePhoto to CropPhoto!!")
        }
    }

    /**
     * Handles the crop result: on success it takes the cropped file's absolute path, makes sure
     * the name ends in .jpg, and uploads the image if the limit allows.
     */
    fun onImageCropped(resultCode: Int, data: Intent?) {
        Logger2.info(TAG, "onImageCropped()-> resultCode: $resultCode + data: $data")
        Logger2.info(TAG, "onImageCropped()-> resultCode: $resultCode + data: $data")
        if (resultCode == Activity.RESULT_OK) {
            val fileUri = if (data != null) UCrop.getOutput(data) else null
            Logger2.info(TAG, "onImageCropped()-> fileUri: $fileUri")
            if (fileUri != null) {
                val absolutePath = File(fileUri.path).absolutePath
                if (image == null) {
                    Logger2.error(TAG, "image is null when image change from crop activity")
                    image = PhotoGalleryActivity.Image(0, "placeholder-error", "placeholder-path")
                }
                image?.imagePath = absolutePath
                var imageName = image?.imageName;
                Logger2.info(TAG, "onImageCropped()-> image before verification: $image")
                Logger2.info(TAG, "onImageCropped()-> image before verification: $image")
                // the uploaded image name has to end with ".jpg"
                if (imageName.isNullOrEmpty()) {
                    // With three images loaded, an unnamed image becomes 3.jpg.
                    image?.imageName = "${images.size}.jpg"
                } else if (!imageName.endsWith(".jpg")) {
                    val imageFormat = imageName.split(".").last()
                    imageName = imageName.replace(imageFormat, ".jpg")
                    image?.imageName = imageName
                }
                Logger2.info(TAG, "onImageCropped()-> image after verification: $image")
                //then upload the image
                canAddImage = canAddMoreImages()
                Logger2.info(TAG, "response REQUEST_CROP is $canAddImage")
                // Nothing is uploaded once 15 images exist.
                if (canAddImage && image != null) {
                    zendeVoPresenter.uploadImage(image!!)
                }
            }
        }
    }

    /**
     * Appends the given path only while canAddImage holds, then rechecks the limit; with 14 images
     * the 15th is added and canAddImage becomes false. Adding the first image also leaves only-add
     * mode.
     */
    override fun showMessage(imagePath: String) {
        Logger2.info(TAG, "showLoadedData() imagePath-> $imagePath")
        if (canAddImage) {
            images.add(imagePath)
            updateChangedState()
            Logger2.info(TAG, "showLoadedData() from list-> $images")
            Logger2.info(TAG, "showLoadedData() from uploadImage-> $canAddImage")
            val saveView = findViewById<SaveImageView>(R.id.savedImageView)
            saveView.data = images
            canAddImage = canAddMoreImages()
            if (onlyAddMode) {
                changeToCanAdd()
            }
        }
    }

    fun onImageSelected(resultCode: Int, imageName: String?, imagePath: String?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                Logger2.info(TAG, "onImageSelected")
            }
        }
    }

    /**
     * Allows fewer than IMAGE_MAX_NUM images: 14 gives true, 15 gives false.
     */
    private fun canAddMoreImages(): Boolean {
        return images.size < IMAGE_MAX_NUM
    }

    private fun launchPhotoPicker() {
        PhotoPickerUtils.launch(this, REQUEST_PICK_PHOTO)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the gallery only when both helper checks on the granted permissions pass; its
        // request code 2 equals REQUEST_PICK_PHOTO, so its result goes through onActivityResult.
        if (NotificationPermissionHelper.hasMediaPermissions(this, permissions)) {
            if (NotificationPermissionHelper.isNotificationPermission(permissions)) {
                PhotoGalleryActivity_.newIntentBuilder(this@ZendeVoActivity)
                    .putInt(IMAGE_FORMAT, imageFormat)
                    .startForResult(2)
            }
        }

    }


    /**
     * Save sends changed images, discard closes the screen without saving, and cancel only
     * dismisses the dialog.
     */
    private fun showDiscardDialog() {
        val dialog = MaterialDialog.Builder(this).content(R.string.oc_label_discard_unsave_changes_msg).positiveText(
            R.string.oc_button_save
        ).negativeText(R.string.oc_button_cancel)
            .neutralText(R.string.oc_button_discard)
            .positiveColor(resources.getColor(R.color.oc_green_button_normal))
            .negativeColor(resources.getColor(R.color.oc_green_button_normal))
            .neutralColor(resources.getColor(R.color.oc_btn_red_normal))
            .onPositive { _, _ -> saveImagesIfChanged() }
            .onNeutral { _, _ -> finish() }
            .onNegative { materialDialog, _ -> materialDialog.dismiss() }
            .build()
        DialogHelper2.showDialog(dialog)
    }

    private fun saveImagesIfChanged() {
        // An unchanged list is never sent, so tapping save with no changes does nothing.
        if (changed) {
            zendeVoPresenter.updateImages(images)
        }
    }
}
