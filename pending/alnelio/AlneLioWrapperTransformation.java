/*
 * Applies a bitmap transformation or a gif transformation to an AlneLioWrapper, depending on which
 * resource it holds. The public constructor derives the gif transformation from the bitmap one and
 * a bitmap pool, so both kinds share a single supplied transformation. transform makes a new
 * wrapper resource only when the inner transformation returns a resource not equal to its input.
 * Otherwise it hands back the input unchanged.
 */
package alnelio;

import android.graphics.Bitmap;

import cartListTask.ImageTransformation;
import checkOfflineTransactions.GifDrawable;
import checkOfflineTransactions.GifDrawableTransformation;
import com.bumptech.glide.load.engine.Resource;
import dataTask.ResourceTransformation;

public class AlneLioWrapperTransformation implements ResourceTransformation<AlneLioWrapper> {
    private final ResourceTransformation<Bitmap> bitmapTransformation;
    private final ResourceTransformation<GifDrawable> gifTransformation;

    public AlneLioWrapperTransformation(ImageTransformation bitmapPool, ResourceTransformation<Bitmap> wrapped) {
        // The same bitmap transformation is used directly and also wrapped in
        // GifDrawableTransformation.
        this(wrapped, new GifDrawableTransformation(wrapped, bitmapPool));
    }

    AlneLioWrapperTransformation(ResourceTransformation<Bitmap> bitmapTransformation, ResourceTransformation<GifDrawable> gifTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifTransformation = gifTransformation;
    }

    @Override
    public Resource<AlneLioWrapper> transform(Resource<AlneLioWrapper> resource, int outWidth, int outHeight) {
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<GifDrawable> gifResource = resource.get().getGifResource();
        Resource<AlneLioWrapper> result = resource;
        // The bitmap is tried first; if the transformation for the present kind is null, the input
        // resource is returned as is.
        if (bitmapResource != null && this.bitmapTransformation != null) {
            Resource<Bitmap> transformed = this.bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // equals decides whether anything changed; an equal result keeps the original
            // resource, so no new wrapper is made.
            if (!bitmapResource.equals(transformed)) {
                // Under the wrapper rule the gif resource is null here, so the new wrapper still
                // holds only the transformed bitmap.
                AlneLioWrapper transformed1 = new AlneLioWrapper(transformed, resource.get().getGifResource());
                result = new AlneLioWrapperResource(transformed1);
                return result;
            }

            result = resource;
        } else if (gifResource != null && this.gifTransformation != null) {
            Resource<GifDrawable> transformed = this.gifTransformation.transform(gifResource, outWidth, outHeight);
            if (!gifResource.equals(transformed)) {
                // Likewise the bitmap resource is null here, so the new wrapper holds only the
                // transformed gif.
                AlneLioWrapper transformed2 = new AlneLioWrapper(resource.get().getBitmapResource(), transformed);
                result = new AlneLioWrapperResource(transformed2);
            }
        }

        return result;
    }

    @Override
    public String getId() {
        // The id comes from the bitmap transformation alone.
        return this.bitmapTransformation.getId();
    }
}
