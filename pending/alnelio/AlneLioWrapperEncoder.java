/*
 * Writes an AlneLioWrapper to an output stream by handing its single resource to the matching
 * encoder. Its id joins the ids of both encoders and is built once, then cached.
 */
package alnelio;

import android.graphics.Bitmap;

import checkOfflineTransactions.GifDrawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.OutputStream;

public class AlneLioWrapperEncoder implements ResourceEncoder<AlneLioWrapper> {
    private final ResourceEncoder<Bitmap> bitmapEncoder;
    private final ResourceEncoder<GifDrawable> gifEncoder;
    private String cachedId;

    public AlneLioWrapperEncoder(ResourceEncoder<Bitmap> bitmapEncoder, ResourceEncoder<GifDrawable> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public boolean encode(Resource<AlneLioWrapper> data, OutputStream os) {
        AlneLioWrapper wrapper = data.get();
        Resource<Bitmap> bitmapResource = wrapper.getBitmapResource();
        // The bitmap is checked first; when it is null, the wrapper's constructor rule guarantees
        // that a gif resource is present for the gif encoder.
        return bitmapResource != null?this.bitmapEncoder.encode(bitmapResource, os):this.gifEncoder.encode(wrapper.getGifResource(), os);
    }

    @Override
    public String getId() {
        if (this.cachedId == null) {
            // The bitmap encoder's id comes first, the reverse of the decoder's order, so ids "B"
            // and "G" give "BG".
            this.cachedId = this.bitmapEncoder.getId() + this.gifEncoder.getId();
        }

        return this.cachedId;
    }
}
