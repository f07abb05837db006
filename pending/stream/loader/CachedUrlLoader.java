/*
 * Builds stream fetchers for URL keys while interning the keys. The first key stored in the
 * ModelCache is reused for later keys that the cache matches, and that stored instance is what
 * reaches the UrlStreamFetcher. Every loader from one Factory shares that Factory's cache of 500
 * entries.
 */
package stream.loader;

import android.content.Context;

import java.io.InputStream;

import imageload.LoaderFactory;
import imageload.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import app.imageload.UrlKey;
import fetcher.DataFetcher;
import fetcher.UrlStreamFetcher;

public class CachedUrlLoader implements ModelLoader<UrlKey, InputStream> {
    /**
     * May be null, in which case every key goes straight to the fetcher without lookup or storage.
     */
    private final ModelCache<UrlKey, UrlKey> modelCache;

    public CachedUrlLoader(ModelCache<UrlKey, UrlKey> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(UrlKey urlKey, int width, int height) {
        UrlKey cacheUrlKey = urlKey;
        // Reuse an equal key already in the cache, otherwise remember this one.
        if (modelCache != null) {
            // Width and height are fixed at 0 in both get and put, so lookups depend on the key
            // alone.
            UrlKey cached = modelCache.get(urlKey, 0, 0);
            if (cached == null) {
                modelCache.put(urlKey, 0, 0, urlKey);
            } else {
                cacheUrlKey = cached;
            }
        }
        return new UrlStreamFetcher(cacheUrlKey);
    }

    public static class Factory implements ModelLoaderFactory<UrlKey, InputStream> {
        private final ModelCache<UrlKey, UrlKey> modelCache = new ModelCache<UrlKey, UrlKey>(500);

        @Override public ModelLoader<UrlKey, InputStream> build(
                Context context, LoaderFactory factories) {
            return new CachedUrlLoader(modelCache);
        }

        @Override public void teardown() { }
    }
}
