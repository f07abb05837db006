/*
 * Supplies the encoders and decoders a Glide load uses to turn an InputStream source into a File.
 * Fetched streams are written to the disk cache by a StreamEncoder, a cached file is read back
 * through FileModelLoader, which only wraps it, and transformed results are not encoded at all.
 */
package app.glide.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;

public class FileLoadProvider implements com.bumptech.glide.provider.DataLoadProvider<InputStream, File> {

  /**
   * Static and stateless, so every provider shares this one decoder, which throws on every decode
   * call.
   */
  private static final UnsupportedFileDecoder unsupportedDecoder = new UnsupportedFileDecoder();

  private final ResourceDecoder<File, File> cacheDecoder = new FileModelLoader();

  private final Encoder<InputStream> streamEncoder = new StreamEncoder();

  @Override
  public Encoder<InputStream> getSourceEncoder() {
    return streamEncoder;
  }

  @Override
  public ResourceEncoder<File> getEncoder() {
    return NullResourceEncoder.get();
  }

  @Override
  public ResourceDecoder<InputStream, File> getSourceDecoder() {
    // Decoding straight from the stream never yields a File: the returned decoder throws an Error
    // whose message names the two ways around it.
    return unsupportedDecoder;
  }

  @Override
  public ResourceDecoder<File, File> getCacheDecoder() {
    return cacheDecoder;
  }

  private static class UnsupportedFileDecoder implements ResourceDecoder<InputStream, File> {

    @Override
    public Resource<File> decode(InputStream model, int width, int height) {
      throw new Error("You cannot decode a File from an InputStream by default, try either "
          + "#diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call "
          + "or #decoder(ResourceDecoder) to replace this Decoder");
    }

    @Override
    public String getId() {
      return "";
    }
  }
}
