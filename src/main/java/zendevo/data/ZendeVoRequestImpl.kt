/*
 * Fetches ad data and device status and uploads image data, using the ZendeVoService. Each call
 * returns a failed Observable carrying NetworkException(-1) when no network is available.
 * Otherwise it passes the service request through NetworkUtils2.withAuthRetry.
 */
package zendevo.data

import app.ad.AdRequestModel
import app.ad.AdResponse
import app.ad.CheckShopZendeVoResponseModel
import app.ad.ImageBodyModel
import app.ad.ImageResponseModel
import app.common.NetworkUtils2
import app.imageupload.ImageUploadRemote
import app.model.version.DataVersionRequest
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService
import rx.Observable

class ZendeVoRequestImpl : ImageUploadRemote {
  private val zendeVoService: ZendeVoService

  constructor(zendeVoService: ZendeVoService) {
    this.zendeVoService = zendeVoService
  }

  override fun fetchConfig(): Observable<AdResponse> {
    if (!NetworkUtils2.isNetworkAvailable()) {
      return Observable.error(NetworkException(-1))
    }
    // The service method is called as soon as fetchConfig runs, with a newly built AdRequestModel;
    // when offline, the early return means the service is never called.
    return NetworkUtils2.withAuthRetry(zendeVoService.getOchaZendeVoAdData(AdRequestModel()))
  }

  override fun fetchInfo(): Observable<CheckShopZendeVoResponseModel> {
    if (!NetworkUtils2.isNetworkAvailable()) {
      return Observable.error(NetworkException(-1))
    }
    // Same pattern, with a new DataVersionRequest as the request body.
    return NetworkUtils2.withAuthRetry(zendeVoService.checkShopHaveZendeVoEquipment(DataVersionRequest()))
  }

  override fun uploadImageAckData(imageBodyModel: ImageBodyModel): Observable<ImageResponseModel> {
    if (!NetworkUtils2.isNetworkAvailable()) {
      return Observable.error(NetworkException(-1))
    }
    return NetworkUtils2.withAuthRetry(zendeVoService.uploadImageAckData(imageBodyModel))
  }
}
