/*
 * Callbacks for one download's lifecycle; each receives the reporting DownloadTask, which
 * DownloadReceiver passes as null.
 */
package download;

public interface DownloadListener2 {
    public void onDownloadFail(DownloadTask downloadTask);
    public void onDownloadSuccess(DownloadTask downloadTask, String filePath);
    public void onDownloadProgress(DownloadTask downloadTask, int progress);
    public void onDownloadStart(DownloadTask downloadTask);
    public void onDownloadPause(DownloadTask downloadTask);
}
