/*
 * Builds a display row from an order item: the name, the item's quantity, and a unit price and
 * line total taken from the item's calculated price. Only enabled modifier options are shown,
 * grouped by set inside one bracket after the name. No price name or weight label is added. Prices
 * stay zero when the item has no price or no unit price.
 */
package receipt;

import android.text.TextUtils;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItem;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderModOption;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderItemLine {

    public OrderItemLine(OrderItem item) {
        name = item.itemName;

        // An empty or null item name falls back to the localized custom-amount label.
        if (TextUtils.isEmpty(name)) {
            name = OchaApp.getInstance().getContext().getString(R.string.oc_label_custom_amount);
        }

        quantity = item.quantity;

        if (item.itemPrice != null) {
            StringBuilder sbName = new StringBuilder(name);

            // A null or empty list of enabled options leaves the name without a bracket.
            List<OrderModOption> modOptionList = item.getEnabledModOptions();
            boolean hasMod = modOptionList != null && !modOptionList.isEmpty();
            if (hasMod) {
                sbName.append("(");
                // Same grouping rule: options of one set are joined with "+", and a quantity above
                // one appends " xN".
                Map<String, String> modOptions = new LinkedHashMap<>();
                for (OrderModOption modOption : modOptionList) {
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
                while (it.hasNext()) {
                    Map.Entry<String, String> modOption = it.next();

                    sbName.append(modOption.getKey());
                    sbName.append(": ");
                    sbName.append(modOption.getValue());

                    // Groups are separated by a bare comma, and the last group closes the bracket,
                    // e.g. "Tea(Sweet: Less,Topping: Pearl+Jelly x2)".
                    if (it.hasNext()) {
                        sbName.append(",");
                    } else {
                        sbName.append(")");
                    }
                }
            }
            name = sbName.toString();

            if (item.itemPrice.unitPrice != null) {
                // unitPrice starts at zero, so it becomes calculateTotalPrice(), and total is that
                // amount times the quantity.
                unitPrice = unitPrice.add(item.calculateTotalPrice());

                total = unitPrice.multiply(new BigDecimal(quantity));
            }
        }
    }

    public String name;
    public int quantity = 1;
    public BigDecimal unitPrice = BigDecimal.ZERO;
    public BigDecimal total = BigDecimal.ZERO;
}
