/*
 * Serves java.net.URL models as InputStreams by passing a UrlKey to InputStream loader to the base
 * class. The factory asks the registry for that loader on every build and holds no state, so its
 * teardown has nothing to release.
 */
package stream.loader;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import app.imageload.UrlKey;
import app.imageload.UrlModelLoader;

public class UrlStreamLoader extends UrlModelLoader<InputStream> {
  /**
   * The UrlKey loader is handed to the base class unchanged and is not kept here.
   */
  public UrlStreamLoader(ModelLoader<UrlKey, InputStream> urlLoader) {
    super(urlLoader);
  }

  public static class Factory implements ModelLoaderFactory<URL, InputStream> {

    @Override public ModelLoader<URL, InputStream> build(Context context, LoaderFactory factories) {
      // URL models are handed to the registry's UrlKey to InputStream loader.
      return new UrlStreamLoader(factories.build(UrlKey.class, InputStream.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
