/*
 * A process-wide registry, created lazily by getInstance, that holds a map from ad to
 * DownloadTask, plus a listener wrapper that forwards every download callback unchanged to a
 * delegate.
 */
package download;

import androidx.annotation.NonNull;

import app.ads.model.AdData;

import java.util.HashMap;
import java.util.Map;

public class TaskRegistry<T extends AdData> {
    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully built instance.
     */
    public static volatile TaskRegistry instance;
    public Map<T, DownloadTask> listeners = new HashMap<>();

    public static TaskRegistry getInstance() {
        // Double-checked locking: the second check stops two threads that both saw null from
        // creating two registries.
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry<>();
                }
            }
        }
        return instance;
    }

    /**
     * Non-static inner class, so each instance is tied to a TaskRegistry instance.
     */
    public class DelegatingListener implements DownloadListener2 {

        public DownloadListener2 delegate;

        public DelegatingListener(@NonNull DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadFail(DownloadTask downloadTask) {
            delegate.onDownloadFail(downloadTask);
        }

        @Override
        public void onDownloadSuccess(DownloadTask downloadTask, String filePath) {
            delegate.onDownloadSuccess(downloadTask, filePath);
        }

        @Override
        public void onDownloadProgress(DownloadTask downloadTask, int progress) {
            delegate.onDownloadProgress(downloadTask, progress);
        }

        @Override
        public void onDownloadStart(DownloadTask downloadTask) {
            delegate.onDownloadStart(downloadTask);
        }

        @Override
        public void onDownloadPause(DownloadTask downloadTask) {
            delegate.onDownloadPause(downloadTask);
        }
    }
}
