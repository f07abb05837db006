package app.gcache;

import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;

import java.io.IOException;

/**
 * Base class for cache operations. Note that they are all blocking calls, so please consider
 * run it in worker thread.
 */
public abstract class Cache {

  /**
   * Returns null when the entry is missing, expired or fails its checksum.
   */
  public abstract byte[] get(String name) throws DiskIoOnMainThreadException;

  public abstract void put(String name, byte[] data) throws DiskIoOnMainThreadException, IOException,
      FileLockedException, InvalidKeyException;

  public abstract void remove(String name) throws DiskIoOnMainThreadException, IOException,
      InvalidKeyException;
}
