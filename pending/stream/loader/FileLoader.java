/*
 * Serves File models as InputStreams by delegating to a Uri to InputStream loader held by the base
 * class. The factory wraps the registry's Uri loader in a new FileLoader on every build and keeps
 * no state of its own.
 */
package stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import imageload.UriLoaderBase;

public class FileLoader extends UriLoaderBase<InputStream> {
  /**
   * The Uri loader goes straight to the base class; this class stores nothing itself.
   */
  public FileLoader(ModelLoader<Uri, InputStream> uriLoader) {
    super(uriLoader);
  }

  public static class Factory implements ModelLoaderFactory<File, InputStream> {

    @Override public ModelLoader<File, InputStream> build(Context context, LoaderFactory factories) {
      // File models are served through whatever Uri to InputStream loader the registry builds.
      return new FileLoader(factories.build(Uri.class, InputStream.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
