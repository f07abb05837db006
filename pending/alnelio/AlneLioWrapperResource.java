/*
 * Exposes an AlneLioWrapper as a resource whose size and recycling pass through to whichever inner
 * resource it holds.
 */
package alnelio;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import checkOfflineTransactions.GifDrawable;

public class AlneLioWrapperResource implements Resource<AlneLioWrapper> {
    private final AlneLioWrapper data;

    /**
     * Null data throws NullPointerException, so get never returns null.
     */
    public AlneLioWrapperResource(AlneLioWrapper data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        } else {
            this.data = data;
        }
    }

    @Override
    public void recycle() {
        // Both resources are checked, and the one the wrapper lacks is null and skipped.
        Resource<Bitmap> bitmapResource = this.data.getBitmapResource();
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }

        Resource<GifDrawable> gifResource = this.data.getGifResource();
        if (gifResource != null) {
            gifResource.recycle();
        }

    }

    @Override
    public int getSize() {
        return this.data.getSize();
    }

    @Override
    public AlneLioWrapper get() {
        return this.data;
    }
}
