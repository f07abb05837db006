/*
 * Callback interface with one no-argument method, onSuccess, and no failure counterpart.
 */
package app.overlay

interface PermissionListener {
    fun onSuccess()
}
