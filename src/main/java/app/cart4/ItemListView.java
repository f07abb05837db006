/*
 * View contract that receives extra-fee amounts and can reload.
 */
package app.cart4;

import app.cart.pricing.ExtraFeeAmount;
import app.mvp.DataView;
import app.mvp.ReloadView;

import java.util.List;

public interface ItemListView extends DataView<List<ExtraFeeAmount>>, ReloadView {
}
