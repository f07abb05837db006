/*
 * Declares a provider that prepares a dump at a path and returns success with the dump file path,
 * or null.
 */
package app.dump

interface DumpProvider {

    fun prepareDump(dumpPath: String): DumpResult?

    class DumpResult(val success: Boolean, val dumpFilePath: String)
}
