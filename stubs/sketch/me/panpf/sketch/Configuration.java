// Stand-in for Sketch 2.x (me.panpf:sketch), which no registry here serves.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.cache.DiskCache;
import me.panpf.sketch.cache.LruDiskCache;

/** Sketch's settings: here, the disk cache its images are kept in. */
public class Configuration {

    private static final int DEFAULT_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private DiskCache diskCache;

    Configuration(Context context) {
        diskCache = new LruDiskCache(context, this, 1, DEFAULT_DISK_CACHE_SIZE);
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public Configuration setDiskCache(DiskCache diskCache) {
        if (diskCache != null) {
            this.diskCache = diskCache;
        }
        return this;
    }
}
