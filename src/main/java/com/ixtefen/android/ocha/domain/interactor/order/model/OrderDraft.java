/*
 * Models an order draft that is saved and synced, while its payments, items and member live in the
 * transient detail bundle instead of the serialized fields. Sorting puts drafts that have a server
 * id before those without, and newer drafts first. The lookup helpers walk detail.payments and
 * their methods to find the first enabled, paying entry of a given type. The comparison helpers
 * check whether the enabled items and member of two drafts match. Most helpers treat a null detail
 * as empty, but hasSameItemsAndMember and isSameAs read detail.items directly.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.report.OrderBuilder;
import app.report.TimeUtils;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDraft extends OrderBase implements Comparable<OrderDraft> {

    @SerializedName("uid")
    public long uid;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("app_type")
    public int appType;
    @SerializedName("cashier_name")
    public String cashierName;
    @SerializedName("money_rounding")
    public BigDecimal moneyRounding;
    @SerializedName("money_payable")
    public BigDecimal moneyPayable;
    @SerializedName("client_time")
    public long clientTime;
    @SerializedName("cart_cid")
    public String cartCid;

    @SerializedName("take_away_provider")
    public int provider;

    // Payments, items and member of this draft; not serialized
    public transient OrderBundle detail;

    public OrderDraft() {
        // Gson also uses this no-argument constructor, so a parsed draft keeps the current time
        // only when its JSON has no client_time.
        clientTime = TimeUtils.currentTimeSeconds();
    }

    // Drafts without a server id come last; otherwise newest client time first
    @Override
    public int compareTo(OrderDraft another) {
        if (serverId == 0l) {
            if (another.serverId > 0l) {
                return 1;
            }
        } else if (another.serverId == 0l) {
            return -1;
        }

        // Example: both drafts have server ids, this one at client time 100 and another at 200;
        // Long.compare(200, 100) gives 1, so this draft sorts after the newer one.
        return Long.compare(another.clientTime, clientTime);
    }

    public Long getMemberId() {
        if (hasEnabledMember()) {
            return detail.member.getMemberId();
        }

        return null;
    }

    /**
     * Walks payments in list order and returns the first method of this type that has an init,
     * succeeded or pending status and sits in an enabled payment with paying status; any null
     * detail or list gives null.
     */
    public OrderPaymentMethod findPayableMethod(int paymentType) {
        if (detail != null) {
            List<OrderPayment> paymentList = detail.payments;
            if (paymentList != null) {
                for (OrderPayment payment : paymentList) {
                    if (payment.enabled && payment.hasStatus(OrderStatus.ORDER_STATUS_PAYING)) {
                        List<OrderPaymentMethod> methodList = payment.methods;
                        if (methodList != null) {
                            for (OrderPaymentMethod method : methodList) {
                                if (method.type == paymentType) {
                                    int status = method.paymentStatus;
                                    boolean isValid = status == OrderPaymentMethodStatus.STATUS_INIT.id
                                            || status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                                            || status == OrderPaymentMethodStatus.STATUS_PENDING.id;
                                    if (isValid) return method;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Runs the same tests in the same order as findPayableMethod but returns the enclosing
     * payment, so on unchanged data both calls point at the same payment.
     */
    public OrderPayment findPayment(int paymentType) {
        if (detail != null) {
            List<OrderPayment> paymentList = detail.payments;
            if (paymentList != null) {
                for (OrderPayment payment : paymentList) {
                    if (payment.enabled && payment.hasStatus(OrderStatus.ORDER_STATUS_PAYING)) {
                        List<OrderPaymentMethod> methodList = payment.methods;
                        if (methodList != null) {
                            for (OrderPaymentMethod method : methodList) {
                                if (method.type == paymentType) {
                                    int status = method.paymentStatus;
                                    boolean isValid = status == OrderPaymentMethodStatus.STATUS_INIT.id
                                            || status == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id
                                            || status == OrderPaymentMethodStatus.STATUS_PENDING.id;
                                    if (isValid) return payment;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True only when there is at least one payment and every payment passes the OrderBuilder type
     * check, disabled ones included; an empty or null list gives false.
     */
    public boolean hasSupportedPaymentTypes() {
        if (detail != null && detail.payments != null && !detail.payments.isEmpty()) {
            for (OrderPayment each : detail.payments) {
                if (!OrderBuilder.isAirpayBscOrDynamic(each.type)) return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Compares enabled items by item key, quantity and weight, and compares member ids; both
     * detail and items must be non-null.
     */
    public boolean hasSameItemsAndMember(List<OrderItem> items, Long memberId) {
        Long memberIdInDb = getMemberId();

        // Only enabled items count toward the size, and only enabled items are put into the map
        // below.
        int size1 = 0;
        for (OrderItem item : detail.items) {
            if (item.enabled) {
                size1++;
            }
        }

        int size2 = 0;
        for (OrderItem item : items) {
            if (item.enabled) {
                size2++;
            }
        }

        if (size1 != size2) {
            return false;
        }

        // Two null ids count as the same member, a null against a non-null id is a mismatch, and
        // two non-null ids must be numerically equal.
        if ((memberId == null && memberIdInDb != null) || (memberId != null && memberIdInDb == null)) {
            return false;
        } else if (memberId != null && memberIdInDb != null && memberId.compareTo(memberIdInDb) != 0) {
            return false;
        }

        Map<String, Pair2<Integer, BigDecimal>> itemIdToQty = new HashMap<>();
        for (OrderItem item : detail.items) {
            if (item.enabled) {
                // If two enabled items in detail share a key, the later one replaces the earlier
                // one in the map.
                itemIdToQty.put(item.getItemKey(), new Pair2<>(item.quantity, item.weight));
            }
        }

        for (OrderItem item : items) {
            if (!item.enabled) {
                continue;
            }
            Pair2<Integer, BigDecimal> pair = itemIdToQty.get(item.getItemKey());
            if (pair == null) {
                return false;
            }

            // BigDecimal.compareTo ignores scale, so weights 1.0 and 1.00 match; a null weight on
            // either side throws here.
            if (pair.first != item.quantity || pair.second.compareTo(item.weight) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * After super(src), copies only the serialized fields declared in this class; detail is not
     * assigned here, and clientTime comes from src, not the clock.
     */
    public OrderDraft(OrderDraft src) {
        super(src);

        uid = src.uid;
        deviceId = src.deviceId;
        appType = src.appType;
        cashierName = src.cashierName;
        moneyRounding = src.moneyRounding;
        moneyPayable = src.moneyPayable;
        clientTime = src.clientTime;
        cartCid = src.cartCid;
        provider = src.provider;
    }

    public boolean hasEnabledMember() {
        return detail != null && detail.member != null && detail.member.enabled;
    }

    public boolean isSameAs(OrderDraft another) {
        // Needs another.detail to be non-null as well as this draft's own detail.
        return hasSameItemsAndMember(another.detail.items, another.getMemberId());
    }
}
