/*
 * Renders one cart item as a bill row on the customer-facing screen. bindCartItem fills, in order,
 * the name, the quantity, the discount icon, the line total and one combined text line. That line
 * holds the price label and the modifier options. The price label carries a weight suffix for
 * weighted items, and the line is hidden when it comes out empty. Every setter sets its view's
 * visibility, except setItemName, which leaves the view untouched for an empty name.
 */
package zendevo.bill

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.report.StringUtils
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption
import com.ochapos.th.R
import java.math.BigDecimal

class ZendeVoBillItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val itemNameView: OcTextView
    private val quantityView: OcTextView
    private val discountIconView: ImageView
    private val priceView: OcPriceTextView
    private val optionView: OcTextView

    init {
        // Inflates the layout into this LinearLayout itself, so the child lookups below search
        // this row.
        val view: View = inflate(context, R.layout.oc_view_dual_screen_bill_item, this)
        itemNameView = view.findViewById(R.id.oc_text_item_name)
        quantityView = view.findViewById(R.id.oc_text_item_quantity)
        discountIconView = view.findViewById<ImageView>(R.id.oc_iv_discount)
        priceView = view.findViewById(R.id.oc_text_item_price)
        optionView = view.findViewById(R.id.oc_text_option)
    }

    /**
     * Returns true when any percentage usage is both enabled and active. A null or empty list
     * gives false, and a null entry in the list throws at the !! dereference.
     */
    private fun hasActiveDiscount(cartItem: CartItem): Boolean {
        val percentageDiscountUsages: MutableList<DiscountUsage?>? =
            cartItem.percentageDiscountUsages
        if (percentageDiscountUsages == null || percentageDiscountUsages.isEmpty()) {
            return false
        }

        for (usage: DiscountUsage? in percentageDiscountUsages) {
            if (usage!!.enabled && usage.isActive) {
                return true
            }
        }

        return false
    }

    private fun setDiscountIcon(cartItem: CartItem) {
        if (hasActiveDiscount(cartItem)) {
            discountIconView.visibility = VISIBLE
        } else {
            discountIconView.visibility = GONE
        }
    }

    private fun setItemName(name: String) {
        // An empty name leaves the earlier text and visibility as they were, so a reused row keeps
        // its previous name.
        if (!StringUtils.isEmpty(name)) {
            itemNameView.visibility = VISIBLE
            itemNameView.text = name
        }
    }

    private fun setItemPrice(item: CartItem) {
        // The line total is getTotalPrice times quantity, for example 25.50 and 3 give 76.50.
        val unitPrice: BigDecimal = item.getTotalPrice()
        val price: BigDecimal = unitPrice.multiply(BigDecimal(item.quantity))
        priceView.setPrice(price)
        priceView.visibility = VISIBLE
    }

    private fun setItemPriceAndOption(cartItem: CartItem) {
        val sb: StringBuilder = StringBuilder()
        var isEmpty = true

        //set price
        val cartItemPrice: CartItemPrice? = cartItem.cartItemPrice
        // For weighted items the label price is price times weight: a price of 120 and a weight of
        // 0.5 give 60. It is followed by the plainly formatted weight and the unit name in
        // parentheses, and the unit is omitted when the unit name is null.
        if (cartItemPrice != null && cartItem.isWeighted()) {
            val price: BigDecimal? = cartItemPrice.price.multiply(cartItem.weight)
            if (!StringUtils.isEmpty(cartItemPrice.name)) {
                sb.append(cartItemPrice.name)
                sb.append(" " + MoneyFormatter.formatMoneyWithSymbol(price) + " ")
            } else {
                sb.append(MoneyFormatter.formatMoneyWithSymbol(price) + " ")
            }

            sb.append("(")
            sb.append(CommonHelper.formatDecimalPlain(cartItem.weight))
            val unitName: String? = cartItem.unitName
            sb.append(if (unitName == null) "" else unitName)
            sb.append(") ")

            isEmpty = false
        } else if (cartItemPrice != null && !StringUtils.isEmpty(cartItemPrice.name)) {
            sb.append(cartItemPrice.name)
            sb.append(" " + MoneyFormatter.formatMoneyWithSymbol(cartItemPrice.price) + " ")

            isEmpty = false
        }

        //set option
        val modifierOptionList: MutableList<ModifierOption?>? = cartItem.modifierOptionList
        if (modifierOptionList == null || modifierOptionList.isEmpty()) {
            //no modifier option
        } else {
            for (option: ModifierOption? in modifierOptionList) {
                // isEmpty turns separator-adding on after the first part, so "| " goes before each
                // option except when no price label came first.
                if (isEmpty) {
                    isEmpty = false
                } else {
                    sb.append("| ")
                }
                sb.append(option!!.modSetName)
                sb.append(" - ")
                sb.append(option.modOptionName)
                sb.append(" ")
                sb.append(MoneyFormatter.formatMoneyWithSymbol(option.unitPrice))
                // The quantity suffix appears only above 1; for example, a quantity of 2 appends "
                // x2" after the option price.
                if (option.modQuantity > 1) {
                    sb.append(" x")
                    sb.append(option.modQuantity)
                }
                sb.append(" ")
            }
        }

        //set sub text view or option view
        if (StringUtils.isEmpty(sb.toString())) {
            optionView.visibility = GONE
        } else {
            optionView.text = sb.toString()
            optionView.visibility = VISIBLE
        }
    }

    private fun setItemQuantity(quantity: Int) {
        // Formats the multiplication sign with a leading space and the quantity; 3 gives " × 3".
        quantityView.text = String.format("%s %d", " \u00D7", quantity)
        quantityView.visibility = VISIBLE
    }

    fun bindCartItem(cartItem: CartItem) {
        this.setItemName(cartItem.itemName)
        this.setItemQuantity(cartItem.quantity)
        this.setDiscountIcon(cartItem)
        this.setItemPrice(cartItem)
        this.setItemPriceAndOption(cartItem)
    }
}
