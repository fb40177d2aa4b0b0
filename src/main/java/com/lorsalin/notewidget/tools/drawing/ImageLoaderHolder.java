/*
 * Lazily creates and configures the Universal Image Loader singleton once, then returns that same
 * configured instance to every caller.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.graphics.Bitmap;

import com.lorsalin.notewidget.tools.AppInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHolder {
    private volatile static ImageLoader instance;

    /**
     * The volatile field with double-checked locking ensures the loader is created and configured
     * once. Note that the lock is the ImageLoader class object.
     */
    public static ImageLoader getInstance() {
        ImageLoader localInstance = instance;
        if (localInstance == null) {
            synchronized (ImageLoader.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = instance = createImageLoader();
                }
            }
        }
        return localInstance;
    }

    private static ImageLoader createImageLoader() {
        // Default display options: images are cached in memory and on disk, EXIF orientation is
        // applied, bitmaps are decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888),
        // and images are scaled exactly to the target size.
        final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes and 700 files. Five
        // loader threads run at priority 3. LIFO order serves the newest request first, and the
        // weak-reference memory cache lets bitmaps be reclaimed under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppInitializer.getAppContext())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(5)
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(700)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        // The library's own singleton is configured and returned, so ImageLoader.getInstance()
        // elsewhere gives the same configured object once this has run.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        return imageLoader;
    }
}
