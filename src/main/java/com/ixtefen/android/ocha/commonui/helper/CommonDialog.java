/*
 * Shows a configurable alert dialog built from one of two layouts. All settings arrive through the
 * constructor, normally from CommonDialogBuilder, and show() applies them to the inflated views.
 * Zero ints, zero floats and null or empty strings all mean "not set", so a view keeps its layout
 * default or is hidden. Each show() call inflates a fresh view and creates a new dialog, so one
 * instance can be shown more than once.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import app.report.StringUtils;
import com.ochapos.th.R;

public class CommonDialog {

    Context context;
    int titleRes;
    String title;
    float titleSize;
    int messageRes;
    String message;
    SpannableStringBuilder spannedMessage;
    float messageSize;
    int negativeRes;
    int negativeColor;
    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    int positiveRes;
    int positiveColor;
    float positiveSize;
    float negativeSize;
    int messageFont;
    int positiveFont;
    int negativeFont;
    boolean cancelable;

    /**
     * Picks dialog_common_new over dialog_common. show() looks up the same view IDs in either
     * layout without null checks, so both layouts must contain every one of them.
     */
    boolean useNewLayout;

    public CommonDialog(Context context, int titleRes, String title, float titleSize, int messageRes, String message, SpannableStringBuilder spannedMessage, int messageFont, float messageSize, int positiveRes, int positiveColor, int positiveFont, float positiveSize, int negativeRes, int negativeColor, int negativeFont, float negativeSize, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable, boolean useNewLayout) {
        this.context = context;
        this.titleRes = titleRes;
        this.title = title;
        this.titleSize = titleSize;
        this.messageRes = messageRes;
        this.message = message;
        this.spannedMessage = spannedMessage;
        this.messageFont = messageFont;
        this.messageSize = messageSize;
        this.positiveRes = positiveRes;
        this.positiveColor = positiveColor;
        this.positiveFont = positiveFont;
        this.positiveSize = positiveSize;
        this.negativeRes = negativeRes;
        this.negativeColor = negativeColor;
        this.negativeFont = negativeFont;
        this.negativeSize = negativeSize;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
        this.useNewLayout = useNewLayout;
    }

    public void show() {
        View view;
        if (useNewLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_common_new, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.commonDialog).setView(view).create();
        // Touch-outside cancelling is always switched off first. A cancelable dialog can therefore
        // be dismissed only through the back key or a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);

        OcTextView title = view.findViewById(R.id.dialogTitle);
        // The title resource wins over the title string. With neither one set, the title view is
        // hidden rather than left empty.
        if (titleRes > 0) {
            title.setText(titleRes);
        } else if (!StringUtils.isEmpty(this.title)) {
            title.setText(this.title);
        } else {
            title.setVisibility(View.GONE);
        }
        // Sizes are applied in sp, and only when positive, so 0 keeps the layout's own size.
        if (titleSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }

        OcTextView message = view.findViewById(R.id.dialogMessage);
        // The message precedence is resource, then plain string, then spanned text. A spanned
        // message is shown only when both of the others are unset; with none set, the layout's
        // default text stays.
        if (messageRes > 0) {
            message.setText(messageRes);
        } else if (!StringUtils.isEmpty(this.message)) {
            message.setText(this.message);
        } else if (spannedMessage != null) {
            message.setText(spannedMessage);
        }
        if (messageFont > 0) {
            message.setTypeface(ResourcesCompat.getFont(context, messageFont));
        }
        if (messageSize > 0) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
        }

        OcTextView negativeButton = view.findViewById(R.id.dialogNegative);
        // The colour and font fields hold resource IDs that are resolved here, not raw ARGB
        // values. A zero ID leaves the layout's styling in place.
        if (negativeColor > 0) {
            negativeButton.setTextColor(ContextCompat.getColor(context, negativeColor));
        }

        if (negativeFont > 0) {
            negativeButton.setTypeface(ResourcesCompat.getFont(context, negativeFont));
        }

        // A button appears only when it has a label resource. The listener alone is not enough, so
        // a listener given without negativeRes is never called.
        if (negativeRes > 0) {
            negativeButton.setText(negativeRes);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs. Any dialog the
                    // listener opens therefore appears over a closed one, and the listener may be
                    // null.
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
            // The divider is hidden when either button is missing. A single button stands without
            // a separator, and the positive branch below hides the same divider.
            view.findViewById(R.id.dialogDivider).setVisibility(View.GONE);
        }
        if (negativeSize > 0) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, negativeSize);
        }

        OcTextView positiveButton = view.findViewById(R.id.dialogPositive);
        if (positiveColor > 0) {
            positiveButton.setTextColor(ContextCompat.getColor(context, positiveColor));
        }
        if (positiveFont > 0) {
            positiveButton.setTypeface(ResourcesCompat.getFont(context, positiveFont));
        }
        if (positiveRes > 0) {
            positiveButton.setText(positiveRes);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
            view.findViewById(R.id.dialogDivider).setVisibility(View.GONE);
        }
        if (positiveSize > 0) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, positiveSize);
        }

        // Cancelable dialogs are shown through CommonHelper.showDialogSafely. Non-cancelable ones
        // are shown directly.
        if (cancelable) {
            CommonHelper.showDialogSafely(dialog);
        } else {
            dialog.show();
        }
    }
}
