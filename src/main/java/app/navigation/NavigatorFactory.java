/*
 * Singleton Provider whose get and static createNavigator return a new Navigator on every call.
 * The holder class creates INSTANCE on the first getInstance call, under the JVM's
 * class-initialization locking.
 */
package app.navigation;

import javax.inject.Provider;

/**
 * Singleton factory that creates {@link Navigator} instances.
 *
 */
public final class NavigatorFactory implements Provider {

    private static final class SingletonHolder {
        private static final NavigatorFactory INSTANCE = new NavigatorFactory();
    }

    public static NavigatorFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Navigator createNavigator() {
        return new Navigator();
    }

    @Override
    public Navigator get() {
        return createNavigator();
    }
}
