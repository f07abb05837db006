/*
 * Adapts an InputStream to the ImageSource-based decoder by wrapping each stream in an ImageSource
 * with null bytes. It reports the inner decoder's id as its own.
 */
package alnelio;

import app.imageload.ImageSource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;

public class AlneLioWrapperStreamDecoder implements ResourceDecoder<InputStream, AlneLioWrapper> {
    private final ResourceDecoder<ImageSource, AlneLioWrapper> decoder;

    public AlneLioWrapperStreamDecoder(ResourceDecoder<ImageSource, AlneLioWrapper> decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource<AlneLioWrapper> decode(InputStream source, int width, int height) throws IOException {
        // Because the stream is non-null, the wrapper decoder takes its stream path, including the
        // gif header check.
        return this.decoder.decode(new ImageSource(source, null), width, height);
    }

    @Override
    public String getId() {
        return this.decoder.getId();
    }
}
