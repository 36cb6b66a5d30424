/*
 * Base for download sources: holds the one listener told about results, and abortDownload passes a
 * failure to it when a listener is set.
 */
package download.cache;

public abstract class DownloadDispatcher {
    public DownloadStateListener listener;

    public void abortDownload(String url, int errCode) {
        if (listener != null) {
            listener.onDownloadFailed(url, errCode);
        }
    }
}
