/*
 * Drives the gallery and the viewer together under Robolectric. The gallery's started-for-result
 * intent is taken from its shadow and replayed into a freshly built viewer, and the viewer's
 * result code is fed back with receiveResult. With nine slots per gallery page, slot s on page p
 * holds frame index 9(p-1)+s.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ais.cartoon.photo.filters.cool.art.R;
import com.android.objects.FrameData;
import com.android.utils.Constants;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a frame from the gallery, the viewer, and coming back to a reloaded gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewsActivityTest {

    static ShadowActivity.IntentForResult tapSlot(MyWorksActivity gallery, int slot) throws Exception {
        MyWorksActivityTest.tap(gallery, MyWorksActivityTest.SLOTS[slot]);
        // Null when the tap started no activity, as for an empty slot or unmounted storage.
        return shadowOf(gallery).getNextStartedActivityForResult();
    }

    /** Runs the viewer on the gallery's intent, taps Delete and returns what it hands back. */
    static Activity deleteInViewer(Intent intent) throws Exception {
        ImageViewsActivity viewer = Robolectric.buildActivity(ImageViewsActivity.class, intent).setup().get();
        // Lets the frame's decode land before Delete is pressed.
        SavedFrames.settle();
        viewer.findViewById(R.id.btn_delete).performClick();
        return viewer;
    }

    @Test
    public void tapOnAFilledSlotOpensTheViewerWithItsFrame() throws Exception {
        List<File> files = SavedFrames.add(22);
        MyWorksActivity gallery = MyWorksActivityTest.launch().get();
        MyWorksActivityTest.tap(gallery, R.id.frm_next);
        MyWorksActivityTest.tap(gallery, R.id.frm_next);
        // Two Next taps reach page 3, so slot 3 holds index 9*2+3 = 21, the oldest of the 22
        // files.
        ShadowActivity.IntentForResult started = tapSlot(gallery, 3);
        // 555 is the request code the gallery uses to start the viewer.
        assertEquals(555, started.requestCode);
        assertEquals(ImageViewsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("21", started.intent.getStringExtra("start"));
        assertEquals("22", started.intent.getStringExtra("total"));
        FrameData frame = new Gson().fromJson(started.intent.getStringExtra("FrameCategory"), FrameData.class);
        // add returns the files newest first, the same order the gallery lists them in.
        assertEquals(files.get(21).getAbsolutePath(), frame.getPath());

        // Page 3 holds indices 18 to 21 in slots 0 to 3, so slot 4 is empty and starts nothing.
        assertNull(tapSlot(gallery, 4));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, even a filled slot opens nothing, and a toast shows the storage
        // message.
        assertNull(tapSlot(gallery, 0));
        assertEquals(Constants.STORAGE_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerShowsTheFrameAndItsPlaceAndDeletes() throws Exception {
        List<File> files = SavedFrames.add(3);
        MyWorksActivity gallery = MyWorksActivityTest.launch().get();
        // Slot 1 on page 1 is index 1, which is sent as start "1".
        Intent intent = tapSlot(gallery, 1).intent;
        ImageViewsActivity viewer = Robolectric.buildActivity(ImageViewsActivity.class, intent).setup().get();
        SavedFrames.settle();
        assertTrue(MyWorksActivityTest.showsFrame(viewer, R.id.img_frame, files.get(1)));
        // The label is one-based: start 1 of 3 total shows "2 / 3".
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.txt_position)).getText().toString());

        viewer.findViewById(R.id.btn_delete).performClick();
        assertFalse(files.get(1).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void comingBackReloadsAndStepsBackFromAnEmptiedPage() throws Exception {
        // With 11 files, page 2 holds indices 9 and 10 in slots 0 and 1.
        List<File> files = SavedFrames.add(11);
        MyWorksActivity gallery = MyWorksActivityTest.launch().get();
        MyWorksActivityTest.tap(gallery, R.id.frm_next);
        // left is the slot to delete. First it is index 10, which leaves index 9, so the page
        // stays "2". Then it is index 9, which empties page 2, so the gallery steps back to "1".
        for (int left = 1; left >= 0; left--) {
            Intent intent = tapSlot(gallery, left).intent;
            Activity viewer = deleteInViewer(intent);
            // Delivers the viewer's result code to the gallery as the answer to the original
            // request intent.
            shadowOf(gallery).receiveResult(intent, shadowOf(viewer).getResultCode(), null);
            SavedFrames.settle();
            assertEquals(left == 1 ? "2" : "1", MyWorksActivityTest.page(gallery));
        }
        // After the two deletes nine files remain, and the last slot of page 1 still holds
        // files.get(8).
        assertEquals(files.get(8).getAbsolutePath(), MyWorksActivityTest.frameIn(gallery, 8).getPath());
        assertTrue(MyWorksActivityTest.showsFrame(gallery, R.id.image09, files.get(8)));
    }
}
