/*
 * Glide fetcher that opens a StreamSource's stream, hands it to Glide, and closes it when Glide
 * calls cleanup.
 */
package app.remote.stream;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

public class StreamFetcher implements DataFetcher<InputStream> {
  public final StreamSource source;
  /**
   * Kept between loadData and cleanup so the stream can be closed once Glide is done with it.
   */
  public InputStream stream;

  public StreamFetcher(StreamSource source) {
    this.source = source;
  }

  @Override
  public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
    try {
      // Opens on the calling thread; a null stream from the source goes to onDataReady as is.
      stream = source.openStream();
      callback.onDataReady(stream);
    } catch (IOException e) {
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ignored) {
      }
      stream = null;
    }
  }

  @Override
  public void cancel() {
    // cannot cancel
  }

  @NonNull
  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @NonNull
  @Override
  public DataSource getDataSource() {
    // Marks the data as local, which Glide's disk cache strategy uses to decide what to cache.
    return DataSource.LOCAL;
  }
}
