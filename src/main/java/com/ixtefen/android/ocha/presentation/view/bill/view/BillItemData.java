/*
 * Holds one line of a bill list. A BillItemType tag says whether the line is a cart item, a charge
 * or total line, a separator, or an order-round header, and createAppTypeItem builds that header
 * line.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import androidx.annotation.NonNull;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ochapos.th.R;

import java.math.BigDecimal;

import app.language.AppContextProvider;
public class BillItemData {
    public enum BillItemType {
        ITEM,
        DISCOUNT,
        SURCHARGE,
        TAX,
        SERVICE_CHARGE,
        TAX_INCLUDED,
        ROUNDING,
        SEPARATOR,
        APP_TYPE
    }

    //data content
    public BillItemType type;
    public String label;
    public BigDecimal amount;
    /**
     * Both default to true, so the amount and the edit control show unless a factory turns them
     * off.
     */
    public boolean showAmount = true;
    public boolean showEdit = true;

    //if cart item
    public CartItem cartItem;
    public boolean isStaging;

    //app type data
    public int appType;

    @NonNull
    public static BillItemData createAppTypeItem(int appType, int seq) {
        BillItemData data =  new BillItemData();
        data.type = BillItemType.APP_TYPE;
        String label;
        if (appType == ApplicationType.APP_OCHA_TOC_H5.id) {
            label = AppContextProvider.getString(R.string.round_order_by_customer);
        } else {
            label = AppContextProvider.getString(R.string.round_order_by_staff);
        }

        data.label = seq + "-" + label;
        data.showEdit = false;
        data.showAmount = false;
        data.appType = appType;

        return data;
    }


}
