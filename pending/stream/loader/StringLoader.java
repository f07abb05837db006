/*
 * Loads string models as InputStreams through StringLoaderBase, which is given the
 * Uri-to-InputStream loader. The Factory obtains that loader from the LoaderFactory on every build
 * and keeps no state, so teardown does nothing.
 */
package stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import imageload.StringLoaderBase;

public class StringLoader extends StringLoaderBase<InputStream> {
  public StringLoader(ModelLoader<Uri, InputStream> uriLoader) {
    super(uriLoader);
  }

  public static class Factory implements ModelLoaderFactory<String, InputStream> {
    @Override public ModelLoader<String, InputStream> build(
        Context context, LoaderFactory factories) {
      return new StringLoader(factories.build(Uri.class, InputStream.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
