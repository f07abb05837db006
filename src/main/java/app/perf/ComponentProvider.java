/*
 * Contract for any object that can hand out a ModuleComponent.
 */
package app.perf;

public interface ComponentProvider {
  ModuleComponent getComponent();
}
