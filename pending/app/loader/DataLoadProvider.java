/*
 * Groups the codec parts for data type T and resource type Z: decoders from T and from a File, and
 * an encoder for each.
 */
package app.loader;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import app.codec.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public interface DataLoadProvider<T, Z> {
    ResourceDecoder<File, Z> getFileDecoder();

    ResourceEncoder<Z> getResourceEncoder();

    ResourceDecoder<T, Z> getSourceDecoder();

    Encoder<T> getSourceEncoder();
}
