/*
 * Adapts Uri models to ParcelFileDescriptor loading by giving BaseUriLoader two fetcher hooks, one
 * for asset paths and one for content Uris, plus a loader for UrlKey models. The nested Factory
 * builds the loader from the LoaderFactory registry. It holds no resources, so its release step
 * has nothing to free.
 */
package app.loader.pfd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import fetcher.AssetFetcher;
import fetcher.ContentFetcher;
import fetcher.DataFetcher;

import imageload.BaseUriLoader;
import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;
import app.imageload.UrlKey;

public class AssetUriPfdLoader extends BaseUriLoader<ParcelFileDescriptor> {

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Uris.
     */
    public static class Factory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, LoaderFactory factories) {
            // The UrlKey-to-ParcelFileDescriptor loader is looked up in the registry on each build
            // call and handed to BaseUriLoader with the context.
            return new AssetUriPfdLoader(
                context,
                factories.buildLoader(UrlKey.class, ParcelFileDescriptor.class)
            );
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }

    public AssetUriPfdLoader(Context context, ModelLoader<UrlKey, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> createAssetFetcher(Context context, String assetPath) {
        // The AssetManager comes from the application context, so the fetcher keeps no reference
        // to the context that was passed in.
        return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    protected DataFetcher<ParcelFileDescriptor> createContentFetcher(Context context, Uri uri) {
        // Unlike the asset hook, this passes the given context itself to ContentFetcher.
        return new ContentFetcher(context, uri);
    }
}
