/*
 * Wraps an online payment update as the held value and tags it as meant either for a notification
 * or for the charge page.
 */
package com.ixtefen.android.ocha.domain.communication.event;

import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentUpdate;

import app.model.holder.ValueHolder;

public class EPaymentEvent extends ValueHolder<OnlinePaymentUpdate> {

    public PurposeType purpose;

    public EPaymentEvent(OnlinePaymentUpdate update, PurposeType purposeType) {
        super(update);
        purpose = purposeType;
    }

    public enum PurposeType {
        NOTIFICATION, CHARGE_PAGE
    }

}
