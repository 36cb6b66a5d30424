/*
 * Supplies an SVG preview as a stream, reading an existing preview file or else rendering the
 * source SVG to a cache file.
 */
package app.coloring.book.main.core.feature.remote.file;

import app.color.art.studio.core.modules.util.common.AppUtils;
import android.text.TextUtils;

import app.svg.SvgRenderer;
import app.remote.stream.StreamSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamSource implements StreamSource {

  public String sourcePath;
  public String filePath;

  /**
   * The expected preview path comes from the source's base name, before any file is checked.
   */
  public FileStreamSource(String path) {
    sourcePath = path;
    filePath = AppUtils.getSvgPreviewPath(AppUtils.getFileBaseName(sourcePath));
  }

  @Override
  public InputStream openStream() throws IOException {
    InputStream stream = null;

    // Returns null if neither file exists; filePath takes the render result, so getPath can change
    // after this call.
    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
      stream = new FileInputStream(filePath);
    } else {
      filePath = SvgRenderer.renderToCacheFile(sourcePath);
      if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
        stream = new FileInputStream(filePath);
      }
    }

    return stream;
  }

  @Override
  public String getPath() {
    return filePath;
  }
}
