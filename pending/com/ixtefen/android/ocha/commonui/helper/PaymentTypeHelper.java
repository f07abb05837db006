package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;

import res.StringIds;

public class PaymentTypeHelper {

    public static String getPaymentTypeName(Context context, boolean isMY, int type, boolean isMastercardDebit) {
        if (type == OrderPaymentType.PAY_CASH.id) {
            return context.getString(StringIds.payCash);
        } else if (isMY && type == OrderPaymentType.PAY_MPOS.id) {
            return context.getString(StringIds.payMpos);
        } else if (type == OrderPaymentType.PAY_VISACARD.id) {
            return context.getString(StringIds.payVisa);
        } else if (type == OrderPaymentType.PAY_MASTERCARD.id) {
            if (isMastercardDebit) {
                return context.getString(StringIds.payMastercardDebit);
            } else {
                return context.getString(StringIds.payMastercard);
            }
        } else if (!isMY && type == OrderPaymentType.PAY_JCB.id) {
            return context.getString(StringIds.payJcb);
        } else if (!isMY && type == OrderPaymentType.PAY_ATM.id) {
            return context.getString(StringIds.payAtm);
        } else if (isMY && type == OrderPaymentType.PAY_BANKTRANSFER.id) {
            return context.getString(StringIds.payBankTransfer);
        } else if (type == OrderPaymentType.PAY_FOODY_SETTLEMENT.id) {
            return AirpayIconHelper.getFoodySettlementLabel(context, true);
        } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id) {
            return AirpayIconHelper.getAirpayLabel(context);
        } else if (type == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
            return AirpayIconHelper.getAirpayLabel(context);
        } else if (type == OrderPaymentType.PAY_AIRPAY_BSC.id) {
            return AirpayIconHelper.getAirpayLabel(context);
        }
        return context.getString(StringIds.payOther);
    }

    public static boolean isCardType(int type) {
        return type == OrderPaymentType.PAY_VISACARD.id || type == OrderPaymentType.PAY_MASTERCARD.id || type == OrderPaymentType.PAY_JCB.id || type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id;
    }

    public static String getPaymentTypeDescription(Context context, boolean isMY, int type) {
        if (type == OrderPaymentType.PAY_VISACARD.id
                || type == OrderPaymentType.PAY_MASTERCARD.id
                || type == OrderPaymentType.PAY_JCB.id
                || type == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id
        ) {

            if (isMY) {
                return String.format(
                        context.getString(StringIds.payCardFormat), AirpayIconHelper.getAirpayLabel(context));
            } else {
                return context.getString(StringIds.payCard);
            }
        }
        return getPaymentTypeName(context, isMY, type);
    }

    public static String getPaymentTypeName(Context context, boolean isMY, int type) {
        return getPaymentTypeName(context, isMY, type, false);
    }


}
