/*
 * Downloads urls on a pool of four threads; each task fetches one url over HTTP and writes the
 * body to a given file path. The set of pending urls is shared with the caller, which adds a url
 * before it queues that url's task, and the task removes the url when it ends. Results go to the
 * inherited listener: success once the body is written, and failure through abortDownload on an
 * I/O error, a missing response or a status other than 200.
 */
package download.cache;

import android.content.Context;
import android.os.Build;

import app.net.http.HttpClient;
import app.net.http.HttpRequest;
import app.net.http.HttpResponse;
import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import app.core.util.IoUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkDownloader extends DownloadDispatcher {
    /**
     * Three minutes in milliseconds, passed to the HTTP client as the request timeout.
     */
    public static final int DOWNLOAD_TIMEOUT = TimeUtils.oneMinuteMs * 3;
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * A concurrent set, because tasks remove urls from pool threads while the caller adds them.
     */
    public Set<String> pendingUrls = ConcurrentHashMap.newKeySet();
    public Context appContext;

    public NetworkDownloader(Context appContext) {
        // Keeps the application context rather than the given one, so the downloader holds no
        // shorter-lived context.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * An inner class, so each task can reach this downloader's pending set, listener and
     * abortDownload.
     */
    public class DownloadRunnable implements Runnable {

        public String url;
        public String filePath;

        public DownloadRunnable(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            HttpResponse response = new HttpClient().execute(HttpRequest.create(url), DOWNLOAD_TIMEOUT);
            if (response != null && response.statusCode == 200) {
                InputStream inputStream = response.content;
                if (inputStream != null) {
                    FileOutputStream outputStream = null;
                    try {
                        // From API level 26 Files.copy writes the stream and replaces any existing
                        // file; older versions copy it by hand in chunks.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(inputStream, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            int byteRead;
                            byte[] buffer = new byte[8192];
                            outputStream = new FileOutputStream(filePath);

                            // Copies until read returns -1 at the end of the stream.
                            while ((byteRead = inputStream.read(buffer, 0, 1024)) != -1) {
                                outputStream.write(buffer, 0, byteRead);
                            }
                        }
                    } catch (IOException e) {
                        Logger.errorWithThrowable("e", "Failed to download and save file", e);
                        abortDownload(url, -1);
                        // Returning here skips the success report below; the finally block still
                        // runs first.
                        return;
                    } finally {
                        IoUtils.closeQuietly(outputStream);
                        IoUtils.closeQuietly(inputStream);
                        if (pendingUrls != null && !pendingUrls.isEmpty()) {
                            pendingUrls.remove(url);
                        }
                    }
                } else {
                    pendingUrls.remove(url);
                }

                // Reached only when no exception was thrown, because the catch block returns.
                if (listener != null) {
                    listener.onDownloadSucceed(url);
                }
            } else {
                // Logs the response, or a marker when it is null, then releases the url and
                // reports failure with code -1.
                Logger.error("e", response == null ? "response is null" : response.toString());
                pendingUrls.remove(url);
                abortDownload(url, -1);
            }
        }
    }
}
