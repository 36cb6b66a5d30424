package app.remote.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provider of arbitrary input stream data.
 */
public interface StreamSource {
  /**
   * Returns a stream for loading the data, or null if none is available.
   *
   * @throws IOException if the stream cannot be fetched
   */
  InputStream openStream() throws IOException;

  /**
   * Returns the id used as the cache key for the stream.
   */
  String getPath();
}
