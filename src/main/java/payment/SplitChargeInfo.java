/*
 * Extends ChargeInfo with two more amounts, both starting at zero. As a ChargeInfo it also carries
 * its own payable, collected and change values, and nothing here computes the remaining amount
 * from them.
 */
package payment;

import java.math.BigDecimal;

/**
 * The dual-screen charge info of one part of a split-amount charge, with the bill's overall total
 * and what remains to be paid after this part.
 */
public class SplitChargeInfo extends ChargeInfo {
    private BigDecimal remainingAmount = BigDecimal.ZERO;
    private BigDecimal totalAmount = BigDecimal.ZERO;

    public BigDecimal getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(BigDecimal remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
