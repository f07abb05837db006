/*
 * Implements ThreadModuleApi around a private AtomicInteger that starts at zero.
 */
package app.stats2;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicCounter implements ThreadModuleApi {

    private final AtomicInteger counter;

    public AtomicCounter() {
        this.counter = new AtomicInteger(0);
    }

}
