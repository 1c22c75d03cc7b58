/*
 * A lazily created singleton shares one client, handler and cache among all callers. Each load
 * tags the view with its URL, then tries the cache, then the network. deliver runs on the main
 * thread, caches what arrived and applies it only if the tag still matches.
 */
package com.obviria.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.obviria.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images from URLs into ImageViews: the placeholder at once, then the picture fetched with
 * OkHttp off the main thread and set on the main thread, if the view still wants that URL (a view
 * in a list may have been given another one meanwhile). A null or empty URL keeps the placeholder;
 * a failed load shows the error image. Decoded pictures are kept in a small memory cache.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes through sizeOf, so the 8 * 1024 * 1024 = 8,388,608 byte cap holds two
     * 1024x1024 ARGB_8888 bitmaps of 4 MiB each; past that, the least recently used go first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final LoaderOptions defaultOptions = new LoaderOptions.Builder()
            .placeholder(R.drawable.empty_image_chang)
            .error(R.drawable.empty_image_chang)
            .build();

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, defaultOptions);
    }

    public void loadImage(final ImageView imageView, final String url, final LoaderOptions options) {
        // Set before every early return, so a reply still pending for an older URL fails the check
        // in deliver and leaves this view alone.
        imageView.setTag(R.id.image_loader_url, url);
        if (url == null || url.isEmpty()) {
            setResource(imageView, options.placeholder);
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        setResource(imageView, options.placeholder);
        // HttpUrl.parse returns null for anything that is not an http or https URL, such as a
        // relative path, so that view gets the error image without a request.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            setResource(imageView, options.error);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(imageView, url, null, options);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        // decodeStream gives null for data it cannot decode, which deliver treats
                        // as a failure like a bad status.
                        bitmap = BitmapFactory.decodeStream(body.byteStream());
                    }
                } catch (RuntimeException e) {
                    bitmap = null;
                }
                deliver(imageView, url, bitmap, options);
            }
        });
    }

    private void deliver(final ImageView imageView, final String url, final Bitmap bitmap, final LoaderOptions options) {
        // OkHttp calls back on its own threads and views may only be changed on the main thread,
        // so the result is posted there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    // Cached before the tag check, so a picture whose view has moved on still
                    // serves the next request for that URL.
                    cache.put(url, bitmap);
                }
                if (!url.equals(imageView.getTag(R.id.image_loader_url))) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    setResource(imageView, options.error);
                }
            }
        });
    }

    private static void setResource(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
