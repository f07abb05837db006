/*
 * Gives access to the ViewCallback of a sync participant; ExtensionItem and
 * SyncCoroutineController build on it.
 */
package app.sync.contract;

public interface SyncProvider {

    ViewCallback getViewCallback();

}
