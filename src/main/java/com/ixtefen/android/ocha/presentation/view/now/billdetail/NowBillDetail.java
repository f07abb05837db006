/*
 * Shows one delivery order in a fragment: its status, pickup time, notes, rider, total, items,
 * cart discounts and extra fees, plus the buttons and pop-up menus that act on it. showOrder is
 * the entry point: it resets the per-order selection state, then bindOrderInfo, addItemViews,
 * addCartDiscounts and addDeliveryDiscounts fill the views in that order. While the delivery
 * status is 1, a one-second Handler countdown runs toward the confirmation deadline, and tapping
 * an item row opens a screen that can mark the item unavailable for a time window. Accept and
 * reject then either act on the whole order or send the marked items to the presenter as an
 * out-of-stock case. The presenter reports results back through the BillDetailView callbacks,
 * which replace the stored order and refresh the status views.
 */
package com.ixtefen.android.ocha.presentation.view.now.billdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.ItemAvailability;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryData;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.ExtraFee;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderCancelReasonType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderRejectReasonType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.DateTimePickerActivity_;
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment;
import com.ixtefen.android.ocha.presentation.view.now.itemstatus.ItemStatusActivity_;
import com.ixtefen.android.ocha.presentation.view.now.rejectreason.RejectReasonsActivity_;
import com.ixtefen.android.ocha.presentation.view.now.sendnote.SendNoteActivity_;
import com.ixtefen.android.ocha.presentation.view.now.vat.NowVATActivity_;
import com.ochapos.th.R;

import app.common.Logger2;
import app.report.StringUtils;
import app.report.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the displayed order in two linked fields, ixreVex and order, and hands every action to a
 * BillDetailPresenter. initPresenter must run before onStart or showOrder, because it creates the
 * Handler those paths post to.
 */
public class NowBillDetail extends BaseFragment implements BillDetailView {
    View emptyView;
    View contentView;
    ImageView statusIcon;
    OcTextView statusText;
    OcTextView orderNumberText;
    OcTextView customerNoteText;
    OcTextView foodyNoteText;
    OcTextView riderText;
    OcTextView totalPriceText;
    View menuAnchorView;
    OcTextView primaryButtonText;
    OcTextView secondaryButtonText;
    ViewGroup itemsContainer;
    TextView timeText;
    View cancelledPanel;
    OcTextView cancelledText;
    ImageView cancelledIcon;
    OcTextView userPrinterText;
    /**
     * Built on first use and then reused, so the width measured on the first show stays fixed
     * after that.
     */
    private PopupWindow pendingMenu;
    private PopupWindow completedMenu;
    /**
     * Seconds left before the confirmation deadline. tickCountdown lowers it by one per tick, and
     * onStart and bindOrderInfo recompute it from the deadline.
     */
    private int countdownSeconds;
    private Handler handler;
    /**
     * Re-posted by tickCountdown once a second. It does nothing once the order has been cleared or
     * disabled, which also stops the chain.
     */
    private Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            if(ixreVex != null && ixreVex.enabled != false){
                tickCountdown();
            }
        }
    };
    private IxreVex ixreVex;
    private DeliveryData order;
    /**
     * Items marked unavailable, keyed by CartItem.clientId. Any entry switches accept and reject
     * into the out-of-stock path. The map is only created in showOrder, so code that reads it
     * needs an order to have been shown first.
     */
    private HashMap<String, ItemAvailability> selectedItems;
    /**
     * Pickup time picked in milliseconds, or 0 if none was picked since the last showOrder.
     * onAcceptClick sends it to the presenter in seconds.
     */
    private long selectedTimeMillis;
    private String orderNote;
    /**
     * Row that was tapped last. onItemTimeChanged reads its CartItem tag and restyles it when the
     * item screen returns.
     */
    private View selectedItemView;
    /**
     * Item rows can only be tapped while the delivery status is 1. If the item is already marked,
     * its ItemAvailability goes to the item screen so the earlier window is shown there. Both
     * paths start that screen with request code 2010.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(order != null && order.getDeliveryStatus() == 1){
                selectedItemView = v;
                CartItem cartItem = (CartItem)selectedItemView.getTag();
                ItemAvailability av = null;
                if(cartItem != null)
                {
                    av = selectedItems.get(cartItem.clientId);
                }
                if(av != null)
                {
                    ItemStatusActivity_.createBuilder(NowBillDetail.this).setItemAvailability(av).setCartItem(cartItem).startForResult(2010);
                } else {
                    ItemStatusActivity_.createBuilder(NowBillDetail.this).setCartItem(cartItem).startForResult(2010);
                }

            }
        }
    };

    /**
     * Adds one row per extra fee with a positive value, after the item and discount rows already
     * in itemsContainer. Zero and negative fees are skipped. A fee with object type 2 is shown
     * negated, so a value of 20 reads as minus 20 in the money format, and any other type shows as
     * stored.
     */
    private void addDeliveryDiscounts(IxreVex ixreVex) {
        if(ixreVex.getIxreVexData() != null)
        {
            List<ExtraFee> targetExtraFees = ixreVex.getIxreVexData().getExtraFees();
            if (targetExtraFees != null && !targetExtraFees.isEmpty()) {
                for (ExtraFee fee : targetExtraFees) {
                    if (fee.getValue().compareTo(BigDecimal.ZERO) <= 0) {
                        continue;
                    }
                    View billItemView = getLayoutInflater().inflate(R.layout.oc_view_now_bill_discount, itemsContainer, false);

                    TextView nameText = (TextView) billItemView.findViewById(R.id.oc_now_bill_item_name);
                    // The English text is used only when the app language is exactly "en". Every
                    // other language gets the default text.
                    if(OchaApp.getInstance().getLanguage().equals("en"))
                    {
                        nameText.setText(fee.getTextEn());
                    }else
                    {
                        nameText.setText(fee.getText());
                    }
                    TextView priceText = (TextView) billItemView.findViewById(R.id.oc_bill_now_item_value);
                    if (fee.getObjectType() == 2) {
                        priceText.setText(MoneyFormatter.formatMoneyWithSymbol(fee.getValue().negate()));
                    } else {
                        priceText.setText(MoneyFormatter.formatMoneyWithSymbol(fee.getValue()));
                    }
                    itemsContainer.addView(billItemView);
                }
            }
        }
    }

    /**
     * Rebuilds itemsContainer from scratch, one row per enabled cart item, so this must run before
     * the discount and fee rows are appended. Each row is tagged with its CartItem and shares
     * itemClickListener.
     */
    private void addItemViews(IxreVex ixreVex) {
        itemsContainer.removeAllViews();
        List<CartItem> cartItems = ixreVex.cartData.getItems();
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item : cartItems) {
                if(item.enabled == false){
                    continue;
                }
                View billItemView = getLayoutInflater().inflate(R.layout.oc_view_now_bill_item, itemsContainer, false);
                TextView itemNameText = (OcTextView) billItemView.findViewById(R.id.oc_text_bill_item_title_quantity);
                OcPriceTextView itemPriceText = (OcPriceTextView) billItemView.findViewById(R.id.oc_text_bill_item_price);
                OcTextView itemPriceNameText = (OcTextView) billItemView.findViewById(R.id.oc_text_bill_item_price_name);
                OcTextView itemWeightText = (OcTextView) billItemView.findViewById(R.id.oc_text_bill_item_weight);
                OcTextView itemModifierText = (OcTextView) billItemView.findViewById(R.id.oc_text_bill_item_modifier);
                OcTextView itemNoteText = (OcTextView) billItemView.findViewById(R.id.oc_text_bill_item_note);
                ImageView itemSetAvailableIcon = (ImageView) billItemView.findViewById(R.id.oc_icon_bill_item_set_available);
                RelativeLayout.LayoutParams itemPricelLayoutParams = (RelativeLayout.LayoutParams) itemPriceText.getLayoutParams();
                // While the status is 1, the availability icon shows and the price is moved to sit
                // just before it. Otherwise the icon is removed and the price is pinned to the end
                // of the row.
                if(order != null && order.getDeliveryStatus() == 1)
                {
                    itemSetAvailableIcon.setVisibility(View.VISIBLE);
                    itemPricelLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    itemPricelLayoutParams.addRule(RelativeLayout.START_OF, R.id.oc_icon_bill_item_set_available);
                    itemPriceText.setLayoutParams(itemPricelLayoutParams);

                }else {
                    itemSetAvailableIcon.setVisibility(View.GONE);
                    itemPricelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    itemPriceText.setLayoutParams(itemPricelLayoutParams);
                }

                // item name
                String itemName = StringUtils.isEmpty(item.itemName) ? this.getString(R.string.oc_label_custom_amount) : item.itemName;
                // Quantities above one get a "×" suffix. For quantity 3 the suffix " × 3" is 4
                // characters long, the bold span covers indexes 0 to 2, and the digit itself stays
                // regular.
                SpannableStringBuilder itemTotalString = new SpannableStringBuilder(itemName);
                if (item.quantity > 1) {
                    String qtyString = String.format(Locale.ENGLISH, "%s %d", " \u00d7", item.quantity);
                    SpannableStringBuilder qtyBuilder = new SpannableStringBuilder(qtyString);
                    qtyBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, qtyString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemTotalString.append(qtyBuilder);
                }
                itemNameText.setText(itemTotalString);

                // Weighted items show the label, the plain decimal weight and the unit, with an
                // empty unit when the unit name is null. A weight of exactly zero is coloured
                // orange, and any other weight uses the normal dark text colour.
                if (item.isWeighted()) {
                    itemWeightText.setText(String.format("%s %s %s",
                            getContext().getString(R.string.oc_label_weight),
                            CommonHelper.formatDecimalPlain(item.weight),
                            item.unitName != null ? item.unitName : ""));
                    if((BigDecimal.ZERO).compareTo(item.weight) == 0)
                    {
                        itemWeightText.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_color_orange));
                    }else
                    {
                        itemWeightText.setTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_dark_70));

                    }
                    itemWeightText.setVisibility(View.VISIBLE);
                } else {
                    itemWeightText.setVisibility(View.GONE);
                }

                // Starts at zero and receives the item's total price below. It is a price, not a
                // count.
                BigDecimal quantity = BigDecimal.ZERO;

                boolean hasModifier = false;
                // modifier
                List<ModifierOption> modifierList = item.getEnabledModifierOptions();
                // One line per enabled modifier option as "set - option price", with " xN" added
                // only when the option quantity is above one. For example, a quantity of 2 adds "
                // x2" to that line.
                if (modifierList != null && !modifierList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (ModifierOption option : modifierList) {
                        if (builder.length() > 0) {
                            builder.append("\n");
                        }
                        builder.append(option.modSetName);
                        builder.append(" - ");
                        builder.append(option.modOptionName);
                        builder.append(" ");
                        builder.append(MoneyFormatter.formatMoneyWithSymbol(option.unitPrice));
                        if (option.modQuantity > 1) {
                            builder.append(" x");
                            builder.append(option.modQuantity);
                        }
                    }
                    itemModifierText.setText(builder.toString());
                    itemModifierText.setVisibility(View.VISIBLE);
                    hasModifier = true;
                } else {
                    itemModifierText.setText("");
                    itemModifierText.setVisibility(View.GONE);
                }

                // Price
                CartItemPrice price = item.cartItemPrice;

                if (price != null) {
                    // A blank price name hides the field. When modifiers are listed, the price
                    // name also shows the base price, so the modifier prices and the base can be
                    // told apart.
                    if(TextUtils.isEmpty(price.name))
                    {
                        itemPriceNameText.setVisibility(View.GONE);
                        itemPriceNameText.setText("");
                    }else
                    {
                        itemPriceNameText.setText(item.cartItemPrice.name);
                        if(hasModifier)
                        {
                            itemPriceNameText.append(" " + MoneyFormatter.formatMoneyWithSymbol(item.cartItemPrice.price));
                        }
                        itemPriceNameText.setVisibility(View.VISIBLE);
                    }

                    // price
                    quantity = quantity.add(item.getTotalPrice());
                    // Row price = item total price × item quantity. A total of 45 with quantity 2
                    // shows 90. With no cartItemPrice, the price view is left as inflated.
                    BigDecimal totalPrice = quantity.multiply(new BigDecimal(item.quantity));
                    itemPriceText.setPrice(totalPrice);
                }

                // note
                String note = item.note;
                // Notes made only of whitespace are treated as empty and hidden.
                if (note != null && !StringUtils.isEmpty(note.trim())) {
                    itemNoteText.setVisibility(View.VISIBLE);
                    itemNoteText.setText(item.note);
                } else {
                    itemNoteText.setVisibility(View.GONE);
                }


                billItemView.setTag(item);
                billItemView.setOnClickListener(itemClickListener);
                itemsContainer.addView(billItemView);
            }
        }
    }

    /**
     * Fills the header and footer from the order and restarts the countdown. The order field is
     * cleared first and then taken from the order data, so with no delivery data the status, time,
     * notes and rider views keep whatever they showed before.
     */
    private void bindOrderInfo(IxreVex ixreVex) {
        if(ixreVex.enabled != false){
            cancelledPanel.setVisibility(View.GONE);
        }else {
            cancelledPanel.setVisibility(View.VISIBLE);
            cancelledText.setText(CommonHelper.getPaymentStatusLabel(getContext(), ixreVex.getPosition()));
            if (ixreVex.getPosition() == 3 || ixreVex.getPosition() == 7) {
                cancelledIcon.setImageResource(R.drawable.oc_foody_cart_confirmed);
            }else if (ixreVex.getPosition() == 5 || ixreVex.getPosition() == 6) {
                cancelledIcon.setImageResource(R.drawable.oc_foody_cart_rejected_cancelled);
            }
            else if (ixreVex.getPosition() == 8) {
                cancelledIcon.setImageResource(R.drawable.oc_foody_cart_picked);
            }
            else
            {
                cancelledIcon.setImageResource(android.R.color.transparent);
            }
        }
        this.order = null;
        if(ixreVex.getIxreVexData() != null)
        {
            this.order = ixreVex.getIxreVexData().getDeliveryData();
        }
        // Hidden first, and shown again below only for orders whose delivery status is not 1.
        userPrinterText.setVisibility(View.GONE);
        if(this.order != null)
        {
            updateStatusView();
            timeText.setText(DialogHelper2.timeFormat.format(order.getPickupTimeMillis()));
            if(StringUtils.isEmpty(order.getCustomerNote()))
            {
                customerNoteText.setVisibility(View.GONE);
            }else
            {
                customerNoteText.setVisibility(View.VISIBLE);
                customerNoteText.setText(String.format("%s %s", getString(R.string.oc_customer_note), order.getCustomerNote()));
            }
            if(StringUtils.isEmpty(order.getProviderNote()))
            {
                foodyNoteText.setVisibility(View.GONE);
            }else
            {
                foodyNoteText.setVisibility(View.VISIBLE);
                foodyNoteText.setText(String.format("%s %s", getString(R.string.oc_foody_note), order.getProviderNote()));
            }

            String riderNameText = "";
            if(StringUtils.isEmpty(order.getShipperName()))
            {
                riderNameText = getString(R.string.oc_label_no_rider_assigned);
            }else
            {
                // The rider name "Delivery by merchant", after trimming, is swapped for the
                // localized label. The contact number is appended after a space, so a missing
                // number leaves a trailing space.
                riderNameText =  (order.getShipperName().trim().equals("Delivery by merchant") ? getString(R.string.oc_label_delivery_by_merchant) : order.getShipperName()) + " " + (StringUtils.isEmpty(order.getShipperContactNumber()) ? "" : order.getShipperContactNumber());
            }
            riderText.setText(riderNameText);
            if(!StringUtils.isEmpty(order.getShipperName())) {
                riderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_ele_ic_cater_rider, 0, 2131230928, 0);
            }else
            {
                riderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oc_ele_ic_cater_rider, 0, 0, 0);
            }

            totalPriceText.setText(MoneyFormatter.formatMoneyWithSymbol(ixreVex.totalPrice));
            // With extra data present, the text is "#", the reference code, four spaces and then
            // the customer name. Otherwise it is the customer name alone.
            String orderNumber = (ixreVex.getIxreVexData().getExtraFoodyData() != null ? "#" + ixreVex.getIxreVexData().getDeliveryData().getProviderReferenceCode() + "    " : "") + order.getCustomerName();
            orderNumberText.setText(orderNumber);

            //Countdown counter
            handler.removeCallbacks(countdownTicker);
            long now = TimeUtils.currentTimeSeconds();
            // Both values are in seconds. A deadline 60 seconds away gives 60, and the
            // tickCountdown call just below lowers it to 59 right away and posts the next tick.
            countdownSeconds = (int)(order.getConfirmationDeadline() - now);
            tickCountdown();
            if(order.getDeliveryStatus() != 1){
                userPrinterText.setVisibility(View.VISIBLE);
                userPrinterText.setText(getString(R.string.oc_label_user));
                userPrinterText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.oc_cart_ic_user_printer, 0, 0);
            }
        }
    }

    /**
     * Maps only the first reject reason to a cancel reason. Restaurant closed becomes the
     * shop-closed cancel, wrong menu becomes out of stock, and any other reason returns null. A
     * null or empty result also returns null, and the caller then sends nothing.
     */
    private OutOfStockResult buildCancelReason(CartValidationResult cartValidationResult) {

        if (cartValidationResult == null || cartValidationResult.rejectReasons == null
                || !(cartValidationResult.rejectReasons.size() > 0)) {
            return null;
        }

        int rejectReason = cartValidationResult.rejectReasons.get(0);

        int cancelReasonType = 0;
        if (rejectReason == FoodyOrderRejectReasonType.REJECT_REASON_TYPE_RESTAURANT_CLOSED.id) {
            cancelReasonType = FoodyOrderCancelReasonType.CANCEL_REASON_SHOP_RESTAURANT_CLOSED.id;
        } else if (rejectReason == FoodyOrderRejectReasonType.REJECT_REASON_TYPE_WRONG_MENU.id) {
            cancelReasonType = FoodyOrderCancelReasonType.CANCEL_REASON_OUT_OF_STOCK.id;
        }
        // 0 marks "no mapping", so it relies on neither mapped cancel id being 0.
        if(cancelReasonType == 0)
        {
            return null;
        }
        OutOfStockResult outOfStockResult = new OutOfStockResult();
        outOfStockResult.outOfStockItems = cartValidationResult.outOfStockItems;
        outOfStockResult.outOfStockModOpts = cartValidationResult.outOfStockModOpts;
        outOfStockResult.cancelReasonId = cancelReasonType;
        return outOfStockResult;
    }

    /**
     * Sums every enabled cart discount into one negated "Discounts" row. Two discounts of 10 and 5
     * show as minus 15. No row is added when none are enabled.
     */
    private void addCartDiscounts(IxreVex ixreVex) {
        if(ixreVex.getIxreVexData() != null)
        {
            List<CartDiscount> targetDiscounts = ixreVex.getIxreVexData().getDiscounts();
            if (targetDiscounts != null && !targetDiscounts.isEmpty()) {
                List<CartDiscount> discounts = new ArrayList<>();
                for (CartDiscount discount : targetDiscounts) {
                    if (discount.enabled) {
                        discounts.add(discount);
                    }
                }
                if (!discounts.isEmpty()) {
                    View billItemView = getLayoutInflater().inflate(R.layout.oc_view_now_bill_discount, itemsContainer, false);

                    TextView titleText = (TextView) billItemView.findViewById(R.id.oc_now_bill_item_name);
                    titleText.setText(R.string.oc_label_discounts);
                    BigDecimal sumDiscount = BigDecimal.ZERO;
                    for (CartDiscount discount : discounts) {
                        sumDiscount = sumDiscount.add(discount.discountedValue);
                    }
                    TextView discountText = (TextView) billItemView.findViewById(R.id.oc_bill_now_item_value);
                    discountText.setText(MoneyFormatter.formatMoneyWithSymbol(sumDiscount.negate()));
                    itemsContainer.addView(billItemView);
                }
            }
        }

    }

    /**
     * The menu is built and wired once and reused. Only the visibility of the section tied to
     * status 1 is updated on each show, so it tracks the current order. Before that check, order
     * must be non-null, which showOrderMenu ensures.
     */
    private void showPendingMenu() {
        if(pendingMenu == null)
        {
            View menuContainer = LayoutInflater.from(getContext()).inflate(R.layout.oc_view_bill_detail_menu, null);
            TextView phoneNumberView = (TextView) menuContainer.findViewById(R.id.now_bill_call_foody_cs);
            phoneNumberView.setText(String.format(getString(R.string.oc_label_call_foody_customer_service), "02 555 0100."));
            // Popup width = fragment view width − now margin − minor margin, so the fragment view
            // must be laid out when this first runs.
            int width = getView().getWidth() - getResources().getDimensionPixelOffset(R.dimen.oc_now_margin) - getResources().getDimensionPixelOffset(R.dimen.oc_minor_margin);
            pendingMenu = new PopupWindow(menuContainer, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            pendingMenu.setFocusable(true);
            pendingMenu.setOutsideTouchable(true);
            pendingMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DialogHelper2.setImmersiveMode(pendingMenu.getContentView());

            menuContainer.findViewById(R.id.now_bill_user_printer).setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View v) {
                    // The bill receipt prints with mode 1 only after the Bluetooth scan permission
                    // request succeeds. The menu is dismissed straight away and does not wait for
                    // the result.
                    PermissionUtils.requestBluetoothScan(getActivity(), () -> {
                        presenter.printReceipt(ixreVex, 1);
                        return null;
                    }, null);
                    pendingMenu.dismiss();
                }
            });
        }
        View menuView = pendingMenu.getContentView();
        if(order.getDeliveryStatus() == 1)
        {
            menuView.findViewById(R.id.oc_now_bill_detail_pending_menu).setVisibility(View.VISIBLE);
        }else
        {
            menuView.findViewById(R.id.oc_now_bill_detail_pending_menu).setVisibility(View.GONE);
        }
        pendingMenu.showAsDropDown(menuAnchorView, getResources().getDimensionPixelOffset(R.dimen.oc_now_margin), 0);

    }


    /**
     * Shown from showOrderMenu only when the delivery status is 3. It is built once with three
     * actions: view the merchant note read-only, open the VAT screen, and print through
     * executePrint after the Bluetooth permission request.
     */
    private void showCompletedMenu() {
        if(completedMenu == null)
        {
            View menuContainer = LayoutInflater.from(getContext()).inflate(R.layout.oc_view_bill_detail_completed_menu, null);
            TextView phoneNumberView = (TextView) menuContainer.findViewById(R.id.now_bill_call_foody_cs_2);
            phoneNumberView.setText(String.format(getString(R.string.oc_label_call_foody_customer_service), "02 555 0100."));
            int width = getView().getWidth() - getResources().getDimensionPixelOffset(R.dimen.oc_now_margin) - getResources().getDimensionPixelOffset(R.dimen.oc_minor_margin);
            completedMenu = new PopupWindow(menuContainer, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            completedMenu.setFocusable(true);
            completedMenu.setOutsideTouchable(true);
            completedMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogHelper2.setImmersiveMode(completedMenu.getContentView());

            menuContainer.findViewById(R.id.now_bill_merchant_note).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendNoteActivity_.builderForFragment(NowBillDetail.this).setOldNote(order.getNote()).setEditable(false).start();
                    completedMenu.dismiss();
                }
            });
            menuContainer.findViewById(R.id.now_bill_print_vat_invoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NowVATActivity_.createBuilder(NowBillDetail.this).start();
                    completedMenu.dismiss();
                }
            });
            menuContainer.findViewById(R.id.now_bill_send_to_kitchen).setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View v) {
                    PermissionUtils.requestBluetoothScan(getActivity(), () -> {
                        presenter.executePrint(getActivity(), ixreVex);
                        return null;
                    }, null);
                    completedMenu.dismiss();
                }
            });

        }
        completedMenu.showAsDropDown(menuAnchorView, getResources().getDimensionPixelOffset(R.dimen.oc_now_margin), 0);
    }

    //region Business logic
    private void updateStatusView() {
        // The icon, buttons and time-row drawable follow ixreVex.getDisplayStatus(), not the
        // delivery status on order. Status values with no case leave the buttons and icon as they
        // were.
        if(ixreVex != null)
        {
            int status = ixreVex.getDisplayStatus();
            statusText.setText(CommonHelper.getPaymentMethodLabel(getContext(), status));
            if(status == 1)
            {
                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230928, 0);
            }else
            {
                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            switch (status) {
                case 1: {
                    secondaryButtonText.setVisibility(View.VISIBLE);
                    primaryButtonText.setVisibility(View.VISIBLE);
                    secondaryButtonText.setText(R.string.oc_label_reject);
                    // The label embeds the current countdown, for example "59s" followed by the
                    // accept text. tickCountdown then keeps it current.
                    primaryButtonText.setText(String.format(Locale.getDefault(), "%ds %s", countdownSeconds, getString(R.string.oc_label_accept)));
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_pending);
                    break;
                }
                case 2: {
                    secondaryButtonText.setVisibility(View.GONE);
                    primaryButtonText.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_comfirming);
                    break;
                }
                case 4: {
                    secondaryButtonText.setVisibility(View.GONE);
                    primaryButtonText.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_timeout);
                    break;
                }
                case 5: {
                    secondaryButtonText.setVisibility(View.GONE);
                    primaryButtonText.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_canceled);
                    break;
                }
                case 6: {
                    secondaryButtonText.setVisibility(View.GONE);
                    primaryButtonText.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_canceled);
                    break;
                }
                // Statuses 3 and 7 offer cancel only when the order is cancellable. refreshView
                // then decides whether the primary button opens the cash drawer or is hidden.
                case 3: {
                    if(ixreVex.isCancellable())
                    {
                        secondaryButtonText.setText(R.string.oc_label_cancel_order);
                        secondaryButtonText.setVisibility(View.VISIBLE);
                    }else
                    {
                        secondaryButtonText.setVisibility(View.GONE);
                    }
                    refreshView();
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_confirmed);
                    break;
                }
                case 8: {
                    secondaryButtonText.setVisibility(View.GONE);
                    refreshView();
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_confirmed);
                    break;
                }
                case 7: {
                    if(ixreVex.isCancellable())
                    {
                        secondaryButtonText.setText(R.string.oc_label_cancel_order);
                        secondaryButtonText.setVisibility(View.VISIBLE);
                    }else
                    {
                        secondaryButtonText.setVisibility(View.GONE);
                    }
                    refreshView();
                    statusIcon.setImageResource(R.drawable.ele_ic_cart_confirmed);
                    break;
                }
            }

        }
    }

    /**
     * Replaces both order fields from a presenter result and redraws only the status views. The
     * item rows and totals are not rebuilt.
     */
    private void setOrder(IxreVex changedCart) {
        ixreVex = changedCart;
        order = changedCart.getIxreVexData().getDeliveryData();
        updateStatusView();
    }


    /**
     * Runs only while the order's delivery status is 1. Each call lowers the counter by one and
     * posts the next tick. When a call brings it to zero or below, the status is set to 4 locally
     * and the views are refreshed with no further tick posted, so starting from 1 the next call
     * ends the countdown.
     */
    private void tickCountdown() {
        if(order == null || order.getDeliveryStatus() != 1)
        {
            return;
        }
        countdownSeconds--;
        if(countdownSeconds > 0)
        {
            handler.postDelayed(countdownTicker, 1000);
            // While any item is marked, the primary button reads "update", and refreshing the
            // timer text here would overwrite that.
            if(selectedItems.values().isEmpty()) // don't update the timer when there is any one selected item.
            {
                primaryButtonText.setText(String.format(Locale.getDefault(), "%ds %s", countdownSeconds, getString(R.string.oc_label_accept)));
            }

        }else
        {
            order.setDeliveryStatus(4);
            updateStatusView();
        }
    }
    //endregion

    //region presenter

    private BillDetailPresenter presenter;

    /**
     * With cash payment to confirm, the primary button becomes "open cash drawer". Otherwise it is
     * hidden unless the delivery status is 1, so the accept button stays for orders still awaiting
     * confirmation.
     */
    @Override
    public void refreshView() {
        if (presenter.canConfirmCashPayment(ixreVex)) {
            primaryButtonText.setVisibility(View.VISIBLE);
            primaryButtonText.setText(R.string.oc_label_open_cash_drawer);
        } else if (ixreVex != null) {
            if(ixreVex.getDeliveryStatus() != 1)
            {
                primaryButtonText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the printed order and hides the primary button, without redrawing the other views.
     */
    @Override
    public void onBillPrinted(IxreVex ixreVex) {
        this.ixreVex = ixreVex;
        this.order = ixreVex.getIxreVexData().getDeliveryData();
        primaryButtonText.setVisibility(View.GONE);
    }

    /**
     * Everything is created only when the host component exists. The presenter is injected before
     * it subscribes, and the Handler is created in the same place, so without a host component
     * onStart has no Handler to post to.
     */
    void initPresenter()
    {
        if (OchaApp.getInstance().getHostComponent() != null) {
            presenter = new BillDetailPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
            handler = new Handler();
            presenter.subscribeToUpdates();
        }
    }

    /**
     * Nothing happens until an order has been bound. Status 3 opens the completed menu, and every
     * other status opens the pending menu.
     */
    void showOrderMenu() {
        if(order != null)
        {
            if(order.getDeliveryStatus() == 3)
            {
                showCompletedMenu();
            }else
            {
                showPendingMenu();
            }
        }
    }

    /**
     * A picked time is stored in milliseconds and shown in the time field. A cancelled picker
     * leaves both unchanged.
     */
    void onTimeSelected(int which, long time) {
        if(which == Activity.RESULT_OK)
        {
            timeText.setText(DialogHelper2.timeFormat.format(time));
            selectedTimeMillis = time;
        }
    }

    /**
     * Handles the item screen's result for the row in selectedItemView. Unselecting removes the
     * item from the map. Selecting adds an entry or updates the existing one, with the window
     * converted from milliseconds to seconds, so 90000 ms is stored as 90.
     */
    void onItemTimeChanged(int which, boolean selected, long startTime, long endTime) {
        if(which == Activity.RESULT_OK)
        {
            CartItem cartItem = (CartItem)selectedItemView.getTag();
            if(cartItem == null)
            {
                return;
            }
            if(!selected)
            {
                selectedItems.remove(cartItem.clientId);
            } else
            {
                ItemAvailability availability = selectedItems.get(cartItem.clientId);
                if(availability == null)
                {
                    availability = new ItemAvailability();
                    availability.cartItem = cartItem;
                    selectedItems.put(cartItem.clientId, availability);

                }
                availability.startTime = startTime/1000;
                availability.endTime = endTime/1000;
            }
            // An empty map restores the reject button. Any marked item hides it and turns the
            // primary button into "update", and tickCountdown keeps that text until the map is
            // empty again.
            if(selectedItems.values().isEmpty())
            {
                secondaryButtonText.setVisibility(View.VISIBLE);
                secondaryButtonText.setText(R.string.oc_label_reject);
            }else
            {
                secondaryButtonText.setVisibility(View.GONE);
                primaryButtonText.setText(R.string.oc_button_update);
            }
            TextView itemNameText = (OcTextView) selectedItemView.findViewById(R.id.oc_text_bill_item_title_quantity);
            TextView itemPriceText = (OcPriceTextView) selectedItemView.findViewById(R.id.oc_text_bill_item_price);
            TextView itemPriceNameText = (OcTextView) selectedItemView.findViewById(R.id.oc_text_bill_item_price_name);
            TextView itemWeightText = (OcTextView) selectedItemView.findViewById(R.id.oc_text_bill_item_weight);
            TextView itemModifierText = (OcTextView) selectedItemView.findViewById(R.id.oc_text_bill_item_modifier);
            ImageView itemSetAvailableIcon = (ImageView) selectedItemView.findViewById(R.id.oc_icon_bill_item_set_available);

            // Marked rows are struck through by OR-ing the strike flag into each text view's paint
            // flags, and their icon is dimmed to 30 % opacity. Unmarking clears only that bit with
            // AND NOT, so other paint flags survive.
            if(selected)
            {
                itemNameText.setPaintFlags(itemNameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemPriceText.setPaintFlags(itemPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemPriceNameText.setPaintFlags(itemPriceNameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemWeightText.setPaintFlags(itemWeightText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemModifierText.setPaintFlags(itemModifierText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemSetAvailableIcon.setAlpha(0.3f);
            }else
            {
                itemNameText.setPaintFlags(itemNameText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                itemPriceText.setPaintFlags(itemPriceText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                itemPriceNameText.setPaintFlags(itemPriceNameText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                itemWeightText.setPaintFlags(itemWeightText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                itemModifierText.setPaintFlags(itemModifierText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                itemSetAvailableIcon.setAlpha(1f);
            }
        }
    }

    /**
     * A cancellable order asks for confirmation first. It then opens the reasons screen with two
     * reasons and request code 22, or it hands the marked items to the out-of-stock path. A
     * non-cancellable order acts only while the status is 1, and there it opens the reasons screen
     * without a reason list.
     */
    void onRejectClick() {
        if(ixreVex.isCancellable())
        {
            DialogHelper2.showColoredConfirmDialog(getContext(), R.string.oc_label_cancel_order_confirm, R.string.oc_button_yes, R.string.oc_button_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedItems.values().isEmpty())
                    {
                        RejectReasonsActivity_.createBuilder(NowBillDetail.this).setIxreVexPack(ixreVex.cartData).setReasonList(new int[]{ R.string.oc_label_out_of_stock, R.string.oc_label_shop_is_closed }).setTitleText(getString(R.string.oc_label_cancel_reasons)).startForResult(22);
                    }else
                    {
                        // from unavailable item
                        presenter.handleOutOfStock(ixreVex, new ArrayList<ItemAvailability>(selectedItems.values()));
                    }

                }
            }, null);
        }else
        {
            if(order != null && order.getDeliveryStatus() == 1) {
                if(selectedItems.values().isEmpty()){ // from entire order
                    RejectReasonsActivity_.createBuilder(NowBillDetail.this).setIxreVexPack(ixreVex.cartData).startForResult(22);
                }else
                {
                    // from unavailable item
                    presenter.handleOutOfStock(ixreVex, new ArrayList<ItemAvailability>(selectedItems.values()));
                }

            }
        }
    }

    /**
     * The note goes both onto the order and into orderNote, which onAcceptClick sends with the
     * confirmation.
     */
    void onNoteEntered(int which, String note) {
        if(which == Activity.RESULT_OK)
        {
            order.setNote(note);
            orderNote = note;
        }
    }

    /**
     * Only offered while the status is 1. The picker starts at the time shown in timeText when
     * that parses as "H:mm", or at the current time otherwise, and allows up to 24 hours later.
     * For "14:30" the range runs from 14:30 today to 14:30 tomorrow.
     */
    void showTimePicker() {
        if(order != null && order.getDeliveryStatus() == 1)
        {
            String currentTime = timeText.getText().toString();
            // set a default date
            Calendar cal = Calendar.getInstance();
            int hour = -1;
            int minute = -1;
            // If parsing fails, the calendar keeps the current time. hour and minute stay -1
            // unless the hour parsed before the failure.
            try {
                if(!StringUtils.isEmpty(currentTime))
                {
                    String hourMinute[] = currentTime.split(":");
                    hour = Integer.valueOf(hourMinute[0]);
                    minute = Integer.valueOf(hourMinute[1]);
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                }
            } catch (Exception ex) {
                Logger2.e(ex);
            }

            long minTime = cal.getTimeInMillis();
            cal.add(Calendar.HOUR_OF_DAY, 24);
            long maxTime = cal.getTimeInMillis();
            DateTimePickerActivity_.createBuilderForFragment(NowBillDetail.this).setHideDate(true).setHourOfDay(hour).setMinutes(minute).setMinTime(minTime).setMaxTime(maxTime).startForResult(2009);
        }

    }

    /**
     * With the status at 1, an order with no marked items is confirmed with the picked time in
     * seconds, which is 0 if none was picked, and the note. Any marked item sends the order down
     * the out-of-stock path instead. For other statuses, the primary button confirms payment
     * through handlePrintSuccess only when cash payment can be confirmed.
     */
    void onAcceptClick() {
        if(order != null)
        {
            if(order.getDeliveryStatus() == 1) {
                // if the item available
                if(selectedItems.values().isEmpty()){
                    presenter.confirmBill(this.getActivity(), ixreVex, selectedTimeMillis / 1000l, orderNote);
                } else{
                    presenter.handleOutOfStock(ixreVex, new ArrayList<ItemAvailability>(selectedItems.values()));
                }
            } else
            {
                if(ixreVex != null && presenter.canConfirmCashPayment(ixreVex))
                {
                    presenter.handlePrintSuccess(ixreVex);
                }
            }
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.presenter != null) {
            presenter.unsubscribe2();
        }
    }

    /**
     * The seconds are recomputed from the deadline, so time spent stopped is taken off. If no
     * order is bound yet, the tick is still posted, and tickCountdown ignores it while order is
     * null.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(order != null)
        {
            countdownSeconds = (int)(order.getConfirmationDeadline() - TimeUtils.currentTimeSeconds());
        }
        handler.postDelayed(countdownTicker, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing every callback stops the countdown while the fragment is not visible. onStart
        // restarts it and recomputes the seconds value from the deadline, so time spent stopped
        // is counted.
        handler.removeCallbacksAndMessages(null);
    }

    void onEmptyAction() {
        // can further handle the empty action
    }

    /**
     * Ignores cancelled results, null results and disabled orders. A cancellable order is
     * cancelled only when buildCancelReason maps the first reason. Any other order is rejected
     * with the raw result.
     */
    void onCancelReasonPicked(int which,  CartValidationResult cancelResult) {
        if(which == Activity.RESULT_OK && cancelResult != null)
        {
            if(ixreVex.enabled == false){
                return;
            }
            if(ixreVex.isCancellable())
            {
                OutOfStockResult outOfStockResult = buildCancelReason(cancelResult);
                if(outOfStockResult != null)
                {
                    presenter.cancelBill(ixreVex, outOfStockResult);
                }
            }else
            {
                presenter.rejectBill(ixreVex, cancelResult);
            }
        }
    }

    /**
     * Drops updates that arrive when the fragment is not attached or has no view. Each new order
     * clears the marked items, the picked time and the note before the views are bound, and the
     * binding order matters because addItemViews clears the container the discount rows are added
     * to.
     */
    public void showOrder(IxreVex order)
    {
        if(!isAdded() || getView() == null)
        {
            return;
        }
        this.ixreVex = order;
        this.emptyView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        selectedItems = new HashMap<>();
        selectedTimeMillis = 0;
        orderNote = "";

        this.bindOrderInfo(order);
        this.addItemViews(order);
        this.addCartDiscounts(order);
        addDeliveryDiscounts(order);
    }

    /**
     * Returns to the empty state. The rows in itemsContainer and the running countdown are left as
     * they are.
     */
    public void hideOrder()
    {
        this.emptyView.setVisibility(View.VISIBLE);
        userPrinterText.setVisibility(View.GONE);
        this.contentView.setVisibility(View.GONE);
        secondaryButtonText.setVisibility(View.GONE);
        primaryButtonText.setVisibility(View.GONE);
    }

    /**
     * Returns Void so it can be passed as the callback to the Bluetooth permission request. It
     * prints with mode 0, while printBillReceipt uses mode 1.
     */
    private Void printKitchenTicket() {
        presenter.printReceipt(ixreVex, 0);
        return null;
    }

    private Void printBillReceipt() {
        presenter.printReceipt(ixreVex, 1);
        return null;
    }
    //endregion

    @SuppressLint("MissingPermission")
    void sendToKitchenWithPermission() {
        // Printing happens only through the permission callback, after the Bluetooth scan
        // permission request succeeds.
        PermissionUtils.requestBluetoothScan(getActivity(), this::printKitchenTicket, null);
    }

    @SuppressLint("MissingPermission")
    void printBillWithPermission() {
        PermissionUtils.requestBluetoothScan(getActivity(), this::printBillReceipt, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillConfirmed(IxreVex ixreVex) {
        setOrder(ixreVex); // reset the order;
    }

    @Override
    public void onBillUpdated(IxreVex ixreVex) {
        setOrder(ixreVex);
    }

    /**
     * Tells the user the order has changed and offers a refresh button. Tapping it requests the
     * Bluetooth scan permission and then asks the presenter to print the bill for the given order
     * id.
     */
    @Override
    public void onOutOfStockError(int orderId) {

        DialogHelper2.showTitledMessageDialog(getContext(), null, getString(R.string.oc_label_delivery_order_detail_has_been_changed),
                R.string.oc_label_refresh, R.color.oc_now_color, 0, 0, new View.OnClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(View v) {
                        PermissionUtils.requestBluetoothScan(getActivity(), () -> {
                            presenter.printBill(getActivity(), ixreVex, orderId);
                            return null;
                        }, null);
                    }
                }, null);
    }
}
