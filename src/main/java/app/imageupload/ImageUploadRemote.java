/*
 * Rx interface for remote calls that fetch an info response and an AdResponse configuration, and
 * send an ImageBodyModel acknowledgement that yields an ImageResponseModel.
 */
package app.imageupload;

import rx.Observable;

import app.ad.AdResponse;
import app.ad.CheckShopZendeVoResponseModel;
import app.ad.ImageBodyModel;
import app.ad.ImageResponseModel;

public interface ImageUploadRemote {

    Observable<CheckShopZendeVoResponseModel> fetchInfo();

    Observable<AdResponse> fetchConfig();

    Observable<ImageResponseModel> uploadImageAckData(ImageBodyModel imageBodyModel);


}
