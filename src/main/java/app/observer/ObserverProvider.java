/*
 * Exposes a registry of ObserverCallback listeners; DefaultObserverProvider implements it.
 */
package app.observer;

import com.dalveren.hamster.base.apm.api.observer.ListenerRegistry;

public interface ObserverProvider {
    ListenerRegistry<ObserverCallback> getObserver();
}
