package app.apm;

/** Observer registries of the monitoring module (ApmObserverRegistryImpl). */
public interface ApmObserverRegistry {
}
