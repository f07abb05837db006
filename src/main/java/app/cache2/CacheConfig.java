package app.cache2;

public class CacheConfig {

    /**
     * Tag used for every log call made by the storage classes when loggingEnabled is true.
     */
    protected static String logTag = "default_storage";
    // When set, caught I/O errors are written to the log under logTag.
    protected static boolean loggingEnabled;
}
