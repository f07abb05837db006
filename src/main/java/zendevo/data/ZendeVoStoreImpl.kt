/*
 * Keeps the shop's ad configuration and equipment status by combining network results with a
 * per-user cached copy and stored preferences. fetchSettings compares each successful response
 * with the cached one before replacing it. It posts the standby and bill ad lists on the event bus
 * only on first load or when they change, and falls back to the cache when the server reports
 * failure. fetchStatus stores the equipment check result and replays it on error.
 * uploadImageAckData turns local image paths into base64 before sending.
 */
package zendevo.data

import app.ad.OchaAdImageData
import app.ad.AdResponse
import app.ad.CheckShopZendeVoResponseModel
import app.ad.ImageBodyModel
import app.ad.ImageResponseModel
import app.common.ImageEncoder
import app.common.Logger2
import app.report.StringUtils
import app.zendevo.ad.ZendeVoAdPreference
import app.zendevo.ad2.ZendeVoAdItemsResult
import app.eventbinding.EventBus
import app.gcache.Cache
import app.imageupload.ImageUploadApi
import app.imageupload.ImageUploadRemote
import app.log5.Logger3
import app.report.SessionState
import com.ixtefen.android.ocha.domain.exception.ImageFailedException
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType
import com.google.gson.Gson
import rx.Observable

class ZendeVoStoreImpl(
  _zendeVoRequest: ImageUploadRemote,
  _eventBus: EventBus,
  _gcache: Cache,
  _gson: Gson,
  _sharedPreference: ZendeVoAdPreference
) : ImageUploadApi {

  private val _zendeVoRequest = _zendeVoRequest
  private val _eventBus = _eventBus
  private val _gcache = _gcache
  private val _gson = _gson
  private val _sharedPreference = _sharedPreference



  /**
   * Stays true until the first standby list is posted from either branch of fetchSettings, so the
   * first response that reaches the map always posts once.
   */
  private var isFirstLoadOchaAdData = true

  private fun loadOchaAdFromLocal(): AdResponse? {
    return try {
      // The key is the constant plus the current user id, so each user has a separate entry;
      // missing data and parse failures both give null.
      val data = _gcache.get(KEY_OCHA_DUAL_SCREEN_DATA + SessionState.getUserId())
      if (data == null) {
        null
      } else {
        val jsonString = String(data)
        _gson.fromJson(jsonString, AdResponse::class.java)
      }
    } catch (e: Exception) {
      Logger2.errorFormat("ZendeVoDataStoreImpl", "getOchaZendeVoAdDataFromLocal failed, " + e.message)
      e.printStackTrace()
      null
    }
  }

  /**
   * Order-sensitive comparison: two nulls are unchanged and exactly one null is changed. [a, b]
   * against [b, a] counts as changed, because elements are compared with equals index by index.
   */
  private fun isAdListChanged(
    newList: List<OchaAdImageData?>?,
    oldList: List<OchaAdImageData?>?
  ): Boolean {
    if (newList == null || oldList == null) {
      return newList != null || oldList != null
    }
    if (newList.size != oldList.size) {
      return true
    }
    var index = 0
    for (newData in newList) {
      if (newData != oldList[index++]) {
        return true
      }
    }
    return false
  }

  private fun saveOchaAdToLocal(response: AdResponse): Boolean {
    return try {
      val jsonString = _gson.toJson(response)
      val data = jsonString.toByteArray()
      _gcache.put(KEY_OCHA_DUAL_SCREEN_DATA + SessionState.getUserId(), data)
      true
    } catch (e: Exception) {
      Logger2.errorFormat("ZendeVoDataStoreImpl", "saveOchaZendeVoAdDataToLocal failed, " + e.message)
      e.printStackTrace()
      false
    }
  }

  override fun fetchStatus(): Observable<Boolean> {
    return _zendeVoRequest
      .fetchInfo()
      .map {
        // Each successful check is saved so it can be replayed when a later request fails.
        zendeVoEquipmentModel: CheckShopZendeVoResponseModel -> Logger2.warnFormat("ZendeVoDataStoreImpl",  "loadSettingNetwork() -> " + zendeVoEquipmentModel)
        _sharedPreference.setZendeVoEquipmentResult(zendeVoEquipmentModel.isSuccess)
        zendeVoEquipmentModel.isSuccess
      }
      .onErrorResumeNext { err: Throwable -> Logger2.errorFormat("ZendeVoDataStoreImpl", "loadShopZendeVoEquipmentResult() -> onErrorResumeNext() -> " + err)
        // Any error, including the offline NetworkException from fetchInfo, yields the last stored
        // result, or false if nothing was stored.
        Observable.just(_sharedPreference.getZendeVoEquipmentResult(false))
      }
  }

  override fun uploadImageAckData(imageBodyModel: ImageBodyModel): Observable<ImageResponseModel> {
    // Non-empty content that doesn't start with "http" is treated as a local file path and
    // replaced in the model itself by its base64 encoding; URLs are sent unchanged.
    val path = imageBodyModel.imageContent
    if (!StringUtils.isEmpty(path) &&
      !path.startsWith("http")) {
      val imageBase64 = ImageEncoder.encodeBase64(path)
      if (StringUtils.isEmpty(imageBase64)) {
        Logger3.warn("ZendeVoDataStoreImpl", "uploadImageAckData() -> Image path is not exist, path: $path")
        val message = String.format("Image %s failed to generate base64, image path: ", path)
        // Thrown directly from this call rather than emitted through the returned Observable, so a
        // subscriber's error handler does not receive it.
        throw ImageFailedException(message)
      }
      imageBodyModel.imageContent = imageBase64
    }
    return _zendeVoRequest.uploadImageAckData(imageBodyModel)
  }

  private fun resetBillAdCount() {
    _sharedPreference.setOchaAd(-1)
  }

  override fun fetchSettings(): Observable<AdResponse?> {
    return _zendeVoRequest
      .fetchConfig()
      .map { adResponse: AdResponse ->
      if (adResponse.isSuccess) {
        // Both comparisons read the cached copy before saveOchaAdToLocal replaces it below; saving
        // first would compare the response with itself.
        Logger2.warnFormat("ZendeVoDataStoreImpl",  "getOchaZendeVoAdDataFromNetwork, isFirstLoadOchaAdData: " + isFirstLoadOchaAdData)
        //设备启动之后-接口返回成功后，立即返回一次待机广告的数据，后面广告更新，一样
        if (isFirstLoadOchaAdData ||
            isAdListChanged(
              adResponse.getOchaStandbyAdDataList(),
              loadOchaAdFromLocal()?.getOchaStandbyAdDataList()
            )) {
          Logger2.warnFormat("ZendeVoDataStoreImpl",  "getOchaZendeVoAd, isFirstLoadOchaAdData: " + isFirstLoadOchaAdData)
          _eventBus.post(ZendeVoAdItemsResult(adResponse.getOchaStandbyAdDataList(), ZendeVoAdType.OCHA_STANDBY_AD))
          isFirstLoadOchaAdData = false
        }
        val localData: AdResponse? = loadOchaAdFromLocal()
        if (isAdListChanged(
            adResponse.getOchaBillAdDataList(), localData?.getOchaBillAdDataList()
          )) {
          _eventBus.post(ZendeVoAdItemsResult(adResponse.getOchaBillAdDataList(), ZendeVoAdType.OCHA_BILL_AD))
          // A changed bill list also resets the stored bill ad count through setOchaAd(-1).
          resetBillAdCount()
        }
        // The whole response replaces the cached copy even when neither list changed.
        saveOchaAdToLocal(adResponse)
        return@map adResponse
      } else {
        // The server reported failure, so the cached response, possibly null, is returned instead;
        // its standby list is posted only if nothing has been posted yet.
        Logger2.warnFormat( "ZendeVoDataStoreImpl", "getOchaZendeVoAdDataFromLocal")
        val localData: AdResponse? = loadOchaAdFromLocal()
        if (isFirstLoadOchaAdData) {
          _eventBus.post(
            ZendeVoAdItemsResult(
              localData?.getOchaStandbyAdDataList(),
              ZendeVoAdType.OCHA_STANDBY_AD
            )
          )
          isFirstLoadOchaAdData = false
        }
        return@map localData
      }
    }
  }

  override fun loadBillAdsFromLocal(): Observable<List<OchaAdImageData?>?> {
    // The cache read is deferred until subscription, and with no cached response the callable
    // emits null.
    return Observable.fromCallable { loadOchaAdFromLocal()?.getOchaBillAdDataList() }
  }

  companion object {
    /**
     * Only a prefix: the user id is appended at every read and write.
     */
    const val KEY_OCHA_DUAL_SCREEN_DATA: String = "KEY_OCHA_DUAL_SCREEN_DATA"

  }


}
