/*
 * Coordinates resource downloads between the disk cache and the network dispatcher, and reports
 * each result to registered listeners. download reserves a cache editor keyed by the url's MD5,
 * records it in the storage's pending edits, and queues a network task that writes into the
 * editor's file. The url stays in the downloading list until the dispatcher calls the default
 * listener, which commits or aborts the editor and notifies listeners. getFilePath later reads
 * back the committed file's path. Storage and dispatcher are cast to DiskStorage and
 * NetworkDownloader, so only those types work here.
 */
package download.cache;

import android.text.TextUtils;

import app.ads.util.Logger;
import app.ads.util.Md5Util;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResourceDownloader {

    public Storage storage;
    public DownloadDispatcher dispatcher;
    /**
     * Urls between download and their callback; a url already in this list is not started again.
     */
    public List<String> downloading;
    public CopyOnWriteArraySet<DownloadListener> listeners;

    public DownloadStateListener defaultListener = new DownloadStateListener() {
        @Override
        public void onDownloadSucceed(String url) {
            downloading.remove(url);
            // Success is reported only if the commit and the cache flush both succeed; otherwise
            // listeners hear of a failure.
            if (((DiskStorage) storage).commit(url, true)) {
                notifySucceed(url);
            } else {
                notifyFailed(url);
            }
        }

        @Override
        public void onDownloadFailed(String url, int errCode) {
            downloading.remove(url);
            ((DiskStorage) storage).commit(url, false);
            // Failure is reported whatever the abort returned.
            notifyFailed(url);
        }
    };

    public ResourceDownloader(Storage storage, DownloadDispatcher dispatcher) {
        this.storage = storage;
        this.dispatcher = dispatcher;
        downloading = new CopyOnWriteArrayList<>();
        listeners = new CopyOnWriteArraySet<>();
        // Routes the dispatcher's callbacks here, replacing any listener it had.
        dispatcher.listener = defaultListener;
    }

    public void download(String url) {
        // An empty url, or one that is already downloading, is ignored and no listener is
        // notified.
        if (!TextUtils.isEmpty(url) && !downloading.contains(url)) {
            downloading.add(url);

            Logger.debugArgs("h", "Start to download resource: ", url);
            DiskStorage diskStorage = (DiskStorage) storage;
            String filePath = null;
            // Reserve a cache editor for the url; its file is the download target
            try {
                if (diskStorage.diskCache != null) {
                    // edit can return null, and then no target file is set and the download
                    // reports failure below.
                    DiskLruCache.Editor editor = diskStorage.diskCache.edit(Md5Util.md5(url));
                    // A second edit for the same url is not recorded and gets no target file.
                    if (editor != null && diskStorage.pendingEdits.putIfAbsent(url, editor) == null) {
                        filePath = editor.getFile(0).getAbsolutePath();
                    }
                }
            } catch (IOException e) {
                Logger.errorWithThrowable("g", "Failed to get edit filename", e);
            }
            NetworkDownloader networkDownloader = (NetworkDownloader) dispatcher;
            // Without a target file nothing is queued; the url is released and reported as failed.
            if (TextUtils.isEmpty(filePath)) {
                downloading.remove(url);
                notifyFailed(url);
            } else if (!networkDownloader.pendingUrls.contains(url)) {
                networkDownloader.pendingUrls.add(url);
                networkDownloader.executor.execute(networkDownloader.new DownloadRunnable(url, filePath));
            }
        }
    }

    public String getFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String filePath = null;
        DiskStorage diskStorage = (DiskStorage) storage;
        try {
            if (diskStorage.diskCache != null) {
                // get returns null when the key has no readable entry, so a null result means the
                // url is not cached.
                DiskLruCache.Value snapshot = diskStorage.diskCache.get(Md5Util.md5(url));
                if (snapshot != null) {
                    filePath = snapshot.getFile(0).getAbsolutePath();
                    // Only the path is kept, and the cache may remove that file later.
                    diskStorage.diskCache.flush();
                }
            }
        } catch (IOException e) {
            // An I/O error leaves the path null, the same result as a cache miss.
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Synchronized on this instance, so a registration waits until any notification in progress
     * has finished.
     */
    public synchronized void addListener(DownloadListener l) {
        listeners.add(l);
    }

    public synchronized void removeListener(DownloadListener l) {
        listeners.remove(l);
    }

    /**
     * Listeners run while the lock is held, so other threads cannot add or remove listeners until
     * every callback returns.
     */
    public final synchronized void notifySucceed(String url) {
        Logger.debugArgs("h", "Download resource successful: ", url);
        for (DownloadListener l : listeners) {
            if (l != null) {
                l.onSuccess(url);
            }
        }
    }

    public final synchronized void notifyFailed(String url) {
        Logger.error("h", "Download resource failed: " + url);
        for (DownloadListener l : listeners) {
            if (l != null) {
                l.onFailed(url);
            }
        }
    }

    /**
     * Callbacks for callers that want to know when a url's resource is cached or has failed.
     */
    public interface DownloadListener {

        void onSuccess(String url);

        void onFailed(String url);
    }
}
