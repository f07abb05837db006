/*
 * Loads Android resource ids as InputStreams through ResourceLoaderBase, which is handed the
 * Uri-to-InputStream loader. The Factory fetches that Uri loader from the LoaderFactory on each
 * build and holds no state, so teardown has nothing to release.
 */
package stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import imageload.ResourceLoaderBase;

public class ResourceIdLoader extends ResourceLoaderBase<InputStream> {
  public ResourceIdLoader(Context context, ModelLoader<Uri, InputStream> uriLoader) {
    super(context, uriLoader);
  }

  public static class Factory implements ModelLoaderFactory<Integer, InputStream> {
    @Override public ModelLoader<Integer, InputStream> build(Context context, LoaderFactory factories) {
      return new ResourceIdLoader(context, factories.build(Uri.class, InputStream.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
