/*
 * Bundles the two charge records with the flags that choose between them. The records are final
 * and created with the state, so their getters always return the same non-null instances, and
 * callers fill these in place. Both records are serialized with the state whatever the flags say.
 */
package payment;

import java.io.Serializable;

/**
 * The charge screen's state as sent to the customer-facing dual screen: the whole-bill and the
 * split-amount charge info, which of them applies, and whether the result is showing.
 */
public class ChargeState implements Serializable {
    private final ChargeInfo chargeInfoData = new ChargeInfo();
    private final SplitChargeInfo splitChargeInfoData = new SplitChargeInfo();
    // Which record the charge screen writes to and the result view reads.
    private boolean splitAmount;
    // Which record the charge info view reads.
    private boolean showSplitAmountView;
    private boolean showChargeResultView;

    public ChargeInfo getChargeInfoData() {
        return chargeInfoData;
    }

    public SplitChargeInfo getSplitChargeInfoData() {
        return splitChargeInfoData;
    }

    public boolean isSplitAmount() {
        return splitAmount;
    }

    public void setSplitAmount(boolean splitAmount) {
        this.splitAmount = splitAmount;
    }

    public boolean isShowSplitAmountView() {
        return showSplitAmountView;
    }

    /**
     * Writes showSplitAmountView, the flag that isShowSplitAmountView reads, and leaves
     * splitAmount alone.
     */
    public void setSplitEnabled(boolean showSplitAmountView) {
        this.showSplitAmountView = showSplitAmountView;
    }

    public boolean isShowChargeResultView() {
        return showChargeResultView;
    }

    public void setShowChargeResultView(boolean showChargeResultView) {
        this.showChargeResultView = showChargeResultView;
    }
}
