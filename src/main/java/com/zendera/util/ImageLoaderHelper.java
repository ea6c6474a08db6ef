package com.zendera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;

import java.io.File;

public final class ImageLoaderHelper {
    /**
     * Must be set before any method below runs, because init reads it directly.
     */
    public static Context appContext;

    public static void initImageLoader() {
        // Configures only once; later calls leave the existing configuration in place.
        if (!f_2.a().b()) {
            // Cache directory is derived from the app files path.
            File cacheDir = com.a.a.c.g.a(appContext, appContext.getFilesDir().getPath());
            // 构建配置并初始化图片加载器
            g_2 config = new com.a.a.b.h(appContext)
                    .a().b().c()
                    .a(new com.a.a.a.b.a.c()).d().e()
                    .a(new com.a.a.a.a.b.c()).a(com.a.a.b.a.h.LIFO)
                    .f()
                    .a(new com.a.a.a.a.a.b_2(cacheDir))
                    .a(new com.a.a.b.d.a_2(appContext, 30000))
                    .g();
            // Installs the configuration on the shared loader instance.
            f_2.a().a(config);
        }
    }

    /**
     * Initialises lazily, so callers need not call initImageLoader first; defaultImage serves
     * every placeholder slot.
     */
    public static void displayImage(String url, ImageView view, int defaultImage) {
        if (!f_2.a().b()) {
            initImageLoader();
        }
        f_2.a().a(url, view,
                new e_2().a(defaultImage).b(defaultImage).c(defaultImage).b().c()
                        .d().a(com.a.a.b.a.e.IN_SAMPLE_INT)
                        .a(Bitmap.Config.RGB_565).a().e());
    }

    /**
     * Returns the shared loader, initialising it first if needed.
     */
    public static f_2 getImageLoader() {
        if (!f_2.a().b()) {
            initImageLoader();
        }
        return f_2.a();
    }
}
