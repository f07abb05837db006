/*
 * Fetches and updates the host info through the shop host-info service. Both calls wrap the
 * service's observable in NetworkUtils2.withAuthRetry: fetchHostInfo sends an empty
 * HostInfoRequest, and updateHostInfo wraps the given HostInfo in a HostInfoHolder.
 */
package app.cart.hostdata;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import app.base.BaseResponse2;
import app.common.NetworkUtils2;
import app.host.model.HostInfoHolder;
import app.host.model.HostInfoRequest;
import app.host.model.HostInfoResponse;
import host.model.HostInfo;

import rx.Observable;

public class HostInfoRepository {
    private ShopHostInfoService hostInfoService;

    public HostInfoRepository(ShopHostInfoService hostInfoService) {
        this.hostInfoService = hostInfoService;
    }

    public Observable<HostInfoResponse> fetchHostInfo() {
        HostInfoRequest hostInfoRequest = new HostInfoRequest();
        return NetworkUtils2.withAuthRetry(hostInfoService.getHostInfo(hostInfoRequest));
    }

    public Observable<BaseResponse2> updateHostInfo(HostInfo hostInfo) {
        // The service's update call takes the holder, not the HostInfo itself, so the record is
        // set on the holder's field before it is sent.
        HostInfoHolder holder = new HostInfoHolder();
        holder.hostInfo = hostInfo;
        return NetworkUtils2.withAuthRetry(hostInfoService.updateHostInfo(holder));
    }
}
