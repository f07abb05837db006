/*
 * Lets a split payment page confirm the split, show the charge detail or switch split mode.
 */
package app.checkout.print;

/**
 * Calls the split payment pages make into the screen that holds them.
 */
public interface SplitPaymentListener {
    void onSplitConfirm();

    void showChargeDetail();

    void setSplitMode(boolean splitMode);
}
