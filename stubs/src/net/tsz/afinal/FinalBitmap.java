/*
 * Stand-in for the afinal library class net.tsz.afinal.FinalBitmap: one shared in-memory bitmap
 * cache (no disk cache). getBitmapFromCache returns the cached bitmap for a key; on a miss it
 * returns null and loads the key in the background with BitmapFactory, from a local file path or
 * an http/https URL, so a later call finds it. pauseWork(true) holds loads that have not started
 * until pauseWork(false), as afinal does while a list scrolls.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class FinalBitmap {

    private static FinalBitmap sInstance;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final Set<String> mLoading = new HashSet<String>();
    private final Object mPauseWorkLock = new Object();
    private boolean mPauseWork;

    public static synchronized FinalBitmap create(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap();
        }
        return sInstance;
    }

    private FinalBitmap() {
        // An eighth of the heap, counted in bytes.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void pauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    public Bitmap getBitmapFromCache(String key) {
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap == null) {
            load(key);
        }
        return bitmap;
    }

    private void load(final String key) {
        synchronized (mLoading) {
            if (!mLoading.add(key)) {
                return;
            }
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mPauseWorkLock) {
                    while (mPauseWork) {
                        try {
                            mPauseWorkLock.wait();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                Bitmap bitmap = decode(key);
                if (bitmap != null) {
                    mMemoryCache.put(key, bitmap);
                }
                synchronized (mLoading) {
                    mLoading.remove(key);
                }
            }
        });
    }

    private static Bitmap decode(String key) {
        if (key.startsWith("http://") || key.startsWith("https://")) {
            try {
                InputStream in = new URL(key).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(key);
    }
}
