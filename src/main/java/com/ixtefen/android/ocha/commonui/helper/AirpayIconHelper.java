/*
 * Aliases over three resources: every name getter ends in one label string, every icon getter in
 * one drawable and every raw getter in one raw logo, so changing a resource changes all of its
 * callers at once. Texts built by id take the wallet label as their only format argument.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ochapos.th.R;

/**
 * Name, icon and logo of the e-wallet the shop takes payments through, and texts that carry its
 * name: a text given by id gets the wallet name as its format argument.
 */
public class AirpayIconHelper {

    /**
     * The label is looked up through the given context, so it follows that context's language.
     */
    public static String getWalletName(Context context) {
        return context.getString(R.string.oc_label_airpay);
    }

    public static String getEWalletName(Context context) {
        return getWalletName(context);
    }

    public static String getAirpayLabel(Context context) {
        return getWalletName(context);
    }

    public static String getLabel(Context context) {
        return getWalletName(context);
    }

    public static String getPaymentAppName(Context context) {
        return getWalletName(context);
    }

    /**
     * The food-delivery payment label; the flag is taken as the callers pass it.
     */
    public static String getFoodyLabel(Context context, boolean withSettlement) {
        return context.getString(R.string.oc_label_foody);
    }

    public static String getFoodySettlementLabel(Context context, boolean withSettlement) {
        return getFoodyLabel(context, withSettlement);
    }

    public static String getWalletString(Context context, int resId) {
        // resId must name a format string; with no placeholder the extra argument is ignored and
        // the text comes back as written.
        return context.getString(resId, getWalletName(context));
    }

    public static String getLocalizedString(Context context, int resId) {
        return getWalletString(context, resId);
    }

    public static String getString(Context context, int resId) {
        return getWalletString(context, resId);
    }

    /**
     * getIconRes, getIcon and getLogoResId all return the same drawable id.
     */
    public static int getIconRes() {
        return R.drawable.oc_ic_airpay;
    }

    public static int getIcon() {
        return R.drawable.oc_ic_airpay;
    }

    public static int getLogoResId() {
        return R.drawable.oc_ic_airpay;
    }

    public static Drawable getWalletIcon(Context context) {
        // Resolves the same drawable through the context, so the drawable is styled by that
        // context's theme.
        return ContextCompat.getDrawable(context, R.drawable.oc_ic_airpay);
    }

    public static Drawable getEWalletIcon(Context context) {
        return getWalletIcon(context);
    }

    public static Drawable getAirpayIcon(Context context) {
        return getWalletIcon(context);
    }

    /**
     * The logo as a raw image, for printing on receipts.
     */
    public static int getRawResId() {
        return R.raw.oc_airpay_logo;
    }

    public static int getIconRawResId() {
        return getRawResId();
    }
}
