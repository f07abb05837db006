/*
 * Loads a ParcelFileDescriptor for an Integer model through BaseResourceLoader, which is given the
 * context and a Uri-to-ParcelFileDescriptor loader. The Factory takes that loader from the
 * LoaderFactory registry on each build call and has nothing to release.
 */
package app.loader.pfd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import imageload.BaseResourceLoader;
import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;

public class ResourcePfdLoader extends BaseResourceLoader<ParcelFileDescriptor> {

    public static class Factory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(Context context, LoaderFactory factories) {
            return new ResourcePfdLoader(context, factories.buildLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }

    public ResourcePfdLoader(Context context, ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(context, uriLoader);
    }
}
