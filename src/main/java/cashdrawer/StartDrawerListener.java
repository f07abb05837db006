/*
 * Callbacks from StartDrawerView: close the screen, or confirm with the starting cash that was
 * entered.
 */
package cashdrawer;

import java.math.BigDecimal;

public interface StartDrawerListener {
    void close();

    void onConfirm(BigDecimal startingAmount);
}
