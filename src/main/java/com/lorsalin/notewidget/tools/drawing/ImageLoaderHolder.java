package com.lorsalin.notewidget.tools.drawing;

import android.graphics.Bitmap;

import com.lorsalin.notewidget.tools.AppInitializer;

public class ImageLoaderHolder {
    private volatile static com.d.a.b.d_2 instance;

    /**
     * The volatile field with double-checked locking ensures the loader is created and configured
     * once. Note that the lock is the d_2 class object.
     */
    public static com.d.a.b.d_2 getInstance() {
        com.d.a.b.d_2 localInstance = instance;
        if (localInstance == null) {
            synchronized (com.d.a.b.d_2.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = instance = createImageLoader();
                }
            }
        }
        return localInstance;
    }

    private static com.d.a.b.d_2 createImageLoader() {
        // RGB_565 decodes at two bytes per pixel with no alpha channel, so transparency is lost.
        final com.d.a.b.c_2 defaultOptions = new com.d.a.b.c_2.a_2()
                .a(true)
                .b(true)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.d.a.b.a.d_2.EXACTLY)
                .a();

        com.d.a.b.e_2 config = new com.d.a.b.e_2.a_2(AppInitializer.getAppContext())
                .b(3)
                .a()
                .a(5)
                .c(100 * 1024 * 1024)
                .d(700)
                .a(com.d.a.b.a.g.LIFO)
                .a(defaultOptions)
                .a(new com.d.a.a.b.a.c_2())
                .b();

        com.d.a.b.d_2 imageLoader = com.d.a.b.d_2.a();
        imageLoader.a(config);
        return imageLoader;
    }
}
