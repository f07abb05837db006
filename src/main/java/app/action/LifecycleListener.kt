/*
 * Callback interface with one method, called on a home-key press.
 */
package app.action

/** Told when the user presses the home key (HomeKeyReceiver). */
interface LifecycleListener {
    fun onHomeKeyPressed()
}
