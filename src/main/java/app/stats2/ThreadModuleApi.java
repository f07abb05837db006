package app.stats2;

/** The thread statistics module's API (AtomicCounter). */
public interface ThreadModuleApi {
}
