package app.sync4;

import app.chain.ChainShopStatus;
import app.chain.ChainSubscriptionResult;
import rx.d_2;

public interface SyncSource {

    /**
     * Returns the pending subscription results to be processed by the sync.
     */
    d_2<ChainSubscriptionResult> fetchPending();

    /**
     * Submits a paid shop status and emits the status that comes back.
     */
    d_2<ChainShopStatus> submit(ChainShopStatus paidStatus);
}
