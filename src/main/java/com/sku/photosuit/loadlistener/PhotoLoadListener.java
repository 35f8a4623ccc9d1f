/*
 * Four callbacks for one load. PhotoLoader sends started first, then at most one of failed,
 * complete or cancelled.
 */
package com.sku.photosuit.loadlistener;

import android.graphics.Bitmap;
import android.view.View;

import com.sku.photosuit.loadfailure.LoadFailure;

/**
 * Progress of one PhotoLoader load, reported on the main thread.
 */
public interface PhotoLoadListener {

    /**
     * PhotoLoader calls this on the thread that called displayImage, before decoding begins.
     */
    void onLoadStarted(String imageUri, View view);

    void onLoadFailed(String imageUri, View view, LoadFailure failReason);

    void onLoadComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadCancelled(String imageUri, View view);
}
