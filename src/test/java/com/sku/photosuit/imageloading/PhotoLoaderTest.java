/*
 * Records each listener callback by name in events and checks the sequence PhotoLoader reports,
 * using a real decodable file and a detached ImageView.
 */
package com.sku.photosuit.imageloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.app.SavedFrames;
import com.sku.photosuit.loadfailure.LoadFailure;
import com.sku.photosuit.loadlistener.PhotoLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoLoaderTest {

    final List<String> events = new ArrayList<String>();
    /**
     * Each callback appends its own name, so the list is the exact sequence reported.
     */
    final PhotoLoadListener listener = new PhotoLoadListener() {
        @Override
        public void onLoadStarted(String imageUri, View view) {
            events.add("started");
        }

        @Override
        public void onLoadFailed(String imageUri, View view, LoadFailure failReason) {
            events.add("failed");
        }

        @Override
        public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
            events.add("complete");
        }

        @Override
        public void onLoadCancelled(String imageUri, View view) {
            events.add("cancelled");
        }
    };

    @Test
    public void aCancelledLoadNeverLands() throws Exception {
        String uri = Uri.fromFile(SavedFrames.add(1).get(0)).toString();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        PhotoLoader.getInstance().displayImage(uri, view, listener);
        // Cancelling right after displayImage, before the decode posts back, removes the pending
        // load.
        PhotoLoader.getInstance().cancelDisplay(view);
        // A second cancel finds no pending load and must report nothing more.
        PhotoLoader.getInstance().cancelDisplay(view);
        // The decode still finishes and posts, but the identity check drops it.
        SavedFrames.settle();
        // There is no "complete", because the cancelled load never reached the view or the
        // listener.
        assertEquals(List.of("started", "cancelled"), events);
        assertNull(view.getDrawable());
    }
}
