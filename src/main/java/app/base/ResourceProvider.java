/*
 * Holds an application type fixed at construction and a mode that report can change. getClientMode
 * and getSyncMode both return that same mode.
 */
package app.base;

/**
 * The application type this install runs as and the mode the device is in now: 1 while it hosts
 * other devices, 0 otherwise. report sets the mode on each switch.
 */
public class ResourceProvider {

    private final int applicationType;
    /**
     * Volatile, so a mode written by report on one thread is seen by readers on other threads
     * without locking.
     */
    private volatile int mode;

    public ResourceProvider(int applicationType, int mode) {
        this.applicationType = applicationType;
        this.mode = mode;
    }

    public int getApplicationType() {
        return applicationType;
    }

    public int getClientMode() {
        return mode;
    }

    public int getSyncMode() {
        return mode;
    }

    public void report(int mode) {
        this.mode = mode;
    }
}
