/*
 * Supplies the stream fetchers that AssetLoaderBase asks for, and the base class decides which
 * hook a given URI reaches. Assets are opened through AssetStreamFetcher, and other URIs go
 * through UriStreamFetcher. The Factory gets the URL-key loader for the base class from the
 * LoaderFactory.
 */
package stream.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import imageload.AssetLoaderBase;
import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import app.imageload.UrlKey;
import fetcher.AssetStreamFetcher;
import fetcher.DataFetcher;
import fetcher.UriStreamFetcher;

public class UriLoader extends AssetLoaderBase<InputStream> {
  public UriLoader(Context context, ModelLoader<UrlKey, InputStream> urlLoader) {
    super(context, urlLoader);
  }

  @Override protected DataFetcher<InputStream> buildAssetFetcher(Context context,
      String asset) {
    // Opens assets through the application context's AssetManager rather than through the context
    // passed in.
    return new AssetStreamFetcher(context.getApplicationContext().getAssets(),
        asset);
  }

  @Override protected DataFetcher<InputStream> buildUriFetcher(Context context,
      Uri uri) {
    return new UriStreamFetcher(context, uri);
  }

  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    @Override public ModelLoader<Uri, InputStream> build(Context context, LoaderFactory factories) {
      return new UriLoader(context, factories.build(UrlKey.class, InputStream.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
