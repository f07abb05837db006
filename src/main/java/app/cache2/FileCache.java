/*
 * A single shared instance reads and writes whole files as byte arrays, either at absolute paths
 * or under the app's cache directory. The cache variants build a path under Context.getCacheDir()
 * and hand it to readFile or saveFile. Those report I/O failure by returning null or false rather
 * than throwing. saveFile leaves existing files alone unless overwrite is set, and it creates a
 * missing parent folder before writing.
 */
package app.cache2;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCache {

    /**
     * Volatile, so the double-checked locking in getInstance lets other threads see only a fully
     * built instance.
     */
    private static volatile FileCache INSTANCE;
    final Context appContext;
    final ExecutorService executor;

    private FileCache(Context context) {
        executor = Executors.newSingleThreadExecutor();
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static FileCache getInstance(Context context) {
        if ( INSTANCE == null) {
            synchronized (FileCache.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // still build only one instance.
                if ( INSTANCE == null) {
                    INSTANCE = new FileCache(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the whole file's bytes, or null when path is null, the file is missing or reading
     * fails; an empty file yields a zero-length array.
     */
    public byte[] readFile(String path) {
        FileInputStream input = null;
        if( path == null )return null;
        File target = new File(path);
        if(target.exists() == false )return null;
        byte[] result;
        try {
            byte[] buffer = new byte[4096];
            input = new FileInputStream(target);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int count = 0;
            // Copies in 4096-byte chunks until read returns -1; a 10000-byte file takes reads of
            // 4096, 4096 and 1808 bytes.
            while ((count = input.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            input.close();
            result = bos.toByteArray();
            return result;
        } catch (IOException io) {
            // read failed; the stream is closed below and null is returned
        } finally {
            // Runs on both paths; only a failing close is logged, while the read error caught
            // above is not.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e2) {
                if (CacheConfig.loggingEnabled) {
                    Log.e(CacheConfig.logTag, e2.toString(), e2);
                }
            }
        }
        return null;
    }

    public byte[] readCacheFile(String path) {
        File folder = appContext.getCacheDir();
        // Joins the relative path onto the cache folder, so "img/a.png" becomes
        // <cacheDir>/img/a.png.
        String fullPath = folder.getAbsolutePath() + File.separator + path;
        File target = new File(fullPath);
        return readFile(target.getAbsolutePath());
    }

    /**
     * Writes only when the file is missing or overwrite is set; otherwise returns false and
     * leaves an existing file alone. append (true) adds to the end of the file; false truncates it.
     */
    public boolean saveFile(String path, byte[] buffer, boolean overwrite, boolean append) {
        if (path == null || buffer == null) return false;
        File target = new File(path);
        try {
            if (!target.exists() || overwrite) {
                File curr = new File(target.getParent());
                // mkdir creates just one level, so if the parent's own parent is also missing,
                // nothing is written and false is returned.
                if (!(curr.exists()) && !curr.mkdir()) {
                    return false;
                }
                writeFile(path, buffer, buffer.length, append);
                return true;
            }
        } catch (IOException ioe) {
            if (!CacheConfig.loggingEnabled) return false;
            Log.e(CacheConfig.logTag, ioe.toString(), ioe);
        }
        return false;
    }

    /**
     * Same joining as readCacheFile; for "img/a.png" only the "img" folder can be created on
     * demand.
     */
    public boolean saveCacheFile(String path, byte[] buffer, boolean overwrite, boolean append) {
        File folder = appContext.getCacheDir();
        String fullPath = folder.getAbsolutePath() + File.separator + path;
        File target = new File(fullPath);
        return saveFile(target.getAbsolutePath(), buffer, overwrite, append);
    }

    /**
     * Always passes append false, so the write truncates rather than appends; overwrite must be
     * true to replace an existing file.
     */
    public boolean saveCacheFileOverwrite(String path, byte[] buffer, boolean overwrite) {
        return saveCacheFile( path, buffer, overwrite, false);
    }

    /**
     * Writes the first length bytes, opening in append mode or truncating, as the flag says.
     */
    private void writeFile(String path, byte[] buffer, int length, boolean append) throws IOException {
        FileOutputStream output = new FileOutputStream(path, append);
        output.write(buffer, 0, length);
        output.flush();
        output.close();
    }
    
}
