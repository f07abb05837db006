/*
 * Builds orders through OrderBuilder.generateOrder from a hand-made StagingCart, a TaxInfo and one
 * PaymentBatch. It then checks the discount amounts, the payable total, the payment's tax and
 * change, and the padded receipt number. The static helpers at the bottom make the smallest cart
 * lines, discounts and taxes these cases need. A third case calls the receipt-count and
 * number-formatting helpers directly.
 */
package app.report;

import static org.junit.Assert.assertEquals;

import app.cart.pricing.TaxInfo;
import app.payment2.PaymentBatch;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import tax.model.Tax;

/** Orders built from a cart: discounts, taxes, the payment and the numbers printed on receipts and tickets. */
public class OrderBuilderTest {

    @Test
    public void lineDiscountsComeFirstThenCartDiscountsAreSharedThenTaxIsAdded() {
        StagingCart cart = new StagingCart();
        cart.dineType = DineType.TAKE_AWAY.id;
        CartDiscount tenPercent = discount(DiscountType.DISCOUNT_PERCENTAGE, "10");
        CartDiscount twelveOff = discount(DiscountType.DISCOUNT_FIXED_VALUE, "12");
        cart.subItems = new ArrayList<>(List.of(tenPercent, twelveOff));
        // The 12-off discount is used at cart level through priceDiscountUsageList, while the 10%
        // one is tied only to line a below, so b gets no line discount.
        cart.priceDiscountUsageList = new ArrayList<>(List.of(new DiscountUsage(twelveOff.clientId, 1)));
        CartItem a = line("a", "50", 2);
        a.percentageDiscountUsages = new ArrayList<>(List.of(new DiscountUsage(tenPercent.clientId, 1)));
        cart.cartItems = new ArrayList<>(List.of(a));
        // b sits in stagingItems, not cartItems; the batch below is built from mergeStagingItems,
        // so b is paid together with a.
        cart.stagingItems = new ArrayList<>(List.of(line("b", "30", 1)));

        // 120 is the cash handed over: the change checked below is 120 less the 115.56 due, 4.44.
        PaymentBatch batch = new PaymentBatch(OrderBuilder.mergeStagingItems(cart), OrderPaymentType.PAY_CASH,
                BigDecimal.ZERO, BigDecimal.ZERO, new BigDecimal("120"), BigDecimal.ZERO, null, null, null, null);
        // 42 is the receipt count, which comes back as the six-digit receipt number 000042.
        OrderDraft order = OrderBuilder.generateOrder(null, "cashier", taxInfo(tax("7", TaxPriceType.PRICE_ADD)), cart,
                42, Collections.singletonList(batch));

        // a: 100 less 10% = 90; the 12 off is shared 90:30, so a 81 and b 27; 7% tax gives 5.67 and 1.89
        assertEquals(0, new BigDecimal("10").compareTo(order.detail.discounts.get(0).discountedValue));
        // Discounts are reported in the cart's subItems order: the 10% first at 10, then the 12
        // off in full.
        assertEquals(0, new BigDecimal("12").compareTo(order.detail.discounts.get(1).discountedValue));
        // Due: 81 + 27 = 108, plus 7.56 tax, gives 115.56; compareTo is used so that scale does
        // not matter, for example 115.560 still matches.
        assertEquals(0, new BigDecimal("115.56").compareTo(order.moneyPayable));
        OrderPayment payment = order.detail.payments.get(0);
        assertEquals(0, new BigDecimal("115.56").compareTo(payment.moneyToPay));
        assertEquals(0, new BigDecimal("4.44").compareTo(payment.moneyChange));
        assertEquals(0, new BigDecimal("7.56").compareTo(payment.moneyTax));
        assertEquals("000042", payment.receiptNumberV2);
        assertEquals("cashier", order.cashierName);
    }

    @Test
    public void taxIncludedInThePriceIsTakenOutNotAdded() {
        StagingCart cart = new StagingCart();
        cart.dineType = DineType.TAKE_AWAY.id;
        // With the tax included, 107 is the gross price: 107 / 1.07 = 100 net, so 7 is the tax
        // inside it and the amount due stays 107.
        cart.cartItems = new ArrayList<>(List.of(line("a", "107", 1)));
        // A card payment with zero amounts; only the total and the tax split are checked here.
        PaymentBatch batch = new PaymentBatch(cart.cartItems, OrderPaymentType.PAY_CARD,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, null, null, null, null);

        OrderDraft order = OrderBuilder.generateOrder(null, "cashier", taxInfo(tax("7", TaxPriceType.PRICE_INCLUDED)),
                cart, 1, Collections.singletonList(batch));

        assertEquals(0, new BigDecimal("107").compareTo(order.moneyPayable));
        assertEquals(0, new BigDecimal("7").compareTo(order.detail.taxes.get(0).itemTaxes.get(0).taxedValue));
    }

    @Test
    public void receiptCountNeverGoesBackAndNumbersArePadded() {
        // selectInRange keeps the larger of the two counts whichever comes first, so the count
        // stays at 9 against 5.
        assertEquals(9, OrderBuilder.selectInRange(5, 9));
        assertEquals(9, OrderBuilder.selectInRange(9, 5));
        // The one exception checked: 999998 against 2 gives 2, not the larger value.
        assertEquals(2, OrderBuilder.selectInRange(999998, 2));
        assertEquals(7, OrderBuilder.selectInRange(0, 7));
        // formatOrderNumber pads to at least three digits and leaves a longer number such as 1234
        // as it is; formatNumber with true puts V before a six-digit pad.
        assertEquals("007", OrderBuilder.formatOrderNumber(7));
        assertEquals("1234", OrderBuilder.formatOrderNumber(1234));
        assertEquals("V000042", OrderBuilder.formatNumber(42, true));
    }

    /**
     * A cart line with only id, quantity and unit price set and no discount usages.
     */
    private static CartItem line(String itemId, String price, int quantity) {
        CartItem item = new CartItem();
        item.itemId = itemId;
        item.quantity = quantity;
        item.cartItemPrice = new CartItemPrice();
        item.cartItemPrice.price = new BigDecimal(price);
        return item;
    }

    private static CartDiscount discount(DiscountType type, String value) {
        CartDiscount discount = new CartDiscount();
        discount.discountType = type.id;
        discount.value = new BigDecimal(value);
        // The name is the enum constant's name, so each discount is named without other setup.
        discount.name = type.name();
        return discount;
    }

    private static Tax tax(String percent, TaxPriceType priceType) {
        Tax tax = new Tax();
        tax.percent = new BigDecimal(percent);
        tax.taxType = TaxType.TAX_NORMAL.id;
        tax.isActive = true;
        tax.setPriceType(priceType);
        return tax;
    }

    private static TaxInfo taxInfo(Tax tax) {
        TaxInfo info = new TaxInfo();
        info.taxEnabled = true;
        info.includedTaxList = new ArrayList<>();
        info.addedTaxList = new ArrayList<>();
        // The price type routes the tax: PRICE_INCLUDED goes into includedTaxList, which
        // generateOrder takes out of prices, and anything else goes into addedTaxList, which it
        // puts on top.
        if (tax.getPriceType() == TaxPriceType.PRICE_INCLUDED) {
            info.includedTaxList.add(tax);
        } else {
            info.addedTaxList.add(tax);
        }
        return info;
    }
}
