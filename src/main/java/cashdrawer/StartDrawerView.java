/*
 * Starting-cash entry screen for a new drawer session. setupViews wires the widgets once they are
 * bound: the row shows the default amount, the back button closes the screen through the listener,
 * and the start button opens a confirmation dialog. Confirming passes the row's current price to
 * StartDrawerListener.onConfirm, and cancelling closes the screen. The confirming flag stops
 * repeated taps from stacking dialogs until one of the dialog's buttons is pressed.
 */
package cashdrawer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;

public class StartDrawerView extends FrameLayout {
    /**
     * Assigned by StartDrawerViewImpl.onViewChanged after inflation, and null until then.
     */
    OcActionBar actionBar;
    OcTitlePriceEditRowView startingCashRow;
    OcButton startButton;

    private StartDrawerListener dialogListener;
    /**
     * Cleared only in the positive and negative button handlers of the dialog.
     */
    private boolean confirming = false;
    /**
     * Zero until setDefaultStartingCash is called.
     */
    private BigDecimal defaultStartingCash = BigDecimal.ZERO;

    public StartDrawerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Called from onViewChanged after binding; it must not run before the three widget fields are
     * set.
     */
    void setupViews() {
        startingCashRow.setVisibility(VISIBLE);
        startButton.setText(R.string.oc_button_start_drawer);
        // Uses the default as it stands at setup time; a later setDefaultStartingCash updates the
        // row text through setContent instead.
        startingCashRow.setPrice(defaultStartingCash);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                if (dialogListener != null) {
                    dialogListener.close();
                }
            }

            @Override
            public void onActionClick() {
            }
        });

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirming) {
                    return;
                }
                confirming = true;
                new CommonDialogBuilder(v.getContext())
                        .setMessageRes(R.string.oc_button_confirm_start_drawer)
                        .setPositiveRes(R.string.oc_button_ok)
                        .setNegativeRes(R.string.oc_button_cancel)
                        .setPositiveListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialogListener != null) {
                                    // Sends whatever price the row holds when OK is pressed, which
                                    // differs from the default if the user edited it.
                                    dialogListener.onConfirm(startingCashRow.getPrice());
                                } else {
                                    // With no listener the user only sees a toast, and the flag is
                                    // still cleared below.
                                    DialogHelper2.showToast("Start cash drawer session failed!");
                                }
                                confirming = false;
                            }
                        })
                        .setNegativeListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirming = false;
                                // Cancel closes the whole screen through the listener, not just
                                // the dialog.
                                if (dialogListener != null) {
                                    dialogListener.close();
                                }
                            }
                        })
                        .setPositiveColor(R.color.oc_new_green)
                        .build()
                        .show();
            }
        });
    }

    public void setDefaultStartingCash(final BigDecimal defaultStartingCash) {
        this.defaultStartingCash = defaultStartingCash;
        // The row update is deferred with post, so it runs later on the UI thread rather than
        // inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable runs, so if this is called twice before the
                // first runnable runs, both show the latest value.
                startingCashRow.setContent(MoneyFormatter.formatMoneyWithSymbol(StartDrawerView.this.defaultStartingCash));
            }
        });
    }

    /**
     * With a null listener, the back button does nothing and OK shows a failure toast.
     */
    public void setDialogListener(StartDrawerListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
