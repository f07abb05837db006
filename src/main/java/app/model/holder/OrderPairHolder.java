/*
 * Keeps one Pair2 in a final public field, and getValue returns that same reference, so both ways
 * of reading it agree.
 */
package app.model.holder;

import app.util.Pair2;

/**
 * Posted when orders changed: the pair holds the orders and the print jobs that were applied to
 * them (null when none).
 */
public class OrderPairHolder {
    public final Pair2 pair;

    public OrderPairHolder(Pair2 pair) {
        this.pair = pair;
    }

    public Pair2 getValue() {
        return pair;
    }
}
