/*
 * Represents a cached file both as a path string and as a java.io.File.
 */
package com.dalveren.android.filecache.service;

import java.io.File;

public interface CacheFile {

    String getPath();

    File toFile();

}
