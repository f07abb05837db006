package zendevo.bill;

import app.ad.AdImageData;
import app.mvp.BaseView;

import java.util.List;

/**
 * View contract for bill ads: stock ad images are given as AdImageData, user ads as plain URL
 * strings.
 */
public interface ZendeVoBillAdContract extends BaseView {

    void setOchaBillAdList(List<AdImageData> ochaBillAdList);

    void setUserBillAdList(List<String> userBillAdUrlList);

    void setLoading(boolean isLoading);

    void setRefreshing(boolean isRefreshing);

    void showOchaBillAds(List<AdImageData> adImageDataList);

    void showUserBillAds(List<String> adImageDataList);
}
