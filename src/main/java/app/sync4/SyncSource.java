/*
 * Contract of two rx Observables: fetchPending takes no input, and submit takes and emits
 * ChainShopStatus.
 */
package app.sync4;

import app.chain.ChainShopStatus;
import app.chain.ChainSubscriptionResult;
import rx.Observable;

public interface SyncSource {

    Observable<ChainSubscriptionResult> fetchPending();

    Observable<ChainShopStatus> submit(ChainShopStatus paidStatus);
}
