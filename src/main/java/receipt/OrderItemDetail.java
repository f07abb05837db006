/*
 * Turns one order item line into a display row. The name gains a single parenthesised suffix
 * holding the price name, a weight-and-unit label and the modifier options grouped by set. The
 * quantity comes from the line, and the unit price, the line total and the reward flag are derived
 * from the item. The constructor does all the work. When the item has no price, the name is left
 * bare and the prices and reward flag keep their defaults (zero and false).
 */
package receipt;

import android.text.TextUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderModOption;
import com.ochapos.th.R;

import app.language.AppContextProvider;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderItemDetail {

    public OrderItemDetail(OrderItemLine itemLine, boolean hasPromoFeature) {
        OrderItem item = itemLine.item;
        name = item.itemName;

        // An empty or null item name falls back to the localized custom-amount label.
        if (TextUtils.isEmpty(name)) {
            name = AppContextProvider.getString(R.string.oc_label_custom_amount);
        }

        quantity = itemLine.quantity;
        String unitLabel = "";
        // Only weight items get a label: the plain-formatted weight followed by the unit name,
        // where a null unit adds nothing.
        if (item.isWeightItem()) {
            unitLabel = CommonHelper.formatDecimalPlain(item.weight) + (item.unitName != null ?item.unitName : unitLabel);
        }
        // 1kg

        if (item.itemPrice != null) {
            StringBuilder sbName = new StringBuilder(name);

            List<OrderModOption> modOptionList = item.modOptionList;
            // When modifiers follow, the bracket is left open so they join it, and the modifier
            // loop closes it. Example: "Tea" with price name "Large", no unit, and options Sweet:
            // Less, Topping: Pearl, Topping: Jelly (quantity 2) gives "Tea(Large, Sweet: Less,
            // Topping: Pearl+Jelly x2)".
            boolean hasMod = modOptionList != null && !modOptionList.isEmpty();
            if (!TextUtils.isEmpty(item.itemPrice.priceName)) {
                sbName.append("(");
                sbName.append(item.itemPrice.priceName);
                if (!TextUtils.isEmpty(unitLabel)) {
                    sbName.append(" ");
                    sbName.append(unitLabel);
                }
                if (!hasMod) {
                    sbName.append(")");
                }
            } else if (!TextUtils.isEmpty(unitLabel)) {
                sbName.append("(");
                sbName.append(unitLabel);
                if (!hasMod) {
                    sbName.append(")");
                }
            }

            if (hasMod) {
                // Groups options by set name in first-seen order. Options of the same set are
                // joined with "+", and a quantity above one appends " xN" right after that option.
                Map<String, String> modOptions = new LinkedHashMap<>();
                for (OrderModOption modOption : item.modOptionList) {
                    String modName = modOption.modSetName;

                    String optionName = modOptions.get(modName);

                    if (TextUtils.isEmpty(optionName)) {
                        optionName = modOption.modOptionName;
                    } else {
                        optionName = optionName + "+" + modOption.modOptionName;
                    }

                    if (modOption.modQuantity > 1) {
                        optionName += " x" + modOption.modQuantity;
                    }

                    modOptions.put(modName, optionName);
                }

                Iterator<Map.Entry<String, String>> it = modOptions.entrySet().iterator();
                int modCount = 0;
                while (it.hasNext()) {
                    Map.Entry<String, String> modOption = it.next();
                    // The first group opens the bracket only when no price name or unit label
                    // opened it already; every other group is preceded by ", ".
                    if (modCount == 0 && TextUtils.isEmpty(item.itemPrice.priceName) && TextUtils.isEmpty(unitLabel)) {
                        sbName.append("(");
                    } else {
                        sbName.append(", ");
                    }

                    sbName.append(modOption.getKey());
                    sbName.append(": ");
                    sbName.append(modOption.getValue());

                    modCount++;
                }
                sbName.append(")");
            }


            name = sbName.toString();

            // unitPrice starts at zero, so it becomes the item's calculated total price. The total
            // multiplies it by the line quantity, e.g. 45.00 with quantity 3 gives 135.00.
            if (item.itemPrice.unitPrice != null) {
                unitPrice = unitPrice.add(item.calculateTotalPrice());

                total = unitPrice.multiply(new BigDecimal(quantity));
            }

            // eligible when part of the quantity is still unrewarded and the promo feature is on
            isEligibleForReward = item.unRewardingQuantity != 0 && hasPromoFeature;
        }
    }

    public String name;
    public int quantity = 1;
    /**
     * Stays zero when the item has no price or no unit price.
     */
    public BigDecimal unitPrice = BigDecimal.ZERO;
    public BigDecimal total = BigDecimal.ZERO;
    public boolean isEligibleForReward = false;
}
