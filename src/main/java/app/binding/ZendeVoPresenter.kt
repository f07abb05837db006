/*
 * Presents the ZendeVo image settings for a cashier view. It loads the setting through
 * loadSettingTask and shows one of its two path lists, chosen by the view's selected index. It
 * writes an edited list back through updateSettingTask, and it uploads single images through
 * zendeVoUploadTask. The settingInfo field is the shared state: loadImages replaces it, and
 * updateImages edits it in place before sending the whole object. loadImages and updateImages stop
 * early with a network dialog when offline, but uploadImage has no such check. Every error goes
 * through showError, except update error code 202.
 */
package app.binding

import app.ad.ZendeVoSettingInfo
import app.ad.ImageResponseModel
import android.widget.Toast
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.item.PhotoGalleryActivity
import com.ochapos.th.R
import app.common.NetworkUtils2
import app.milavio.ZendeVoSettingTask
import app.milavio.ZendeVoUploadTask
import app.common.Logger2
import app.mvp.BasePresenter
import rx.Subscriber
import address.selection.CompactSetting
import app.zenrorix.usecase.LoadSettingTask
import app.report.StringUtils

class ZendeVoPresenter(view: CashierView) : BasePresenter<CashierView>(view) {
    /**
     * Starts as a default ZendeVoSettingInfo from init, so an update made before any successful
     * load sends default values for the list not being edited.
     */
    private var settingInfo: ZendeVoSettingInfo

    /**
     * All three tasks are lateinit. Each must be assigned before the method that uses it, and
     * before unsubscribe2, which touches all three, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var zendeVoUploadTask: ZendeVoUploadTask
    lateinit var loadSettingTask: LoadSettingTask
    lateinit var updateSettingTask: ZendeVoSettingTask

    init {
        settingInfo = ZendeVoSettingInfo()
    }

    override fun unsubscribe2() {
        super.unsubscribe2()
        zendeVoUploadTask.unsubscribe()
        loadSettingTask.unsubscribe()
        updateSettingTask.unsubscribe()
    }

    fun loadImages() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            Logger2.info("ZendeVoPresenter", "loadImages() -> no network")
            DialogHelper2.showOkDialog(view.context, R.string.oc_error_network)
            return
        }
        loadSettingTask.execute(object : Subscriber<CompactSetting>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                showError(e)
                view.showLoading()
            }

            // Only a non-null zendeVoSetting replaces settingInfo. Index 1 shows standbyPathList
            // as categories, index 2 shows billPathList as items, and any other index updates the
            // state without showing anything.
            override fun onNext(t: CompactSetting) {
                val zendeVoSettingInfo = t.zendeVoSetting
                if (zendeVoSettingInfo != null) {
                    Logger2.info("ZendeVoPresenter", "loadImages() -> ZendeVoSettingInfo: $zendeVoSettingInfo")
                    settingInfo = zendeVoSettingInfo.copy()
                    when (view.selectedIndex) {
                        1 -> view.showCategories(settingInfo.standbyPathList)
                        2 -> view.showItems(settingInfo.billPathList)
                    }
                }
            }
        })
    }

    fun updateImages(imageList: List<String>) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            Logger2.info("ZendeVoPresenter", "updateImages() -> no network")
            DialogHelper2.showOkDialog(view.context, R.string.oc_error_network)
            return
        } else {
            // Indexes other than 1 and 2 leave settingInfo unchanged, yet the update below still
            // sends it.
            when (view.selectedIndex) {
                1 -> settingInfo.standbyPathList = imageList
                2 -> settingInfo.billPathList = imageList
            }
        }
        Logger2.info("ZendeVoPresenter", "updateImages() -> _zendeVoSettingInfo: $settingInfo")

        updateSettingTask.setZendeVoSetting(this.settingInfo)
        updateSettingTask.execute(object: Subscriber<Boolean>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                Logger2.error("ZendeVoPresenter", "updateImages() -> onError() -> e: $e")
                // Error code 202 gets a long toast (1 is Toast.LENGTH_LONG) and hides loading
                // without refreshing; every other error shows a dialog and refreshes the view.
                if ((e as? BaseRuntimeException)?.errorCode == 202) {
                    Toast.makeText(view.context, R.string.ds_setting_not_have_devices, 1).show()
                    view.hideLoading()
                } else {
                    showError(e)
                    view.refresh()
                }
            }

            // A successful update refreshes the view whatever the Boolean value is, including
            // null.
            override fun onNext(aBoolean: Boolean?) {
                view.refresh()
            }
        })
    }

    fun uploadImage(image: PhotoGalleryActivity.Image) {
        Logger2.info("ZendeVoPresenter", "uploadImage() -> image: $image")
        zendeVoUploadTask.setImageBody(image.imagePath, image.imageName)
        zendeVoUploadTask.execute(object : Subscriber<ImageResponseModel?>() {
            override fun onCompleted() {
                Logger2.info("ZendeVoPresenter", "uploadImage() -> onCompleted()")
            }

            override fun onError(e: Throwable?) {
                Logger2.error("ZendeVoPresenter", "uploadImage() -> onError() -> e: $e")
                showError(e)
            }

            // A null response is logged but shows nothing.
            override fun onNext(imageResponseModel: ImageResponseModel?) {
                Logger2.info("ZendeVoPresenter", "uploadImage() -> onNext() -> return: $imageResponseModel")
                if (imageResponseModel != null) {
                    view.showMessage(imageResponseModel.imagePath)
                }
            }
        })
    }

    /**
     * Falls back to the generic something-went-wrong dialog when ErrorMessages yields an empty
     * message.
     */
    private fun showError(e: Throwable?) {
        val errorMessage: String = ErrorMessages.getErrorMsg(e)
        Logger2.error("ZendeVoPresenter", "showError() -> $errorMessage")
        if (!StringUtils.isEmpty(errorMessage)) {
            DialogHelper2.showMessageDialog(view.context, errorMessage)
        } else {
            DialogHelper2.showOkDialog(this.view.context, R.string.oc_label_something_went_wrong)
        }
    }

    companion object
}
