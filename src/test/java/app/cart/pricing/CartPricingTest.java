/*
 * Tests the CartPricingKt pricing functions one stage at a time on small hand-built carts. Most of
 * these functions take a map from item id to taxable amount and change it in place. Each test
 * therefore checks both the returned amounts and the map afterwards. Amounts are compared with
 * compareTo, so differences in scale do not matter.
 */
package app.cart.pricing;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import tax.model.Tax;

/** The cart's money rules: subtotal, discounts, inclusive and added taxes, service charge, extra fees and redemption. */
public class CartPricingTest {

    private static BigDecimal d(String value) {
        return new BigDecimal(value);
    }

    /**
     * compareTo ignores scale, so 15 matches 15.00. The failure message shows the expected and the
     * actual value.
     */
    private static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(expected + " but was " + actual, 0, d(expected).compareTo(actual));
    }

    /**
     * Sets only the item id, quantity and unit price; every other field keeps its default value.
     */
    private static CartItem line(String itemId, String price, int quantity) {
        CartItem item = new CartItem();
        item.itemId = itemId;
        item.quantity = quantity;
        item.cartItemPrice = new CartItemPrice();
        item.cartItemPrice.price = d(price);
        return item;
    }

    private static CartDiscount discount(String clientId, String value) {
        CartDiscount discount = new CartDiscount();
        discount.clientId = clientId;
        discount.value = d(value);
        return discount;
    }

    /**
     * An active tax with the given percent. The type is stored by its id, and priceType decides
     * whether the tax is taken out of the price or added on top.
     */
    private static Tax tax(String percent, TaxType type, TaxPriceType priceType) {
        Tax tax = new Tax();
        tax.percent = d(percent);
        tax.taxType = type.id;
        tax.isActive = true;
        tax.setPriceType(priceType);
        return tax;
    }

    /**
     * calculateTaxes returns no amounts unless taxEnabled is set; a fresh TaxInfo proves this in
     * the inclusive tax test.
     */
    private static TaxInfo taxesOn() {
        TaxInfo taxInfo = new TaxInfo();
        taxInfo.taxEnabled = true;
        return taxInfo;
    }

    /**
     * Arguments must come in pairs of id then amount.
     */
    private static HashMap<String, BigDecimal> amounts(String... idAndAmount) {
        HashMap<String, BigDecimal> map = new HashMap<>();
        for (int i = 0; i < idAndAmount.length; i += 2) {
            map.put(idAndAmount[i], d(idAndAmount[i + 1]));
        }
        return map;
    }

    @Test
    public void subtotalCountsEnabledLinesAndGroupsByItem() {
        CartItem a = line("A", "12.50", 2);
        CartItem b = line("B", "5", 3);
        CartItem again = line("A", "12.50", 1);
        CartItem removed = line("C", "99", 1);
        removed.enabled = false;
        List<CartItem> items = Arrays.asList(a, b, again, removed);

        // A 2 × 12.50 + B 3 × 5 + A 1 × 12.50 = 25 + 15 + 12.50 = 52.50. The disabled C line adds
        // nothing.
        assertAmount("52.50", CartPricingKt.calculateTotal(items));
        HashMap<String, BigDecimal> perItem = CartPricingKt.itemTotalPrices(items);
        // Both A lines merge under one key, 25 + 12.50 = 37.50. C gets no entry, so the map has
        // two keys.
        assertAmount("37.50", perItem.get("A"));
        assertAmount("15", perItem.get("B"));
        assertEquals(2, perItem.size());
    }

    @Test
    public void itemPercentDiscountsApplyOneAfterAnotherAndLowerTheTaxableAmount() {
        CartItem item = line("A", "100", 2);
        // d2 is listed first but has order 2, and d1 has order 1. The results show d1 applied
        // first, so the order number decides the sequence, not the position in the list.
        item.percentageDiscountUsages = new ArrayList<>(Arrays.asList(new DiscountUsage("d2", 2), new DiscountUsage("d1", 1)));
        HashMap<String, BigDecimal> taxable = amounts("A", "200");

        // Cart-level usages are null and the share map is empty, so only the item's percentage
        // discounts apply.
        List<AppliedDiscount> applied = CartPricingKt.calculateDiscounts(Collections.singletonList(item), taxable, null,
                new HashMap<String, BigDecimal>(), Arrays.asList(discount("d1", "10"), discount("d2", "10")));

        // 10% of 100 is 10 a unit, then 10% of the 90 left is 9 a unit; two units each.
        HashMap<String, BigDecimal> byId = new HashMap<>();
        for (AppliedDiscount discount : applied) {
            byId.put(discount.getDiscount().clientId, discount.getAmount());
        }
        assertAmount("20", byId.get("d1"));
        assertAmount("18", byId.get("d2"));
        // Taxable A drops by both discounts: 200 − 20 − 18 = 162.
        assertAmount("162", taxable.get("A"));
    }

    @Test
    public void cartDiscountsSpreadOverItemsAndStopAtTheTotal() {
        List<CartItem> items = Arrays.asList(line("A", "30", 1), line("B", "70", 1));
        HashMap<String, BigDecimal> taxable = amounts("A", "30", "B", "70");
        HashMap<String, BigDecimal> shares = amounts("quarter", "0.25", "most", "0.9");

        // quarter has order 1 and most has order 2, so quarter takes its 25 first and most can use
        // only what is left.
        List<AppliedDiscount> applied = CartPricingKt.calculateDiscounts(items, taxable,
                Arrays.asList(new DiscountUsage("quarter", 1), new DiscountUsage("most", 2)), shares,
                Arrays.asList(discount("quarter", "25"), discount("most", "90")));

        // 25 of the 100 first, then only the 75 that is left instead of 90.
        assertEquals(2, applied.size());
        assertAmount("25", applied.get(0).getAmount());
        assertAmount("75", applied.get(1).getAmount());
        // The whole 100 is used up, so both items end at zero.
        assertAmount("0", taxable.get("A"));
        assertAmount("0", taxable.get("B"));
    }

    @Test
    public void inclusiveTaxesAreTakenOutOfThePrice() {
        HashMap<String, BigDecimal> taxable = amounts("A", "110");
        Tax vat = tax("7", TaxType.TAX_NORMAL, TaxPriceType.PRICE_INCLUDED);
        Tax local = tax("3", TaxType.TAX_NORMAL, TaxPriceType.PRICE_INCLUDED);

        List<TaxAmount> taxes = CartPricingKt.calculateTaxes(taxable, Arrays.asList(vat, local), taxesOn());

        // 110 / 1.10 = 100 before tax, of which 7% and 3%.
        assertAmount("7", taxes.get(0).getAmount());
        assertAmount("3", taxes.get(1).getAmount());
        assertAmount("100", taxable.get("A"));
        // A fresh TaxInfo has taxes turned off, so no amounts come back even though the tax is
        // active.
        assertEquals(0, CartPricingKt.calculateTaxes(amounts("A", "110"), Arrays.asList(vat), new TaxInfo()).size());
    }

    @Test
    public void serviceChargeIsAddedBeforeAddedTaxesWhichDoNotCompound() {
        TaxInfo taxInfo = taxesOn();
        taxInfo.serviceFee = tax("10", TaxType.TAX_SERVICE_CHARGE, TaxPriceType.PRICE_ADD);
        HashMap<String, BigDecimal> taxable = amounts("A", "200");

        // The service charge is 10% of 200 = 20, and it is added into the map, so A stands at 220
        // when the added taxes are calculated.
        TaxAmount serviceCharge = CartPricingKt.calculateServiceCharge(taxable, taxInfo);
        List<TaxAmount> added = CartPricingKt.calculateAddedTaxes(taxable,
                Arrays.asList(tax("7", TaxType.TAX_NORMAL, TaxPriceType.PRICE_ADD), tax("10", TaxType.TAX_NORMAL, TaxPriceType.PRICE_ADD)),
                taxInfo);

        assertAmount("20", serviceCharge.getAmount());
        // Both taxes are taken on the 220 with service charge: 15.40 and 22.
        assertAmount("15.40", added.get(0).getAmount());
        assertAmount("22", added.get(1).getAmount());
        // 220 + 15.40 + 22 = 257.40, so the added taxes are written into the map as well.
        assertAmount("257.40", taxable.get("A"));
    }

    @Test
    public void extraFeesArePercentsOfEachItemAddedUpPerFee() {
        CartExtraFee packing = new CartExtraFee();
        packing.percent = d("5");
        CartExtraFee delivery = new CartExtraFee();
        delivery.percent = d("10");
        HashMap<String, BigDecimal> taxable = amounts("A", "100", "B", "50");

        // Each fee takes its percent of every item, measured on the original amounts: packing is 5
        // + 2.5 = 7.5 and delivery is 10 + 5 = 15. The fees do not compound on each other.
        List<ExtraFeeAmount> fees = CartPricingKt.calculateExtraFees(taxable, Arrays.asList(packing, delivery));

        assertAmount("7.5", fees.get(0).getAmount());
        assertAmount("15", fees.get(1).getAmount());
        // A becomes 100 + 5 + 10 = 115 and B becomes 50 + 2.5 + 5 = 57.5.
        assertAmount("115", taxable.get("A"));
        assertAmount("57.5", taxable.get("B"));
    }

    @Test
    public void redemptionIsSpreadByItemShareAndCappedAtTheTotal() {
        HashMap<String, BigDecimal> taxable = amounts("A", "30", "B", "70");
        // 50 is half of the 100 total, so A loses 15 and B loses 35. The return value is the
        // amount actually redeemed.
        assertAmount("50", CartPricingKt.applyRedemption(taxable, d("50")));
        assertAmount("15", taxable.get("A"));
        assertAmount("35", taxable.get("B"));

        HashMap<String, BigDecimal> small = amounts("A", "30", "B", "70");
        // 150 is more than the 100 total, so only 100 is redeemed and both items reach zero. A
        // null amount redeems nothing and returns 0.
        assertAmount("100", CartPricingKt.applyRedemption(small, d("150")));
        assertAmount("0", small.get("A"));
        assertAmount("0", CartPricingKt.applyRedemption(small, null));
    }
}
