package app.fileinfo;

/** The file module's API (DefaultFileMetadataHolder). */
public interface FileModuleApi {
}
