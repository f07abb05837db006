/*
 * Maps numeric order payment types to display strings. Some types get a name only when isMY is
 * true, and others only when it is false; anything unmatched becomes the generic "other" label.
 * getPaymentTypeDescription folds the card-like types into one card label and sends everything
 * else to getPaymentTypeName.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;

import com.ochapos.th.R;

public class PaymentTypeHelper {

    /**
     * The checks run in order and the first match wins. The isMY conditions mean a matching id can
     * still fall through: PAY_JCB with isMY true skips its branch and returns payOther. The debit
     * flag matters only for PAY_MASTERCARD.
     */
    public static String getPaymentTypeName(Context context, boolean isMY, int type, boolean isMastercardDebit) {
        if (type == OrderPaymentType.PAY_CASH.id) {
            return context.getString(R.string.payCash);
        } else if (isMY && type == OrderPaymentType.PAY_MPOS.id) {
            return context.getString(R.string.payMpos);
        } else if (type == OrderPaymentType.PAY_VISACARD.id) {
            return context.getString(R.string.payVisa);
        } else if (type == OrderPaymentType.PAY_MASTERCARD.id) {
            if (isMastercardDebit) {
                return context.getString(R.string.payMastercardDebit);
            } else {
                return context.getString(R.string.payMastercard);
            }
        } else if (!isMY && type == OrderPaymentType.PAY_JCB.id) {
            return context.getString(R.string.payJcb);
        } else if (!isMY && type == OrderPaymentType.PAY_ATM.id) {
            return context.getString(R.string.payAtm);
        } else if (isMY && type == OrderPaymentType.PAY_BANKTRANSFER.id) {
            return context.getString(R.string.payBankTransfer);
        } else if (type == OrderPaymentType.PAY_FOODY_SETTLEMENT.id) {
            // These wallet-related types take their text from AirpayIconHelper instead of string
            // resources. The three CSB and BSC variants all share one label.
            return AirpayIconHelper.getFoodySettlementLabel(context, true);
        } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id) {
            return AirpayIconHelper.getAirpayLabel(context);
        } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
            return AirpayIconHelper.getAirpayLabel(context);
        } else if (type == OrderPaymentType.PAY_AIRPAY_BSC.id) {
            return AirpayIconHelper.getAirpayLabel(context);
        }
        return context.getString(R.string.payOther);
    }

    /**
     * PAY_AIRPAY_CSB_STATIC counts as a card type here, matching the card group in
     * getPaymentTypeDescription.
     */
    public static boolean isCardType(int type) {
        return type == OrderPaymentType.PAY_VISACARD.id || type == OrderPaymentType.PAY_MASTERCARD.id || type == OrderPaymentType.PAY_JCB.id || type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id;
    }

    public static String getPaymentTypeDescription(Context context, boolean isMY, int type) {
        if (type == OrderPaymentType.PAY_VISACARD.id
                || type == OrderPaymentType.PAY_MASTERCARD.id
                || type == OrderPaymentType.PAY_JCB.id
                || type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id
        ) {

            // With isMY true, the card label is built by formatting payCardFormat with the wallet
            // label. Otherwise a fixed card string is used, so four different type ids yield the
            // same text.
            if (isMY) {
                return String.format(
                        context.getString(R.string.payCardFormat), AirpayIconHelper.getAirpayLabel(context));
            } else {
                return context.getString(R.string.payCard);
            }
        }
        return getPaymentTypeName(context, isMY, type);
    }

    /**
     * Uses the non-debit form, so a PAY_MASTERCARD type passed this way always gets the standard
     * label.
     */
    public static String getPaymentTypeName(Context context, boolean isMY, int type) {
        return getPaymentTypeName(context, isMY, type, false);
    }


}
