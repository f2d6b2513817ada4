/*
 * Keeps one process-wide cache of drawables decoded from asset files, filled by a single
 * background thread. getBitmap answers at once from memory. On a miss it returns null and queues a
 * decode, whose result is stored and then handed to the main thread. There it is put on the
 * requesting view only if that view still waits for the same path.
 */
package com.selsatro.wallpapershd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in memory.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * LruCache's default entry size is 1, so this holds 32 drawables whatever their pixel size and
     * drops the least recently used.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to an Activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image, or null after starting to decode it for the request's view.
     */
    public BitmapDrawable getBitmap(final String path, final ImageRequest request) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Misses aren't recorded as pending, so two calls for the same uncached path queue two
        // decodes.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(path)) {
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeStream(in));
                    cache.put(path, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A view rebound to another path no longer carries this tag, so the
                            // late image is dropped. Clearing the tag marks the request done.
                            if (request.path.equals(request.view.getTag())) {
                                request.view.setImageDrawable(drawable);
                                request.view.setTag(null);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
