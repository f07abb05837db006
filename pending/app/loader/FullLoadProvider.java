/*
 * Adds two parts to DataLoadProvider: a ModelLoader from A to T and a transcoder from Z to R.
 */
package app.loader;

import com.bumptech.glide.load.model.ModelLoader;
import app.transcode.ResourceTranscoder;

public interface FullLoadProvider<A, T, Z, R> extends DataLoadProvider<T, Z> {
    ModelLoader<A, T> getModelLoader();

    ResourceTranscoder<Z, R> getTranscoder();
}
