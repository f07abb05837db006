/*
 * Lets a sync provider also hand out a coroutine-based controller as its sync source.
 */
package app.sync.contract;

public interface ExtensionItem extends SyncProvider {

    SyncCoroutineController getSyncSource();
}
