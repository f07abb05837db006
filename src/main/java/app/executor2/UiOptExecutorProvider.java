/*
 * Hands out UiOptExecutor instances: getInstance returns one shared provider, while get and
 * createExecutor build a new executor, with its own thread, on every call.
 */
package app.executor2;

import javax.inject.Provider;

/**
 * This is our singleton provider for the default UiOptExecutor.
 */
public final class UiOptExecutorProvider implements Provider<UiOptExecutor> {

    public static UiOptExecutorProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static UiOptExecutor createExecutor() {
        return new UiOptExecutor();
    }

    @Override
    public UiOptExecutor get() {
        return createExecutor();
    }

    /**
     * INSTANCE is created only when getInstance first loads this holder class.
     */
    private static final class SingletonHolder {
        private static final UiOptExecutorProvider INSTANCE = new UiOptExecutorProvider();
    }

}
