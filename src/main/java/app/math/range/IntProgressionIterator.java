/*
 * Iterates an int progression from first toward last by step, and last itself is the final value.
 * The constructor marks the sequence empty when first lies past last in the step's direction.
 * nextInt stops by equality with last, e.g. 1, 5, 2 yields 1, 3, 5.
 */
package app.math.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasNext;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = true;
        if (this.step > 0) {
            if (first > last) {
                notEmpty = false;
            }
        } else if (first < last) {
            notEmpty = false;
        }

        this.hasNext = notEmpty;
        // An empty iterator starts at last, so nextInt takes the equality branch and throws
        // NoSuchElementException.
        this.next = this.hasNext ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
