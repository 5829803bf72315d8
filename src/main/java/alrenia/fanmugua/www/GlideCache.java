/*
 * Glide module that points Glide's disk cache at the app's Glide cache directory with a size
 * limit, and registers no extra components.
 */
package alrenia.fanmugua.www;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import lib.util.rapid.FileUtils;
import lib.util.rapid.Logger;

public class GlideCache implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置硬盘缓存大小
        //磁盘缓存文件目录
        String downloadDirectoryPath = FileUtils.getGlideCacheDir();
        Logger.logTest("downloadDirectoryPath: " + downloadDirectoryPath);
        // 500 * 1000 * 1000L is 500,000,000 bytes, about 477 MiB. The L suffix makes the last
        // multiplication use long.
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath
                , 500 * 1000 * 1000L));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
