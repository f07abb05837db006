/*
 * Gives each instance its own ListenerRegistry built in the constructor; getObserver returns that
 * same registry on every call, so registrations persist.
 */
package app.observer;

import com.dalveren.hamster.base.apm.api.observer.ListenerRegistry;

public final class DefaultObserverProvider implements ObserverProvider {

    private ListenerRegistry<ObserverCallback> observer;

    public DefaultObserverProvider() {
        this.observer = new ListenerRegistry<>();
    }

    @Override
    public ListenerRegistry<ObserverCallback> getObserver() {
        return observer;
    }

}
