/*
 * Adapts a loader keyed by UrlKey so it accepts a plain URL. Each model is wrapped in a new
 * UrlKey, and width and height pass through unchanged.
 */
package app.imageload;

import com.bumptech.glide.load.model.ModelLoader;

import java.net.URL;

import fetcher.ResourceFetcher;

public class UrlModelLoader<T> implements ModelLoader<URL, T> {
  private final ModelLoader<UrlKey, T> keyLoader;

  public UrlModelLoader(ModelLoader<UrlKey, T> keyLoader) {
    this.keyLoader = keyLoader;
  }

  @Override
  public ResourceFetcher<T> buildLoadData(URL model, int width, int height) {
    return keyLoader.buildLoadData(new UrlKey(model), width, height);
  }
}
