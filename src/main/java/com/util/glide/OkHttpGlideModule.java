/*
 * Configures Glide through its two module hooks. Glide calls applyOptions while it is being built:
 * it enlarges the memory cache and bitmap pool beyond the sizes derived for the device, and it
 * supplies fixed-size executors. Glide then calls registerComponents, which swaps in an
 * OkHttp-backed loader for URL fetches. No state is kept between the two hooks.
 */
package com.util.glide;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class OkHttpGlideModule implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The calculator derives the default cache and pool byte sizes from the device's memory,
        // and the custom sizes below are scaled from those defaults.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        String defaultMemoryMessage = "def customMemoryCacheSize: " + defaultMemoryCacheSize;
        String defaultPoolMessage = "def customBitmapPoolSize: " + defaultBitmapPoolSize;


        // Both limits become 1.5 times the defaults, and the int cast truncates toward zero; a
        // default of 10,000,001 bytes gives 15,000,001.5, which is stored as 15,000,001.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 1.5);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 1.5);

        String memoryMessage = "customMemoryCacheSize: " + customMemoryCacheSize;
        String poolMessage = "customBitmapPoolSize: " + customBitmapPoolSize;

        //配置内存和图片池大小
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        // Once their total passes the custom size, the pool evicts the least recently used
        // bitmaps; the cache above does the same for decoded resources.
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));


        String processorsMessage = "def setResizeService: " + Runtime.getRuntime()
                .availableProcessors();

        // The executors passed to setResizeService and setDiskCacheService get 20 threads each, whatever the
        // processor count read above.
        builder.setResizeService(new FifoPriorityThreadPoolExecutor(20));
        builder.setDiskCacheService(new FifoPriorityThreadPoolExecutor(20));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

        // One client serves every GlideUrl load registered below; both its connect and read timeouts use 15
        // seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // Registering a GlideUrl-to-InputStream factory makes Glide fetch remote images with this
        // client and its timeouts instead of its own network stack.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory
                (client));
    }
}
