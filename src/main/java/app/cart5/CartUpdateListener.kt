/*
 * Handles cart events by scanning the event's carts for the one whose clientId equals the watched
 * cartId. It shows exactly one message for that cart on the presenter's view. A disabled cart gets
 * the no-item message. A cart with a zero-weight item gets the unweighed-item message. Any other
 * cart gets the updated-from-another-device message. A null event or null value does nothing.
 */
package app.cart5

import com.ixtefen.android.ocha.domain.communication.event.CartEvent
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ochapos.th.R
import rx.Subscriber

class CartUpdateListener(private val cartId: String, private val presenter: CartPresenter) : Subscriber<CartEvent>() {
    override fun onCompleted() {}
    override fun onError(e: Throwable) {}
    override fun onNext(cartEvent: CartEvent?) {
        val list = cartEvent?.value ?: return
        for (cart: Cart in list) {
            if (cart.clientId == cartId) {
                if (!cart.enabled) {
                    presenter.queryView.showMessage(R.string.oc_label_no_item_checking)
                } else if (cart.hasZeroWeightItem()) {
                    presenter.queryView.showMessage(R.string.oc_label_unweight_item_checking)
                } else {
                    presenter.queryView.showMessage(R.string.oc_label_cart_updated_from_another_device)
                }
                // Stops after the first matching cart, so duplicate clientIds produce only one
                // message.
                break
            }
        }
    }
}
