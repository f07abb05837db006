/*
 * Shows a one-button notice built from fields that are filled before init runs. init formats the
 * open time, fills in the message and makes the button close the screen.
 */
package com.ixtefen.android.ocha.presentation.view.durationlimitsetting;

import android.text.format.DateFormat;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity;
import com.ochapos.th.R;

import java.util.Date;

/**
 * Dialog-style notice that a bill has been open past the shop's duration limit; names the bill's
 * table and the time the bill was opened (CLIENT_TIME, in seconds).
 */
public class BillDurationNotificationActivity extends BaseDialogStyleActivity {

    // Filled from the intent extras by the generated subclass.
    String tableName;
    long clientTime;

    // Bound by the generated subclass once the layout is set.
    OcTextView messageText;
    View okButton;

    void init() {
        // clientTime is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // needs; 3,600 becomes 3,600,000. The multiply is done in long, so it does not overflow
        // int. The device's 12- or 24-hour setting picks the format.
        String openedAt = DateFormat.getTimeFormat(this).format(new Date(clientTime * 1000));
        messageText.setText(getString(R.string.oc_label_bill_duration_over_limit, tableName, openedAt));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sets no result, so the caller learns nothing back from this notice.
                finish();
            }
        });
    }
}
