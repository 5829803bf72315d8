/*
 * Replaces Sketch's disk cache with an LRU disk cache sized from the VM's heap limit and makes
 * sure disk caching is turned on.
 */
package alrenia.fanmugua.www.util;

import android.content.Context;

import me.panpf.sketch.cache.LruDiskCache;
import me.panpf.sketch.Configuration;
import me.panpf.sketch.Sketch;

/**
 * Sketch 图片加载库配置
 * 负责初始化缓存配置
 */
public class SketchConfig {

    /**
     * 初始化 Sketch 配置
     */
    public static void init(Context context) {
        // For example, a 256 MB maxMemory gives a 32 MB cap, truncated to int.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);	// 最大容量为可用内存的 1/8
        Configuration configuration = Sketch.with(context).getConfiguration();

        // 设置自定义缓存
        configuration.setDiskCache(new LruDiskCache(context, configuration, 1, maxSize));
        // Reaches the newly installed cache through the same shared configuration.
        Sketch.with(context).getConfiguration().getDiskCache().setDisabled(false);
    }
}
