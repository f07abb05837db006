/*
 * Hands out BatchExecutor instances: getInstance returns one shared provider, while get and
 * createExecutor build a new executor, with its own pool, on every call.
 */
package app.executor2;

import javax.inject.Provider;

/**
 * This is our singleton provider for the default BatchExecutor.
 */
public final class BatchExecutorProvider implements Provider<BatchExecutor> {

    public static BatchExecutorProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static BatchExecutor createExecutor() {
        return new BatchExecutor();
    }

    @Override
    public BatchExecutor get() {
        return createExecutor();
    }

    /**
     * The holder class is loaded, and INSTANCE created, only on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final BatchExecutorProvider INSTANCE = new BatchExecutorProvider();
    }

}
