/*
 * Factory Glide calls to build the loader that turns a StreamSource into an InputStream.
 */
package app.remote.stream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class StreamLoaderFactory implements ModelLoaderFactory<StreamSource, InputStream> {
  @Override
  public ModelLoader<StreamSource, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
    // A new loader each time; the multi-loader factory is not used.
    return new StreamModelLoader();
  }

  @Override
  public void teardown() {

  }
}
