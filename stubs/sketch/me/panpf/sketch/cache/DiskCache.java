// Stand-in for Sketch 2.x (me.panpf:sketch), which no registry here serves.
package me.panpf.sketch.cache;

/** Where Sketch keeps downloaded images on disk. */
public interface DiskCache {

    boolean isDisabled();

    void setDisabled(boolean disabled);
}
