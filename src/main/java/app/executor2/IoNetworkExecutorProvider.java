/*
 * Hands out IoNetworkExecutor instances: getInstance returns one shared provider, while get and
 * createExecutor build a new executor, with its own thread pool, on every call.
 */
package app.executor2;

import javax.inject.Provider;

/**
 * This is our singleton provider for the default IoNetworkExecutor.
 */
public final class IoNetworkExecutorProvider implements Provider<IoNetworkExecutor> {

    public static IoNetworkExecutorProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static IoNetworkExecutor createExecutor() {
        return new IoNetworkExecutor();
    }

    @Override
    public IoNetworkExecutor get() {
        return createExecutor();
    }

    /**
     * INSTANCE is created only when getInstance first loads this holder class.
     */
    private static final class SingletonHolder {
        private static final IoNetworkExecutorProvider INSTANCE = new IoNetworkExecutorProvider();
    }

}
