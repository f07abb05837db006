/*
 * Decodes a File into any resource type by opening it as a stream and handing that stream to a
 * wrapped InputStream decoder. The stream is always closed before decode returns, and the
 * package-private constructor lets another FileOpener replace the shared default.
 */
package app.glide.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StreamFileLoader<T> implements com.bumptech.glide.load.ResourceDecoder<File, T> {
  private com.bumptech.glide.load.ResourceDecoder<InputStream, T> streamLoader;
  private final static FileOpener defaultOpener = new FileOpener();
  private final FileOpener opener;

  public StreamFileLoader(com.bumptech.glide.load.ResourceDecoder<InputStream, T> streamLoader) {
    this(streamLoader, defaultOpener);
  }

  /**
   * Package-private, so only code in this package can pass an opener other than the shared
   * default.
   */
  StreamFileLoader(com.bumptech.glide.load.ResourceDecoder<InputStream, T> streamLoader, FileOpener opener) {
    this.streamLoader = streamLoader;
    this.opener = opener;
  }

  @Override
  public Resource<T> decode(File model, int width, int height) throws IOException {
    InputStream inputStream = null;
    // The stream is closed in finally, so the delegate must have finished reading it before
    // decode returns.
    try {
      // A missing file throws FileNotFoundException here; inputStream is still null, so the
      // finally block has nothing to close.
      inputStream = opener.openStream(model);
      return streamLoader.decode(inputStream, width, height);
    } finally {
      if (inputStream != null) {
        try {
          // A failure while closing is swallowed, so it never replaces the decoded result or an
          // exception thrown by the delegate.
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  @Override
  public String getId() {
    return "";
  }

  static class FileOpener {
    public InputStream openStream(File file) throws FileNotFoundException {
      return new FileInputStream(file);
    }
  }
}
