/*
 * Decodes an ImageSource into an AlneLioWrapper by choosing between a bitmap decoder and a gif
 * decoder. decode borrows a scratch byte array from a shared pool. decodeSource sends sources that
 * have a stream to decodeStream and the rest straight to decodeBitmap. decodeStream reads the
 * header and tries the gif path first for gifs. Multi-frame gifs stay gif resources and
 * single-frame gifs become bitmap resources, while anything the gif path yields null for falls
 * back to the bitmap decoder on the same buffered stream.
 */
package alnelio;

import android.graphics.Bitmap;

import app.imageload.ImageSource;
import cartListTask.ImageTransformation;
import checkOfflineTransactions.GifDrawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.ResourceDecoder;
import getSetting.ByteArrayPool;
import selectedItemName.GifFrameResource;

import java.io.IOException;
import java.io.InputStream;

public class AlneLioWrapperDecoder implements ResourceDecoder<ImageSource, AlneLioWrapper> {
    /**
     * These shared defaults serve the public constructor; the package-private constructor accepts
     * other parsers and stream factories in their place.
     */
    private static final ImageTypeParser defaultParser = new ImageTypeParser();
    private static final RecyclableStreamFactory defaultStreamFactory = new RecyclableStreamFactory();
    private final ResourceDecoder<ImageSource, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    private final ImageTransformation bitmapPool;
    private final ImageTypeParser imageTypeParser;
    private final RecyclableStreamFactory streamFactory;
    /**
     * This is built on the first getId call and reused by every later call.
     */
    private String cachedId;

    public AlneLioWrapperDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, GifDrawable> gifDecoder, ImageTransformation bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, defaultParser, defaultStreamFactory);
    }

    AlneLioWrapperDecoder(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, GifDrawable> gifDecoder, ImageTransformation bitmapPool, ImageTypeParser imageTypeParser, RecyclableStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.imageTypeParser = imageTypeParser;
        this.streamFactory = streamFactory;
    }

    private AlneLioWrapper decodeSource(ImageSource imageSource, int width, int height, byte[] bytesForImageType) throws IOException {
        // A source without a stream has no header to inspect, so it goes straight to the bitmap
        // decoder.
        return imageSource.getStream() != null?this.decodeStream(imageSource, width, height, bytesForImageType):this.decodeBitmap(imageSource, width, height);
    }

    private AlneLioWrapper decodeBitmap(ImageSource imageSource, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(imageSource, width, height);
        // A null decoder result becomes a null wrapper, which decode then turns into a null
        // resource.
        return bitmapResource != null?new AlneLioWrapper(bitmapResource, null):null;
    }

    private AlneLioWrapper decodeGif(InputStream is, int width, int height) throws IOException {
        AlneLioWrapper result = null;
        // If this yields null, the method returns null and decodeStream falls back to bitmap
        // decoding.
        Resource<GifDrawable> resource = this.gifDecoder.decode(is, width, height);
        if (resource != null) {
            GifDrawable drawable = resource.get();
            // For example, a frame count of 3 keeps the animated resource, and a count of 1 takes
            // the branch below.
            if (drawable.getFrameCount() > 1) {
                result = new AlneLioWrapper(null, resource);
            } else {
                // A single-frame gif is kept as a plain bitmap.
                Resource<Bitmap> bitmapResource = new GifFrameResource(drawable.getFirstFrame(), this.bitmapPool);
                result = new AlneLioWrapper(bitmapResource, null);
            }
        }

        return result;
    }

    private AlneLioWrapper decodeStream(ImageSource imageSource, int width, int height, byte[] bytesForImageType) throws IOException {
        // The pooled array becomes this stream's buffer, so it must stay borrowed until decoding
        // ends; decode releases it only in its finally block.
        InputStream bis = this.streamFactory.wrapStream(imageSource.getStream(), bytesForImageType);
        // Peek at the header to detect gifs, then rewind for the actual decoder.
        bis.mark(2048);
        ImageHeaderParser.ImageType type = this.imageTypeParser.parseImageType(bis);
        // Reset succeeds only if the parser read no more than the 2048 bytes marked above, so the
        // gif decoder starts from the first byte.
        bis.reset();
        AlneLioWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = this.decodeGif(bis, width, height);
        }

        // This is reached for non-gif types and for gifs on which decodeGif returned null. The
        // buffered stream is rewrapped with the source's bytes for the bitmap decoder.
        if (result == null) {
            ImageSource bitmapResource1 = new ImageSource(bis, imageSource.getBytes());
            result = this.decodeBitmap(bitmapResource1, width, height);
        }

        return result;
    }

    @Override
    public Resource<AlneLioWrapper> decode(ImageSource source, int width, int height) throws IOException {
        ByteArrayPool pool = ByteArrayPool.getInstance();
        byte[] tempBytes = pool.getBytes();

        AlneLioWrapper wrapper;
        try {
            wrapper = this.decodeSource(source, width, height, tempBytes);
        } finally {
            // This runs even when decoding throws, so an IOException still returns the array to
            // the pool.
            pool.releaseBytes(tempBytes);
        }

        // A null wrapper from either path yields a null resource instead of an exception.
        return wrapper != null?new AlneLioWrapperResource(wrapper):null;
    }

    @Override
    public String getId() {
        if (this.cachedId == null) {
            // The gif id comes first, so decoder ids "G" and "B" give "GB".
            this.cachedId = this.gifDecoder.getId() + this.bitmapDecoder.getId();
        }

        return this.cachedId;
    }

    /**
     * This lets the package-private constructor swap in a different way of buffering the stream.
     */
    static class RecyclableStreamFactory {
        RecyclableStreamFactory() {
        }

        public InputStream wrapStream(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }

    /**
     * This lets the package-private constructor swap in a different header parser.
     */
    static class ImageTypeParser {
        ImageTypeParser() {
        }

        public ImageHeaderParser.ImageType parseImageType(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }
}
