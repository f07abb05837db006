/*
 * Gathers the payments, items, discounts, address data and extra fees of a delivery into one
 * shape, built either from cart data or from an OrderPack. DeliveryRecord calls one of the two
 * factories, depending on whether it is built from a cart or from an order.
 */
package delivery2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.FoodDeliveryInvoice;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.OrderPack;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetails {

    public List<OrderPayment> payments;
    public List<OrderItem> items;
    public List<OrderDiscount2> discounts;
    public FoodDeliveryInvoice address;
    public List<ExtraFee> charges;

    public static DeliveryDetails fromCart(IxreVexData deliveryData) {
        DeliveryDetails details = new DeliveryDetails();
        // Payments and charges are assigned directly, so they are the same list objects the cart
        // data returns.
        details.payments = deliveryData.getPayments();

        // A null item list leaves items null, while an empty one gives an empty list. Each
        // CartItem becomes an OrderItem.
        if (deliveryData.getItems() != null) {
            details.items = new ArrayList<>();
            for (CartItem v : deliveryData.getItems()) {
                details.items.add(new OrderItem(v));
            }
        }

        if (deliveryData.getDiscounts() != null) {
            details.discounts = new ArrayList<>();
            for (CartDiscount v : deliveryData.getDiscounts()) {
                // Only enabled cart discounts are kept. If all are disabled, discounts is an empty
                // list rather than null.
                if (v.enabled) {
                    details.discounts.add(new OrderDiscount2(v));
                }
            }
        }

        details.address = deliveryData.getExtraFoodyData();
        details.charges = deliveryData.getExtraFees();
        return details;
    }

    public static DeliveryDetails fromOrder(OrderPack orderPack) {
        DeliveryDetails details = new DeliveryDetails();
        details.payments = orderPack.getPayments();
        // Unlike fromCart, nothing is converted or filtered here: every field takes the
        // OrderPack's value as returned.
        details.items = orderPack.getItems();
        details.discounts = orderPack.getDiscounts();
        details.address = orderPack.getExtraFoodyData();
        details.charges = orderPack.getNowExtraFees();
        return details;
    }
}
