/*
 * Exposes a current ExtensionItem and a list of them, and can be cleared. The Defaults helpers
 * return null for both getters and make clear do nothing, so callers using them must handle null.
 */
package app.sync.contract;

import java.util.List;

public interface SyncSource {
    ExtensionItem getCurrent();

    List<ExtensionItem> getItems();

    void clear();

    final class Defaults {
        public static ExtensionItem getCurrent(SyncSource source) {
            return null;
        }

        public static List<ExtensionItem> getItems(SyncSource source) {
            return null;
        }

        public static void clear(SyncSource source) {
        }
    }

}
