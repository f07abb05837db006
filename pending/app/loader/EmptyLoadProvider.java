/*
 * Provides a DataLoadProvider whose four getters all return null, shared as one instance for every
 * type pair.
 */
package app.loader;

import java.io.File;

import com.bumptech.glide.load.Encoder;
import app.codec.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

public class EmptyLoadProvider<T, Z> implements DataLoadProvider<T, Z> {
    private static final DataLoadProvider<?, ?> EMPTY = new EmptyLoadProvider();

    /**
     * The unchecked cast works for any T and Z because the instance keeps no state and each getter
     * returns null.
     */
    public static <T, Z> DataLoadProvider<T, Z> empty() {
        return (DataLoadProvider<T, Z>) EMPTY;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResourceEncoder<Z> getResourceEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public ResourceDecoder<File, Z> getFileDecoder() {
        return null;
    }
}
