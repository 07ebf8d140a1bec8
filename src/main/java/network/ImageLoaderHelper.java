/*
 * Lazily builds a single Volley ImageLoader on first use and shares it. Image requests go through
 * one request queue, and a least-recently-used cache keyed by URL is checked before the network.
 */
package network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** One Volley image loader for the app, with a small in-memory cache. */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    public final ImageLoader imageLoader;

    private ImageLoaderHelper(Context context) {
        // LruCache counts entries by default, so this holds at most 20 bitmaps whatever their
        // size.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        // Using the application context keeps the queue from holding on to whichever activity
        // asked first.
        imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
        return instance;
    }

    public void loadImage(String url, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener);
    }
}
