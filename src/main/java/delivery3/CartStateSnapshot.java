/*
 * Carries delivery order counts, cancelled carts and an auto-accept flag as public fields, with a
 * toString for logging.
 */
package delivery3;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;

import java.util.List;

public class CartStateSnapshot {
    public boolean autoAccept;
    public long pendingOrderCount;
    public long unseenOrderCount;
    public List<IxreVex> cancelCarts;

    /**
     * autoAccept is not set here and stays false until it is assigned directly.
     */
    public CartStateSnapshot(long mPendingOrderCount, long mUnseenOrderCount, List<IxreVex> mCancelCarts) {
        pendingOrderCount = mPendingOrderCount;
        unseenOrderCount = mUnseenOrderCount;
        cancelCarts = mCancelCarts;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names; for example, pendingOrderCount prints as
        // numberOfPendingOrder.
        return "DeliveryState{"
                + "numberOfPendingOrder=" + pendingOrderCount
                + ", numberOfUnseenOrder=" + unseenOrderCount
                + ", cancelCarts=" + cancelCarts
                + ", isAutoAccept=" + autoAccept + "}";
    }
}
