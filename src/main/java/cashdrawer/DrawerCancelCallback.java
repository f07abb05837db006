/*
 * A single callback for a cancel action, with no arguments and no result.
 */
package cashdrawer;

public interface DrawerCancelCallback {
    void onCancel();
}
