package app.perf;

/**
 * What a ComponentProvider gives access to; it declares no members.
 */
public interface ModuleComponent {
}
