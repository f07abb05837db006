/*
 * Holds exactly one of two decoded resources, a bitmap or an animated gif, so that callers can
 * size, store and encode either one through a single type. Every accessor relies on the
 * constructor's rule, so exactly one getter returns null.
 */
package alnelio;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import checkOfflineTransactions.GifDrawable;

public class AlneLioWrapper {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifDrawable> gifResource;

    /**
     * Exactly one argument must be non-null: two non-null arguments or two nulls each throw
     * IllegalArgumentException.
     */
    public AlneLioWrapper(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        } else if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        } else {
            this.bitmapResource = bitmapResource;
            this.gifResource = gifResource;
        }
    }

    public int getSize() {
        // Uses whichever resource is present; the constructor rule means the gif branch is reached
        // only when a gif resource exists.
        return this.bitmapResource != null?this.bitmapResource.getSize():this.gifResource.getSize();
    }

    public Resource<Bitmap> getBitmapResource() {
        return this.bitmapResource;
    }

    public Resource<GifDrawable> getGifResource() {
        return this.gifResource;
    }
}
