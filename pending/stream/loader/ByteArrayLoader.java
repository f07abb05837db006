/*
 * Turns a byte-array model into a ByteArrayFetcher that yields an InputStream. The Factory builds
 * a new loader with the no-argument constructor on each call, so every factory-built loader passes
 * the empty key.
 */
package stream.loader;

import android.content.Context;

import java.io.InputStream;

import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import fetcher.ByteArrayFetcher;
import fetcher.DataFetcher;

public class ByteArrayLoader implements ModelLoader<byte[], InputStream> {
  /**
   * Set once at construction and handed to each fetcher this loader builds.
   */
  private final String key;

  public static class Factory implements ModelLoaderFactory<byte[], InputStream> {
    @Override public ModelLoader<byte[], InputStream> build(Context context, LoaderFactory factories) {
      return new ByteArrayLoader();
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }

  public ByteArrayLoader() {
    this("");
  }

  /**
   * @deprecated Prefer {@link #ByteArrayLoader()}
   */
  @Deprecated
  public ByteArrayLoader(String key) {
    this.key = key;
  }

  /**
   * Width and height are ignored; each call wraps the model and key in a new ByteArrayFetcher.
   */
  @Override public DataFetcher<InputStream> getResourceFetcher(byte[] model, int width, int height) {
    return new ByteArrayFetcher(model, key);
  }
}
