package app.glide.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.InputStream;

import load.Encoder;
import load.ModelLoader;
import load.ResourceEncoder;

import app.imageload.StreamEncoder;

/**
 * Caches source bytes as a stream, but cannot decode a File back out of that stream.
 */
public class FileLoadProvider implements provider.DataLoadProvider<InputStream, File> {

  private static final UnsupportedFileDecoder unsupportedDecoder = new UnsupportedFileDecoder();

  private final ModelLoader<File, File> fileModelLoader = new FileModelLoader();

  private final Encoder<InputStream> streamEncoder = new StreamEncoder();

  @Override
  public Encoder<InputStream> getSourceEncoder() {
    return streamEncoder;
  }

  @Override
  public ResourceEncoder<File> getResourceEncoder() {
    return z.EncoderFactory.getDefaultResourceEncoder();
  }

  @Override
  public ModelLoader<InputStream, File> getSourceDecoder() {
    return unsupportedDecoder;
  }

  @Override
  public ModelLoader<File, File> getFileModelLoader() {
    return fileModelLoader;
  }

  /**
   * Any attempt to decode a File from the cached source stream fails with an Error, not an
   * IOException.
   */
  private static class UnsupportedFileDecoder implements ModelLoader<InputStream, File> {

    @Override
    public Resource<File> createLoadData(InputStream model, int width, int height) {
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
