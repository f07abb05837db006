package app.imageupload;

import java.util.List;

import rx.Observable;

import app.ad.OchaAdImageData;
import app.ad.AdResponse;
import app.ad.ImageBodyModel;
import app.ad.ImageResponseModel;

/**
 * Rx-based calls for ad status, settings, locally cached bill ads and image upload acknowledgement.
 */
public interface ImageUploadApi {

    Observable<Boolean> fetchStatus();

    Observable<AdResponse> fetchSettings();

    Observable<List<OchaAdImageData>> loadBillAdsFromLocal();

    Observable<ImageResponseModel> uploadImageAckData(ImageBodyModel imageBodyModel);
}
