/*
 * Each displayImage call records a fresh Load as the view's pending entry and reports
 * onLoadStarted at once. It then decodes the file on one of two daemon worker threads and posts
 * the result to the main looper. There the result is applied only if that same Load is still
 * pending, so a newer call or a cancelDisplay in between discards it without notice. The pending
 * map is the one piece of shared state, and every call that touches it must come from the main
 * thread.
 */
package com.sku.photosuit.imageloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sku.photosuit.loadfailure.LoadFailure;
import com.sku.photosuit.loadlistener.PhotoLoadListener;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Decodes file:// images into image views off the caller's thread and reports each load to its
 * listener on the main thread. A view takes only the last load asked for it.
 */
public class PhotoLoader {

    private static PhotoLoader instance;

    /**
     * Two threads allow at most two decodes at a time, and further requests queue. Daemon threads
     * do not keep the process alive at exit.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PhotoLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * The load each view waits for; read and written on the main thread only.
     */
    private final Map<ImageView, Load> pending = new WeakHashMap<ImageView, Load>();

    /**
     * synchronized stops two threads from racing to create two instances.
     */
    public static synchronized PhotoLoader getInstance() {
        if (instance == null)
            instance = new PhotoLoader();
        return instance;
    }

    public void displayImage(String uri, ImageView view) {
        displayImage(uri, view, null);
    }

    public void displayImage(final String uri, final ImageView view, final PhotoLoadListener listener) {
        // A new object for every call, compared later by identity, so two requests for the same
        // URI on one view still count as distinct.
        final Load load = new Load(uri, listener);
        pending.put(view, load);
        // Called synchronously on the caller's thread, before any decode is queued.
        if (listener != null)
            listener.onLoadStarted(uri, view);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = Uri.parse(uri).getPath();
                // A missing path and an undecodable image both yield a null bitmap, which becomes
                // onLoadFailed.
                final Bitmap bitmap = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelled, or replaced by a later load for the same view.
                        if (pending.get(view) != load)
                            return;
                        // Removing the entry first means a cancelDisplay after delivery finds
                        // nothing and reports no cancellation.
                        pending.remove(view);
                        if (bitmap == null) {
                            if (listener != null)
                                listener.onLoadFailed(uri, view, new LoadFailure("cannot load " + uri));
                        } else {
                            view.setImageBitmap(bitmap);
                            if (listener != null)
                                listener.onLoadComplete(uri, view, bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Drops the view's load if it has not landed, telling its listener at once.
     */
    public void cancelDisplay(ImageView view) {
        // Removal makes the posted result fail its identity check. A second call finds nothing, so
        // the listener hears onLoadCancelled at most once.
        Load load = pending.remove(view);
        if (load != null && load.listener != null)
            load.listener.onLoadCancelled(load.uri, view);
    }

    /**
     * Pairs a URI with its listener; instances are only ever compared by reference.
     */
    private static class Load {
        final String uri;
        final PhotoLoadListener listener;

        Load(String uri, PhotoLoadListener listener) {
            this.uri = uri;
            this.listener = listener;
        }
    }
}
