/*
 * Lazily sets up the shared Universal Image Loader singleton and displays images through it.
 * appContext must be set before the first call, because initialization reads its files directory.
 * displayImage and getImageLoader both initialize on demand, so callers need not call
 * initImageLoader first.
 */
package com.zendera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public final class ImageLoaderHelper {
    public static Context appContext;

    public static void initImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            // Configuration: 3 worker threads below normal priority, a weak memory cache capped at
            // 2 MB, and MD5-named files in an unlimited disk cache in that directory. Newest
            // requests are processed first, with the default connect timeout and a 30000 ms read
            // timeout.
            File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(appContext, appContext.getFilesDir().getPath());
            // 构建配置并初始化图片加载器
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                    .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                    .diskCacheFileCount(100)
                    .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
                    .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(appContext, com.nostra13.universalimageloader.core.download.BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT, 30000))
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static void displayImage(String url, ImageView view, int defaultImage) {
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
        // The same defaultImage is shown while loading, for an empty URI and on failure. Images
        // are cached in memory and on disk, downsampled by an integer factor and decoded as
        // RGB_565. The view is reset before each load, so a reused view does not keep showing its
        // previous image.
        ImageLoader.getInstance().displayImage(url, view,
                new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build());
    }

    public static ImageLoader getImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
        return ImageLoader.getInstance();
    }
}
