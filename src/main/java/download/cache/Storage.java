/*
 * An empty marker for a storage backend; ResourceDownloader casts it to DiskStorage to use it.
 */
package download.cache;

public interface Storage {

}
