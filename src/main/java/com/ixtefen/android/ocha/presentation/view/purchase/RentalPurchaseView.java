/*
 * Adds to the progress contract the two outputs a rental screen receives: its payment history
 * records and its account status.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import java.util.List;

import billing.model.AccountDetails;
import billing.model.PurchaseRecord;

public interface RentalPurchaseView extends PurchaseView {

    void setPaymentHistory( List<PurchaseRecord> records );

    void setRentalStatus( AccountDetails status );
}
