/*
 * Empty final implementation of FileModuleApi that declares no members of its own.
 */
package app.fileinfo;

public final class DefaultFileMetadataHolder implements FileModuleApi {
}
