/*
 * Gathers the extraFeeId of each active extra fee on a staging cart into a set. It returns a new
 * empty set when the cart is null or has no active fees, so callers never get null.
 */
package cartdiscount;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CartExtraFeeHelper {
    public static Set<String> getExtraFeeIds(StagingCart stagingCart) {
        if (stagingCart != null) {
            List<CartExtraFee> activeExtraFees = stagingCart.getActiveExtraFees();
            if (activeExtraFees != null && !activeExtraFees.isEmpty()) {
                Set<String> feeIds = new HashSet<>();
                for (CartExtraFee item : activeExtraFees) {
                    // Fees that share an id collapse into one entry, so the set can be smaller
                    // than the fee list.
                    feeIds.add(item.extraFeeId);
                }
                return feeIds;
            }
        }
        return new HashSet<>();
    }
}
