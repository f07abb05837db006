/*
 * Loads a ParcelFileDescriptor for a File model by passing BaseFileLoader a
 * Uri-to-ParcelFileDescriptor loader. The Factory fetches that loader from the LoaderFactory
 * registry and holds nothing to release.
 */
package app.loader.pfd;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

import imageload.BaseFileLoader;
import imageload.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import imageload.ModelLoaderFactory;

public class PfdUriModelLoader extends BaseFileLoader<ParcelFileDescriptor> {

    public static class Factory implements ModelLoaderFactory<File, ParcelFileDescriptor> {

        @Override
        public ModelLoader<File, ParcelFileDescriptor> build(Context context, LoaderFactory factories) {
            // The context argument is not used here, because BaseFileLoader only receives the Uri
            // loader.
            return new PfdUriModelLoader(factories.buildLoader(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {
            // Do nothing.
        }
    }

    public PfdUriModelLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }
}
