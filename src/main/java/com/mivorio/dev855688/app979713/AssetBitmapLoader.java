/*
 * Loads bitmaps from the app's assets on a background thread, caches them by asset path behind
 * soft references, and delivers results through callbacks posted to a handler. load() returns a
 * drawable at once on a cache hit; otherwise it queues a request and starts the worker thread if
 * none is running. The worker takes requests from the queue under the loader's lock, decodes each
 * asset within a size limit, caches it and posts the callback. When the queue is empty, the worker
 * leaves a fresh unstarted thread for the next load(). The context is held weakly, so an uncached
 * request made after the context is collected is dropped without a callback.
 */
package com.mivorio.dev855688.app979713;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetBitmapLoader {

    /**
     * Pairs an asset path with its callback. The callback may be null, and each delivery checks
     * for that before calling it.
     */
    final class LoadRequest {
        final String path;
        final LoadCallback callback;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bitmapDrawable);
    }

    /**
     * One instance is shared by every worker thread, and run() holds its own lock, so two threads
     * started with it never run the loop at once.
     */
    final class LoadTask implements Runnable {
        private LoadTask() {
        }

        public final void run() {
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    // load() adds to the queue under the same lock. A thread that finds the queue
                    // empty leaves a new one in its place, which the next load() starts.
                    synchronized (AssetBitmapLoader.this) {
                        if (queue.isEmpty()) {
                            loaderThread = new Thread(this);
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) {
                        return;
                    }
                    // A path is decoded again when it was never cached or when its soft reference
                    // has been cleared. Otherwise the cached bitmap is handed back. For example,
                    // two load("a.png") calls made before the first decode finishes are both
                    // queued: the first decodes the asset and the second takes this branch.
                    if (!cache.contains(request.path) || cache.get(request.path) == null) {
                        Context context = null;
                        if (AssetBitmapLoader.this.contextRef != null) {
                            context = AssetBitmapLoader.this.contextRef.get();
                        }
                        if (context != null) {
                            try {
                                // An IOException from opening the asset is swallowed, and the
                                // request then ends without any callback.
                                InputStream stream = context.getResources().getAssets().open(request.path);
                                try {
                                    Bitmap bitmap;
                                    // Limit decoded bitmaps to the device's maximum size, determined once
                                    if (!BitmapDecoder.hasMaxSize()) {
                                        int maxSize = DeviceUtils.getMaxBitmapSize();
                                        // If the reported size is not positive, the decoder limits
                                        // stay as they were.
                                        if (maxSize > 0) {
                                            BitmapDecoder.maxHeight = maxSize;
                                            BitmapDecoder.maxWidth = maxSize;
                                        }
                                    }
                                    bitmap = BitmapDecoder.decode(stream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                    if (bitmap != null) {
                                        cache.put(request.path, bitmap);
                                        // The drawable is built here while the context is known to
                                        // be alive. Only the callback runs on the handler's
                                        // thread.
                                        final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                                        AssetBitmapLoader.this.mainHandler.post(new Runnable() {
                                            public final void run() {
                                                if (request.callback != null) {
                                                    request.callback.onLoaded(bitmapDrawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Closes the stream after decoding, and also when decoding
                                    // throws.
                                    stream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        AssetBitmapLoader.this.mainHandler.post(new Runnable() {
                            public final void run() {
                                if (request.callback != null) {
                                    // The cache is read again on the handler's thread. If the
                                    // bitmap was cleared in the meantime, the callback is skipped.
                                    Bitmap bitmap = cache.get(request.path);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Under memory pressure the garbage collector can reclaim the bitmaps. A cleared entry keeps
     * its key, so contains() still reports true for that path.
     */
    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps;

        public MemoryBitmapCache() {
            this.bitmaps = new HashMap<>();
        }

        public final synchronized Bitmap get(String path) {
            // Callers check contains first. This returns null once the bitmap's soft reference is
            // cleared. The loader thread puts while the main thread reads, hence the locks.
            return this.bitmaps.get(path).get();
        }

        public final synchronized void put(String path, Bitmap bitmap) {
            // Replaces any earlier entry for the same path.
            this.bitmaps.put(path, new SoftReference<>(bitmap));
        }

        public final synchronized boolean contains(String path) {
            return this.bitmaps.containsKey(path);
        }
    }

    protected interface BitmapCache {

        Bitmap get(String path);

        void put(String path, Bitmap bitmap);

        boolean contains(String path);
    }

    private static final String TAG = "com.mivorio.dev855688.app979713.AssetBitmapLoader";
    private final LoadTask loadTask;
    private final Handler mainHandler;
    private final ArrayList<LoadRequest> queue;
    /**
     * Outside the constructor, this is replaced only under the loader's lock, either by load() or
     * by a worker that finds the queue empty.
     */
    private Thread loaderThread;
    /**
     * Held weakly so the loader does not keep the context alive.
     */
    private WeakReference<Context> contextRef;
    final BitmapCache cache;

    public static AssetBitmapLoader create(Context context) {
        return new AssetBitmapLoader(new MemoryBitmapCache(), context);
    }

    private AssetBitmapLoader(BitmapCache bitmapCache, Context context) {
        // The no-argument Handler binds to the looper of the constructing thread, so create() must
        // run on a thread that has a looper.
        this.mainHandler = new Handler();
        this.loadTask = new LoadTask();
        this.contextRef = null;
        this.cache = bitmapCache;
        this.queue = new ArrayList<>();
        this.loaderThread = new Thread(this.loadTask);
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * On a cache hit this returns the drawable, and the callback is not invoked. Otherwise it
     * returns null and the result arrives later through the callback. Repeated requests for the
     * same path are each queued, and each one gets its own callback.
     */
    public final synchronized BitmapDrawable load(String path, LoadCallback loadCallback) {
        if (this.cache.contains(path)) {
            Bitmap bitmap = this.cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        this.queue.add(new LoadRequest(path, loadCallback));
        // A Thread can be started only once. A running thread will reach the new request in its
        // loop, and one that has left its loop has put a new, unstarted thread in its place.
        if (this.loaderThread.getState() != Thread.State.NEW) {
            if (this.loaderThread.getState() != Thread.State.TERMINATED) {
                return null;
            }
            this.loaderThread = new Thread(this.loadTask);
        }
        this.loaderThread.start();
        return null;
    }
}
