/*
 * Wraps a disk LRU cache and keeps at most one open cache editor per url in a concurrent map, so a
 * download can write into that editor's file and be finished later. open builds the wrapper and
 * returns null when the cache cannot be opened. commit takes the url's editor out of the map,
 * commits or aborts it, and flushes the cache.
 */
package download.cache;

import app.ads.util.Logger;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskStorage implements Storage {
    public DiskLruCache diskCache;
    public ConcurrentHashMap<String, DiskLruCache.Editor> pendingEdits = new ConcurrentHashMap<>();

    public static DiskStorage open(String dir, long bytes) {
        try {
            DiskStorage result = new DiskStorage();
            // Version 1 with one value per entry, so each key maps to a single file; bytes caps
            // the cache size.
            result.diskCache = DiskLruCache.open(new File(dir), 1, 1, bytes);
            return result;
        } catch (IOException e) {
            Logger.errorWithThrowable("g", "Failed to open DiskLruCache", e);
            return null;
        }
    }

    public boolean commit(String url, boolean success) {
        DiskLruCache.Editor entry = pendingEdits.get(url);
        pendingEdits.remove(url);
        // A url with no pending editor counts as success, so a repeated commit for the same url
        // does nothing and returns true.
        if (entry == null) {
            return true;
        }

        try {
            if (success) {
                entry.commit();
            } else {
                entry.abort();
            }

            // The editor is already finished at this point, so a missing cache only skips the
            // flush and reports false.
            if (diskCache == null) {
                return false;
            }
            diskCache.flush();

            return true;
        } catch (IOException e) {
            Logger.errorWithThrowable("g", "Fail to commit file cache", e);
            return false;
        } catch (IllegalStateException e) {
            Logger.errorWithThrowable("g", "Fail to commit file cache", e);
            return false;
        }
    }
}
