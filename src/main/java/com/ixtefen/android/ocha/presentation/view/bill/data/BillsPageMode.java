package com.ixtefen.android.ocha.presentation.view.bill.data;

/**
 * Page mode that decides how TableDetailView enables take-away rows.
 */
public enum BillsPageMode {
    OPEN_BILL, //normal bills list
    SAVE_BILL //save order
}
