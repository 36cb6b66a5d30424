/*
 * Follows one system DownloadManager download and reports its state changes to a
 * DownloadListener2. StatusObserver, once registered with a content resolver, requeries the
 * download by id on each change notification, and the handler delivers these on the main thread.
 * The downloading flag shared with the outer task separates the first running report, which fires
 * start, from later ones, which fire progress. Success or failure clears the flag and unregisters
 * the observer.
 */
package download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.ads.util.FileDirs;
import app.ads.util.Logger;

public class DownloadTask {
    private static final String TAG = "c";

    public DownloadManager downloadManager;

    public long downloadId;

    public DownloadListener2 listener;

    /**
     * False until the first STATUS_RUNNING is seen; reset on success or failure so a later
     * download starts fresh.
     */
    public boolean downloading;

    /**
     * Main-looper handler passed to each StatusObserver so onChange runs on the main thread.
     */
    public Handler handler;

    public Context context;

    /**
     * Set only when a download succeeds and the storage root directory is known.
     */
    public String filePath;

    /**
     * Holds the status read by the latest successful query.
     */
    public int lastStatus = DownloadManager.STATUS_PENDING;

    public DownloadTask(Context context) {
        // The application context is kept so the task does not hold an Activity past its life.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);

        downloading = false;

        handler = new Handler(Looper.getMainLooper());
    }

    public class StatusObserver extends ContentObserver {
        /**
         * Id queried on each change; this field shadows the outer downloadId, so terminal states
         * reset only the observer's copy.
         */
        public long downloadId;

        /**
         * Name joined to the storage root directory to form filePath on success.
         */
        public String fileName;

        public StatusObserver(long downloadId, String fileName) {
            super(handler);
            this.downloadId = downloadId;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                cursor = downloadManager.query(query);
                // A null cursor or a missing row means nothing is reported for this change.
                if (cursor != null && cursor.moveToFirst()) {
                    long downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    Logger.debugArgs(TAG, "downloadStatus: ", downloadStatus);
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_PAUSED: {
                            // 暂停
                            if (listener != null) {
                                listener.onDownloadPause(DownloadTask.this);
                            }
                        }
                        break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING: {
                            Logger.debug(TAG, "STATUS_RUNNING");
                            if (downloading) {
                                Logger.debugArgs(TAG, "downloadedBytes: ", downloadedBytes, " totalBytes: ", totalBytes);
                                // Unknown or zero size is skipped to avoid dividing by zero; the
                                // long product avoids overflow, e.g. 512 of 2048 bytes gives 51200
                                // / 2048 = 25.
                                if (totalBytes > 0) {
                                    int progress = (int) ((downloadedBytes * 100) / totalBytes);
                                    if (listener != null) {
                                        listener.onDownloadProgress(DownloadTask.this, progress);
                                    }
                                }
                            } else {
                                // The first running report only marks the start; progress comes
                                // from later reports.
                                downloading = true;
                                // 开始下载触发开始下载事件
                                if (listener != null) {
                                    listener.onDownloadStart(DownloadTask.this);
                                }
                            }
                        }
                        break;
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            downloading = false;
                            downloadId = 0;

                            Logger.info(TAG, "STATUS_SUCCESSFUL in");

                            String rootDir = FileDirs.getSdRootDir(context);
                            // With no root directory, success is not reported but the observer is
                            // still unregistered.
                            if (rootDir != null) {
                                filePath = rootDir + '/' + fileName;
                                if (listener != null) {
                                    listener.onDownloadSuccess(DownloadTask.this, filePath);
                                }
                            }

                            // Unregistering stops further change callbacks once the download has
                            // finished.
                            context.getContentResolver().unregisterContentObserver(this);
                        }
                        break;
                        case DownloadManager.STATUS_FAILED: {
                            downloading = false;
                            downloadId = 0;
                            if (listener != null) {
                                listener.onDownloadFail(DownloadTask.this);
                            }

                            context.getContentResolver().unregisterContentObserver(this);
                        }
                        break;
                    }

                    lastStatus = downloadStatus;
                }
            } catch (Exception e) {
                // Any failure during the query is logged and swallowed so the observer keeps
                // receiving changes.
                Logger.infoWithThrowable(TAG, "updateDownloadStatus e : ", e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.infoWithThrowable(TAG, "updateDownloadStatus close exception e : ", e);
                    }
                }
            }
        }
    }
}
