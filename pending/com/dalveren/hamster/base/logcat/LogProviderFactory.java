/*
 * Builds LogProvider instances from an integer type code.
 */
package com.dalveren.hamster.base.logcat;

public final class LogProviderFactory {

    private LogProviderFactory() {
    }

    /**
     * Codes 1 and any unrecognised code both give DefaultLogProvider, and only 2 gives
     * EmptyLogProvider; for example, createProvider(7) returns a DefaultLogProvider.
     */
    public static final LogProvider createProvider(int type) {
        switch(type) {
            case 1:
                return new DefaultLogProvider();
            case 2:
                return new EmptyLogProvider();
            default:
                return new DefaultLogProvider();
        }
    }

    public static final LogProviderFactory instance = new LogProviderFactory();
}
