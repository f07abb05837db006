/*
 * Assembles the decoders and encoders for AlneLioWrapper from an existing bitmap provider and gif
 * provider. One AlneLioWrapperDecoder serves both decode paths. It is the source decoder as it
 * stands, and wrapped in AlneLioWrapperStreamDecoder and then StreamFileLoader, it becomes the
 * file decoder. The resource encoder pairs the resource encoders of both providers, while the
 * source encoder comes from the bitmap provider alone.
 */
package alnelio;

import android.graphics.Bitmap;

import app.glide.file.StreamFileLoader;
import app.imageload.ImageSource;
import app.loader.DataLoadProvider;
import cartListTask.ImageTransformation;
import checkOfflineTransactions.GifDrawable;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import java.io.File;
import java.io.InputStream;

public class AlneLioWrapperLoaderFactory implements DataLoadProvider<ImageSource, AlneLioWrapper> {
    private final ResourceDecoder<File, AlneLioWrapper> fileDecoder;
    private final ResourceDecoder<ImageSource, AlneLioWrapper> streamDecoder;
    private final ResourceEncoder<AlneLioWrapper> encoder;
    private final Encoder<ImageSource> rewinderFactory;

    public AlneLioWrapperLoaderFactory(DataLoadProvider<ImageSource, Bitmap> bitmapProvider, DataLoadProvider<InputStream, GifDrawable> gifProvider, ImageTransformation bitmapPool) {
        // The source decoders of both providers go into this single wrapper decoder, so file and
        // source decoding make the same gif-or-bitmap choice and report the same id.
        AlneLioWrapperDecoder wrapperDecoder = new AlneLioWrapperDecoder(bitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
        this.fileDecoder = new StreamFileLoader<>(new AlneLioWrapperStreamDecoder(wrapperDecoder));
        this.streamDecoder = wrapperDecoder;
        this.encoder = new AlneLioWrapperEncoder(bitmapProvider.getResourceEncoder(), gifProvider.getResourceEncoder());
        // Source data is written with the bitmap provider's encoder; no source encoder is taken
        // from the gif provider.
        this.rewinderFactory = bitmapProvider.getSourceEncoder();
    }

    @Override
    public Encoder<ImageSource> getSourceEncoder() {
        return this.rewinderFactory;
    }

    @Override
    public ResourceEncoder<AlneLioWrapper> getResourceEncoder() {
        return this.encoder;
    }

    @Override
    public ResourceDecoder<ImageSource, AlneLioWrapper> getSourceDecoder() {
        return this.streamDecoder;
    }

    @Override
    public ResourceDecoder<File, AlneLioWrapper> getFileDecoder() {
        return this.fileDecoder;
    }
}
