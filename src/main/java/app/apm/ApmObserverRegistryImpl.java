/*
 * Holds three separate observer registries per instance: one typed to BlockEvent for state, and
 * two untyped ones for events and errors.
 */
package app.apm;

import com.dalveren.hamster.base.apm.api.observer.ObservableRegistry;

public final class ApmObserverRegistryImpl implements ApmObserverRegistry {
	
	private final ObservableRegistry<BlockEvent> stateObservers = new ObservableRegistry<>();
	private final ObservableRegistry<Object> eventObservers = new ObservableRegistry<>();
	private final ObservableRegistry<Object> errorObservers = new ObservableRegistry<>();
}
