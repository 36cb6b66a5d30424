/*
 * Holds one process-wide downloader that keeps resources in a disk cache under a files
 * subdirectory and fetches them over the network. init creates it once, using double-checked
 * locking on the volatile field; later calls leave it unchanged.
 */
package download.cache;

import android.content.Context;

import app.ads.util.FileDirs;

public class ResourceCacheManager extends ResourceDownloader {

    public volatile static ResourceCacheManager instance = null;

    public ResourceCacheManager(Storage storage, DownloadDispatcher downloader) {
        super(storage, downloader);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    // 100 * 1024 * 1024 is 104,857,600 bytes. open returns null when the cache
                    // cannot be opened.
                    DiskStorage storage = DiskStorage.open(FileDirs.getFilesSubDir(context, "mimo_res"), 100 * 1024 * 1024);
                    NetworkDownloader downloader = new NetworkDownloader(context);
                    instance = new ResourceCacheManager(storage, downloader);
                }
            }
        }
    }
}
