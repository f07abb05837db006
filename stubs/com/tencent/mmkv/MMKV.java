// Stand-in for Tencent's MMKV (com.tencent:mmkv 1.2.14). Maven serves it, but its storage is native code
// that can't load on the JVM. This one keeps each MMKV's string values in a properties file under
// <files dir>/mmkv/<id>, read when the MMKV is first opened and written on every change, so the values
// outlive a restart of the app. Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    private static File rootDir;
    private static final Map<String, MMKV> opened = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                android.util.Log.e("MMKV", "can't read " + file, e);
            }
        }
    }

    /**
     * Sets the folder that holds the values: "mmkv" in the app's files folder. Returns its path.
     */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }

    /**
     * The app runs in one process here, so the mode is not needed.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, mmapID);
        synchronized (opened) {
            MMKV kv = opened.get(file.getPath());
            if (kv == null) {
                kv = new MMKV(file);
                opened.put(file.getPath(), kv);
            }
            return kv;
        }
    }

    public synchronized boolean putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    public synchronized String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    /**
     * Writes every value anew to a .tmp file and renames it over the old one on each change, where
     * MMKV appends to a memory-mapped file.
     */
    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            android.util.Log.e("MMKV", "can't write " + file, e);
            return false;
        }
        return tmp.renameTo(file);
    }
}
