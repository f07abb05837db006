package zendevo.bill;

import app.ad.OchaAdImageData;
import app.mvp.BaseView;

import java.util.List;

/**
 * View contract for bill ads: stock ad images are given as OchaAdImageData, user ads as plain URL
 * strings.
 */
public interface ZendeVoBillAdContract extends BaseView {

    void setOchaBillAdList(List<OchaAdImageData> ochaBillAdList);

    void setUserBillAdList(List<String> userBillAdUrlList);

    void setBillViewVisible(boolean isVisible);

    void setUseOchaImages(boolean useOchaImages);

    void showOchaBillAds(List<OchaAdImageData> adImageDataList);

    void showUserBillAds(List<String> adImageDataList);
}
