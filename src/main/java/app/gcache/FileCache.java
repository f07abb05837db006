/*
 * Caches byte arrays by string name in two tiers: a byte-bounded in-memory LRU, and files under a
 * named subdirectory of the app cache directory, read and written through app.cache2.FileCache. A
 * text index file maps each name to its data file name, an MD5 checksum of the contents and an
 * optional expiry timestamp or type value. The index is loaded lazily on the first public call and
 * rewritten whenever put or remove changes it. Reads are checked against the checksum before they
 * enter memory, writes and deletes take an exclusive lock on a lock file, and every public method
 * rejects the main thread.
 */
package app.gcache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;

import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;

import app.printing.request.PrintRequest;
import app.printing.request.TimedPrintRequest;
import app.printing.request.TypedPrintRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.HashMap;

public class FileCache extends Cache {

  private static final String INDEX_FILENAME = "gcache_index";
  private static final String FILE_LOCK_FILENAME = "default_file_lock";
  /**
   * Counted in bytes because sizeOf below charges each value its length, so the default budget is
   * 512,000 bytes of data.
   */
  private static final int DEFAULT_CACHE_SIZE = 500 * 1024; // bytes
  private static final String TAG = "FileCache";

  /**
   * Stays null until loadIndexOnce runs; in each value, remark holds the data file name and code
   * its MD5 checksum.
   */
  private HashMap<String, PrintRequest> entries;

  private LruCache<String, byte[]> memoryCache;
  private String cacheDir;
  private Context context;

  /**
   * Passes no directory and a size of 0, which init turns into "default_cache" and the default
   * byte limit.
   */
  public FileCache(Context context) {
    init(context, null, 0);
  }

  private void init(Context context, String directory, int size) {
    this.context = context;
    if (directory == null || TextUtils.isEmpty(directory.trim())) {
      directory = "default_cache";
    }
    this.cacheDir = directory;
    if (size <= 0) {
      size = DEFAULT_CACHE_SIZE;
    }
    this.memoryCache = new LruCache<String, byte[]>(size) {
      @Override
      protected int sizeOf(String key, byte[] value) {
        // Charging each entry its length makes the LRU limit a byte budget rather than an entry
        // count.
        return value == null ? 0 : value.length;
      }
    };
    // The result is ignored here; if locking later fails because the lock file is missing,
    // writeFile tries to create it again.
    ensureLockFile();
  }

  /**
   * Resolves to <app cache dir>/<cacheDir>/default_file_lock, the same directory that holds the
   * index and the data files.
   */
  private File getLockFile() {
    return new File(context.getCacheDir().getAbsolutePath() + File.separator + cacheDir +
        File.separator + FILE_LOCK_FILENAME);
  }

  /**
   * Returns true when the file already exists or was created, making missing parent directories
   * first; any failure or IOException gives false.
   */
  private boolean ensureLockFile() {
    File file = getLockFile();
    if (!file.exists()) {
      try {
        if (file.getParentFile().exists()) {
          return file.createNewFile();
        } else if (file.getParentFile().mkdirs() && file.createNewFile()) {
          return true;
        } else {
          return false;
        }
      } catch (IOException e) {
        Log.e(TAG, "lock file creation exception");
        return false;
      }
    }
    return true;
  }

  private FileLock acquireLock() {
    File file = getLockFile();
    try {
      // FileChannel.lock blocks until an exclusive lock over the whole file is granted; an
      // IOException is logged and reported as null.
      return new FileOutputStream(file).getChannel().lock();
    } catch (IOException e) {
      Log.e(TAG, e.getLocalizedMessage());
      return null;
    }
  }

  private void checkNotMainThread() throws DiskIoOnMainThreadException {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new DiskIoOnMainThreadException();
    }
  }

  private boolean isValidKey(String key) {
    // Null, empty and whitespace-only keys are all rejected.
    return key != null && !TextUtils.isEmpty(key.trim());
  }

  private byte[] readFile(String filename) {
    return app.cache2.FileCache.getInstance(context).readCacheFile(cacheDir + File.separator + filename);
  }

  private boolean writeToStore(String filename, byte[] data, boolean overwrite) {
    return app.cache2.FileCache.getInstance(context).saveCacheFileOverwrite(cacheDir + File.separator + filename, data, overwrite);
  }

  /**
   * Any empty argument gives null at once; a memory hit skips verification because only freshly
   * put data and checksum-verified reads ever enter the memory cache.
   */
  private byte[] readVerified(String name, String filename, String checksum) {
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(filename)
        || TextUtils.isEmpty(checksum)) {
      return null;
    }

    byte[] data = memoryCache.get(name);
    if (data != null) {
      return data;
    }

    // Disk reads are serialized on this instance; data whose MD5 differs from the stored checksum
    // is neither cached nor returned.
    synchronized (this) {
      data = readFile(filename);
      if (data != null) {
        if (CacheUtil.checkMd5(data, checksum)) {
          memoryCache.put(name, data);
          return data;
        }
      }
    }

    return null;
  }

  /**
   * Double-checked so that only the first caller reads the index; a missing index file leaves an
   * empty map.
   */
  private void loadIndexOnce() {
    if (entries == null) {
      synchronized (this) {
        if (entries == null) {
          entries = new HashMap<>();
          byte[] data = readFile(INDEX_FILENAME);
          if (data != null) {
            parseIndex(data);
          }
        }
      }
    }
  }

  private void parseIndex(byte[] data) {
    if (entries != null) {
      String content = new String(data);
      String line_separator = System.getProperty("line.separator");
      // Lines are split on the platform line separator and fields on runs of whitespace; lines
      // that parseEntry rejects are skipped, and a repeated name keeps its last line.
      String[] lines = content.split(line_separator);
      for (String line : lines) {
        String[] fields = line.split("\\s+");
        PrintRequest entry = parseEntry(fields);
        if (entry != null) {
          entries.put(entry.name, entry);
        }
      }
    }
  }

  /**
   * An empty index deletes the index file rather than writing a blank one.
   */
  private void saveIndex() throws IOException {
    byte[] data = serializeIndex();
    if (data != null) {
      writeToStore(INDEX_FILENAME, data, true);
    } else {
      deleteFile(INDEX_FILENAME);
    }
  }

  private void writeFile(String filename, byte[] data)
      throws FileLockedException, IOException {
    try {
      // Inside the lock the index is written before the data file, each through writeToStore with
      // overwrite on.
      FileLock lock = acquireLock();
      if (lock != null) {
        saveIndex();
        writeToStore(filename, data, true);
        lock.release();
      } else if (!getLockFile().exists() && ensureLockFile()) {
        writeFile(filename, data);
      } else {
        throw new FileLockedException();
      }
    } catch (IOException e) {
      Log.e(TAG, e.getLocalizedMessage());
      throw e;
    }
  }

  /**
   * Returns false when no lock can be taken or the delete fails; a file that does not exist counts
   * as success.
   */
  private boolean deleteFile(String filename) throws IOException {
    FileLock lock = acquireLock();
    if (lock == null) {
      return false;
    }

    boolean success = true;
    String filepath = context.getCacheDir().getAbsolutePath() + File.separator + cacheDir +
        File.separator + filename;
    File file = new File(filepath);
    if (file.exists() && !file.delete()) {
      success = false;
    }
    lock.release();

    return success;
  }

  // Index line: name(Base64) filename checksum type [extra]; type 1 = plain, 2 = with expiry timestamp, 3 = with type value
  private PrintRequest parseEntry(String[] fields) {
    // Lines with fewer than four fields, with an unknown type, or with type 2 or 3 but not exactly
    // five fields give null.
    PrintRequest entry = null;
    if (fields.length >= 4) {
      String name = new String(Base64.decode(fields[0], Base64.NO_WRAP));
      String filename = fields[1];
      String checksum = fields[2];
      // A non-numeric type or fifth field throws NumberFormatException, which escapes from index
      // loading.
      int entryType = Integer.valueOf(fields[3]);
      if (entryType == 1) {
        entry = new PrintRequest();
      } else if (entryType == 2 && fields.length == 5) {
        long timestamp = Long.valueOf(fields[4]);
        // Timed entries already past their expiry are dropped at load time, so the next index save
        // leaves them out of the file.
        if (!CacheUtil.isExpired(timestamp)) {
          entry = new TimedPrintRequest();
          ((TimedPrintRequest) entry).timestamp = timestamp;
        }
      } else if (entryType == 3 && fields.length == 5) {
        entry = new TypedPrintRequest();
        ((TypedPrintRequest) entry).type = Integer.valueOf(fields[4]);
      }
      if (entry != null) {
        entry.name = name;
        entry.remark = filename;
        entry.code = checksum;
      }
    }
    return entry;
  }

  private String serializeEntry(PrintRequest entry) {
    StringBuilder entryStringBuilder = new StringBuilder();
    if (entry != null) {
      // NO_WRAP keeps the encoded name free of line breaks, so it stays one whitespace-free field
      // that parseIndex can split back out.
      entryStringBuilder.append(Base64.encodeToString(entry.name.getBytes(), Base64.NO_WRAP));
      entryStringBuilder.append(" ");
      entryStringBuilder.append(entry.remark);
      entryStringBuilder.append(" ");
      entryStringBuilder.append(entry.code);
      entryStringBuilder.append(" ");
      // The type codes 3, 2 and 1 written here are the ones parseEntry reads back, with the type
      // value or timestamp as the fifth field.
      if (entry instanceof TypedPrintRequest) {
        entryStringBuilder.append(3);
        entryStringBuilder.append(" ");
        entryStringBuilder.append(((TypedPrintRequest) entry).type);
      } else if (entry instanceof TimedPrintRequest) {
        entryStringBuilder.append(2);
        entryStringBuilder.append(" ");
        entryStringBuilder.append(((TimedPrintRequest) entry).timestamp);
      } else {
        entryStringBuilder.append(1);
      }
    }
    return entryStringBuilder.toString();
  }

  /**
   * Each entry line ends with "\n", and HashMap iteration gives the lines no fixed order.
   */
  private byte[] serializeIndex() {
    if (entries == null || entries.isEmpty()) {
      return null;
    } else {
      StringBuilder indexStringBuilder = new StringBuilder();
      for (String key : entries.keySet()) {
        indexStringBuilder.append(serializeEntry(entries.get(key)));
        indexStringBuilder.append("\n");
      }
      return indexStringBuilder.toString().getBytes();
    }
  }

  @Override
  public byte[] get(String name) throws DiskIoOnMainThreadException {
    checkNotMainThread();

    loadIndexOnce();

    PrintRequest entry = entries.get(name);
    if (entry == null) {
      return null;
    }
    // Expiry is checked again here because an entry that was still live when the index loaded may
    // have expired since.
    if ((entry instanceof TimedPrintRequest) &&
        CacheUtil.isEntryExpired((TimedPrintRequest) entry)) {
      return null;
    }

    // entry.name serves as the memory key, remark as the data file name and code as the checksum.
    return readVerified(entry.name, entry.remark, entry.code);
  }

  @Override
  public void put(String name, byte[] data) throws DiskIoOnMainThreadException, IOException,
      FileLockedException, InvalidKeyException {
    checkNotMainThread();

    loadIndexOnce();

    // Key validation comes before the data check, so an invalid key throws even when the data is
    // empty.
    if (!isValidKey(name)) {
      throw new InvalidKeyException();
    }

    // Null or empty data returns without touching the index or any existing entry.
    if (data == null || data.length <= 0) {
      return;
    }

    synchronized (this) {
      PrintRequest entry = new PrintRequest();
      entry.name = name.trim();
      // The file name is the MD5 hex of the untrimmed key, always 32 characters whatever the key
      // contains.
      entry.remark = CacheUtil.hashKey(name);
      entry.code = CacheUtil.md5Hex(data);
      // The map and the memory cache are updated before writeFile, so if writeFile throws they
      // still hold the new entry.
      entries.put(name, entry);
      memoryCache.put(name, data);
      writeFile(entry.remark, data);
    }
  }


  @Override
  public void remove(String name) throws DiskIoOnMainThreadException, IOException, InvalidKeyException {
    checkNotMainThread();

    loadIndexOnce();

    if (!isValidKey(name)) {
      throw new InvalidKeyException();
    }

    synchronized (this) {
      // Unknown names are ignored; for a known name the data file is deleted, the entry dropped,
      // and the index then rewritten, or deleted if it is now empty.
      PrintRequest entry = entries.get(name);
      if (entry != null) {
        deleteFile(entry.remark);
        entries.remove(name);
        saveIndex();
      }
    }
  }
}
