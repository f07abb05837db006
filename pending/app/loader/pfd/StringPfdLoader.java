/*
 * Loads a ParcelFileDescriptor for a String model through BaseStringLoader, which wraps a
 * Uri-to-ParcelFileDescriptor loader. The Factory resolves that loader from the LoaderFactory
 * registry, ignores the context and frees nothing on release.
 */
package app.loader.pfd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import imageload.BaseStringLoader;
import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;

public class StringPfdLoader extends BaseStringLoader<ParcelFileDescriptor> {

    public static class Factory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(Context context, LoaderFactory factories) {
            return new StringPfdLoader(factories.buildLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }

    public StringPfdLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }
}
