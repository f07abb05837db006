/*
 * Builds a delivery entry from either a cart or an order, filling one of two detail holders
 * according to an index. Index 0 fills PrimaryDetail and sets usesPrimary to true. Index 1 fills
 * SecondaryDetail and sets it to false. Any other index fills neither detail and leaves
 * usesPrimary false. Both factories set valid to true, record the profile and client id, and
 * attach DeliveryDetails from the matching source.
 */
package delivery2;

import address.selection.ShopProfile;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.order.model.DeliveryOrder;

public class DeliveryRecord {
    public PrimaryDetail primaryDetail;
    public SecondaryDetail secondaryDetail;
    public String clientId;
    public boolean valid;
    public boolean usesPrimary;
    public ShopProfile source;
    public DeliveryDetails details;

    public static DeliveryRecord fromCart(IxreVex cart, ShopProfile profile, int index) {
        DeliveryRecord record = new DeliveryRecord();
        record.source = profile;
        record.valid = true;

        if (index == 0) {
            PrimaryDetail d1 = new PrimaryDetail();
            // The provider reference code is turned into text with String.valueOf, so the code
            // field always gets a string form of it.
            d1.code = String.valueOf(cart.getProviderReferenceCode());
            d1.kind = cart.getDeliveryStatus();
            d1.timestamp = cart.getPickupTime();
            d1.label = cart.getCustomerName();
            d1.note = cart.getCustomerNote();
            d1.flag = cart.getProviderNote();
            record.primaryDetail = d1;
            record.usesPrimary = true;
        }

        // SecondaryDetail has no flag, so the provider note is dropped for index 1.
        if (index == 1) {
            SecondaryDetail d2 = new SecondaryDetail();
            d2.code = String.valueOf(cart.getProviderReferenceCode());
            d2.kind = cart.getDeliveryStatus();
            d2.timestamp = cart.getPickupTime();
            d2.label = cart.getCustomerName();
            d2.note = cart.getCustomerNote();
            record.secondaryDetail = d2;
            record.usesPrimary = false;
        }

        record.clientId = cart.clientId;
        record.details = DeliveryDetails.fromCart(cart.getIxreVexData());
        return record;
    }

    public static DeliveryRecord fromOrder(DeliveryOrder order, int index, ShopProfile profile) {
        DeliveryRecord record = new DeliveryRecord();
        record.source = profile;
        record.valid = true;

        if (index == 0) {
            PrimaryDetail d1 = new PrimaryDetail();
            // In the order branch, code holds the delivery address, note holds the phone and flag
            // holds the contact.
            d1.code = order.getDeliveryAddress();
            d1.kind = order.getDeliveryType();
            d1.timestamp = order.getDeliveryTimestamp();
            d1.label = order.getDeliveryName();
            d1.note = order.getDeliveryPhone();
            d1.flag = order.getDeliveryContact();
            record.primaryDetail = d1;
            record.usesPrimary = true;
        }

        if (index == 1) {
            SecondaryDetail d2 = new SecondaryDetail();
            // Unlike index 0, String.valueOf turns a null address into the text "null" instead of
            // leaving code null.
            d2.code = String.valueOf(order.getDeliveryAddress());
            d2.kind = order.getDeliveryType();
            d2.timestamp = order.getDeliveryTimestamp();
            d2.label = order.getDeliveryName();
            d2.note = order.getDeliveryPhone();
            record.secondaryDetail = d2;
            record.usesPrimary = false;
        }

        record.clientId = order.clientId;
        record.details = DeliveryDetails.fromOrder(order.orderPack);
        return record;
    }
}
