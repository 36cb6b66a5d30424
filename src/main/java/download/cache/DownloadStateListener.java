/*
 * Callbacks a dispatcher uses to report that a url's download finished or failed with an error
 * code.
 */
package download.cache;

public interface DownloadStateListener {

    void onDownloadSucceed(String url);

    void onDownloadFailed(String url, int errCode);
}
