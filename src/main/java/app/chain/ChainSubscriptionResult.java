/*
 * Pairs a chain subscription with the status of each of its shops. The constructor keeps both
 * references as given.
 */
package app.chain;

import java.util.List;

public class ChainSubscriptionResult {
    public ChainSubscription chainSubscription;
    public List<ChainShopStatus> shops;

    public ChainSubscriptionResult(ChainSubscription subscription, List<ChainShopStatus> shops) {
        this.chainSubscription = subscription;
        this.shops = shops;
    }
}
