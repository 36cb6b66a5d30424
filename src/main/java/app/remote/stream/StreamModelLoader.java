/*
 * Glide model loader that keys each load by the source's path and fetches it through
 * StreamFetcher.
 */
package app.remote.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class StreamModelLoader implements ModelLoader<StreamSource, InputStream> {
  @Override
  @Nullable
  public LoadData<InputStream> buildLoadData(@NonNull StreamSource model, int width, int height,
                                             @NonNull Options options) {
    // The requested size and options are ignored, so loads of one path share a cache key at any
    // size.
    return new LoadData<>(new ObjectKey(model.getPath()), new StreamFetcher(model));
  }

  @Override
  public boolean handles(@NonNull StreamSource model) {
    // Every StreamSource is accepted.
    return true;
  }
}
