// Stand-in for Sketch 2.x (me.panpf:sketch), which no registry here serves.
package me.panpf.sketch.cache;

import android.content.Context;

import me.panpf.sketch.Configuration;

/**
 * The disk cache Sketch starts with, of at most maxSize bytes. Nothing in the app loads images
 * through Sketch, so it holds only its on/off state.
 */
public class LruDiskCache implements DiskCache {

    private boolean disabled;

    /**
     * All four arguments are ignored here, unlike the library's LruDiskCache, which keeps image
     * files on disk up to maxSize bytes.
     */
    public LruDiskCache(Context context, Configuration configuration, int appVersionCode, int maxSize) {
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
