/*
 * Collects dialog settings through chained setters and passes them all to CommonDialog in one
 * constructor call. Each setter stores a value and returns the builder, so calls can come in any
 * order before build().
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

public class CommonDialogBuilder {

    private Context context;
    private int titleRes;
    private String title;
    private float titleSize;
    private int messageRes;
    private String message;
    private SpannableStringBuilder spannedMessage;
    private float messageSize;
    private int negativeRes;
    private int negativeColor;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private int positiveRes;
    private int positiveColor;
    private float positiveSize;
    private float negativeSize;
    private int messageFont;
    private int positiveFont;
    private int negativeFont;
    /**
     * The dialog defaults to cancelable with the old layout. Every other field starts at 0 or
     * null, which CommonDialog reads as unset.
     */
    private boolean cancelable = true;
    private boolean useNewLayout = false;

    /**
     * The title string, the title, message and button sizes, and the message font have no setter
     * here. They always reach CommonDialog as null or 0, and show() then skips them.
     */
    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    public CommonDialogBuilder setPositiveRes(int positiveRes) {
        this.positiveRes = positiveRes;
        return this;
    }

    /**
     * Expects a colour resource ID, not an ARGB int. CommonDialog resolves it through
     * ContextCompat.getColor and ignores values of 0 or below.
     */
    public CommonDialogBuilder setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public CommonDialogBuilder setPositiveFont(int positiveFont) {
        this.positiveFont = positiveFont;
        return this;
    }

    public CommonDialogBuilder setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public CommonDialogBuilder setSpannedMessage(SpannableStringBuilder spannedMessage) {
        this.spannedMessage = spannedMessage;
        return this;
    }

    public CommonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Each call creates a new CommonDialog from the current field values. Later setter calls do
     * not change dialogs already built.
     */
    public CommonDialog build() {
        return new CommonDialog(context, titleRes, title, titleSize, messageRes, message, spannedMessage, messageFont, messageSize, positiveRes, positiveColor, positiveFont, positiveSize, negativeRes, negativeColor, negativeFont, negativeSize, positiveListener, negativeListener, cancelable, useNewLayout);
    }

    public CommonDialogBuilder setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
        return this;
    }

    public CommonDialogBuilder setUseNewLayout(boolean useNewLayout) {
        this.useNewLayout = useNewLayout;
        return this;
    }

    public CommonDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public CommonDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * Setting a non-zero negativeRes is what makes the negative button appear. A negative listener
     * set without it is never attached.
     */
    public CommonDialogBuilder setNegativeRes(int negativeRes) {
        this.negativeRes = negativeRes;
        return this;
    }

    public CommonDialogBuilder setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public CommonDialogBuilder setNegativeFont(int negativeFont) {
        this.negativeFont = negativeFont;
        return this;
    }

    public CommonDialogBuilder setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
