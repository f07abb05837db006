/*
 * Wraps a FullLoadProvider and lets callers override four of its parts: the source encoder, the
 * resource encoder, the source decoder and the file decoder. Each getter returns the override when
 * one is set and otherwise delegates to the base. The model loader always comes from the base.
 * clone copies the override references, so one base can back several wrappers that are set up
 * differently.
 */
package app.loader;

import com.bumptech.glide.load.Encoder;
import app.codec.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import app.transcode.ResourceTranscoder;

import java.io.File;

public class LoadProviderWrapper<A, T, Z, R> implements FullLoadProvider<A, T, Z, R>, Cloneable {
    /**
     * Never reassigned, and shared by every clone because clone copies fields shallowly.
     */
    private final FullLoadProvider<A, T, Z, R> base;
    private ResourceEncoder<Z> resourceEncoder;
    private Encoder<T> sourceEncoder;
    private ResourceDecoder<File, Z> fileDecoder;
    private ResourceDecoder<T, Z> sourceDecoder;
    private ResourceTranscoder<Z, R> transcoder;

    public LoadProviderWrapper(FullLoadProvider<A, T, Z, R> fullLoadProvider) {
        this.base = fullLoadProvider;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        // A null field means no override. Setting a field back to null restores the base's value,
        // and the other getters follow the same rule.
        Encoder<T> encoder = this.sourceEncoder;
        return encoder != null ? encoder : this.base.getSourceEncoder();
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        ResourceTranscoder<Z, R> resourceTranscoder = this.transcoder;
        return resourceTranscoder != null ? resourceTranscoder : this.base.getTranscoder();
    }

    @Override
    public ResourceEncoder<Z> getResourceEncoder() {
        ResourceEncoder<Z> resourceEncoder = this.resourceEncoder;
        return resourceEncoder != null ? resourceEncoder : this.base.getResourceEncoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        ResourceDecoder<T, Z> decoder = this.sourceDecoder;
        return decoder != null ? decoder : this.base.getSourceDecoder();
    }

    @Override
    public ResourceDecoder<File, Z> getFileDecoder() {
        ResourceDecoder<File, Z> decoder = this.fileDecoder;
        return decoder != null ? decoder : this.base.getFileDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        // No field or setter exists for the model loader, so this value always comes from the
        // base.
        return this.base.getModelLoader();
    }

    @Override
    public LoadProviderWrapper<A, T, Z, R> clone() {
        try {
            // Object.clone copies each field as is. The class implements Cloneable, so the checked
            // exception is not expected here and is rethrown unchecked.
            return (LoadProviderWrapper) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void setFileDecoder(ResourceDecoder<File, Z> decoder) {
        this.fileDecoder = decoder;
    }

    public void setResourceEncoder(ResourceEncoder<Z> resourceEncoder) {
        this.resourceEncoder = resourceEncoder;
    }

    public void setSourceDecoder(ResourceDecoder<T, Z> decoder) {
        this.sourceDecoder = decoder;
    }

    public void setSourceEncoder(Encoder<T> encoder) {
        this.sourceEncoder = encoder;
    }
}
