/*
 * Exercises MyWorksActivity, the gallery, end to end under Robolectric. Each test seeds the
 * saved-frames folder through SavedFrames, launches through the package's launch intent and waits
 * for decodes with settle. It then reads state back from the views: slot tags for the frame,
 * drawables for what was decoded, spinner visibility, the page label, and ShadowLog for tracking.
 * The static helpers are shared with ImageViewsActivityTest.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ads.banner.AdBanner;
import com.ais.cartoon.photo.filters.cool.art.R;
import com.android.objects.FrameData;
import com.sku.photosuit.imageloading.PhotoLoader;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the gallery does, each part through MyWorksActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksActivityTest {

    /**
     * The nine thumbnail slots of a page in display order; slot i on page p shows frame index
     * 9(p-1)+i.
     */
    static final int[] SLOTS = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05,
            R.id.image06, R.id.image07, R.id.image08, R.id.image09};
    /**
     * One spinner per slot, aligned by index with SLOTS.
     */
    static final int[] SPINNERS = {R.id.progressBar01, R.id.progressBar02, R.id.progressBar03,
            R.id.progressBar04, R.id.progressBar05, R.id.progressBar06, R.id.progressBar07,
            R.id.progressBar08, R.id.progressBar09};

    static ActivityController<MyWorksActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent so the gallery starts with the same intent the launcher
        // sends.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup drives the activity through create, start, resume and visible in that order.
        ActivityController<MyWorksActivity> controller = Robolectric.buildActivity(MyWorksActivity.class, launcher).setup();
        SavedFrames.settle();
        return controller;
    }

    static FrameData frameIn(MyWorksActivity activity, int slot) {
        // The slot view's tag is the FrameData it shows, or null for an empty slot.
        return (FrameData) activity.findViewById(SLOTS[slot]).getTag();
    }

    /** Whether the view shows the image decoded from that file. */
    static boolean showsFrame(Activity activity, int id, File file) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // Robolectric's shadow bitmap remembers the path it was decoded from, so this proves the
        // exact file was shown and not just any image.
        return drawable instanceof BitmapDrawable
                && file.getAbsolutePath().equals(shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromPath());
    }

    static String page(MyWorksActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_page)).getText().toString();
    }

    static void tap(MyWorksActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Every tap is followed by settle so that posted decode results land before the
        // assertions.
        SavedFrames.settle();
    }

    @Test
    public void launcherOpensMyWorksAndListsSavedFrames() throws Exception {
        // Two frames fill slots 0 and 1, so a tag on slot 1 shows that both were placed.
        SavedFrames.add(2);
        MyWorksActivity activity = launch().get();
        assertEquals(View.GONE, activity.findViewById(R.id.imgNoMedia).getVisibility());
        assertEquals("1", page(activity));
        assertNotNull(frameIn(activity, 1));
        // The first ScreenTracker line comes from the gallery's launch and carries "My Works".
        assertTrue(ShadowLog.getLogsForTag("ScreenTracker").get(0).msg.contains("My Works"));
    }

    @Test
    public void pageFillsSlotsInOrderAndRetriesAFailedLoadOnce() throws Exception {
        List<File> files = SavedFrames.add(3);
        MyWorksActivity activity = launch().get();
        for (int slot = 0; slot < 9; slot++) {
            // After settle every load has finished, so no spinner is left visible.
            assertEquals(View.GONE, activity.findViewById(SPINNERS[slot]).getVisibility());
            if (slot < 3) {
                assertEquals(files.get(slot).getAbsolutePath(), frameIn(activity, slot).getPath());
                assertTrue(showsFrame(activity, SLOTS[slot], files.get(slot)));
            } else {
                // Slots beyond the frame count keep a null tag.
                assertNull(frameIn(activity, slot));
            }
        }

        final int[] retries = {0};
        // The field is replaced with a subclass that counts only two-argument displayImage calls;
        // the three-argument overload is not counted.
        activity.imageLoader = new PhotoLoader() {
            @Override
            public void displayImage(String uri, ImageView view) {
                retries[0]++;
                super.displayImage(uri, view);
            }
        };
        // Deleting the file makes slot 1's decode fail on the next page load.
        files.get(1).delete();
        // changePage(0) reuses the list read at launch, since slot 2 still shows files.get(2)
        // rather than a shifted list.
        activity.changePage(0);
        SavedFrames.settle();
        // Exactly one two-argument call: the failed slot is asked for once more, and its spinner
        // ends hidden.
        assertEquals(1, retries[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar02).getVisibility());
        assertFalse(showsFrame(activity, R.id.image02, files.get(1)));
        assertTrue(showsFrame(activity, R.id.image03, files.get(2)));
    }

    @Test
    public void emptyGalleryShowsNoMediaText() throws Exception {
        // Mounts storage and creates an empty folder without adding frames.
        SavedFrames.folder();
        MyWorksActivity activity = launch().get();
        TextView noMedia = (TextView) activity.findViewById(R.id.imgNoMedia);
        assertEquals(View.VISIBLE, noMedia.getVisibility());
        // The no-media view shows the no_download string.
        assertEquals(activity.getString(R.string.no_download), noMedia.getText().toString());

        SavedFrames.add(2);
        // Frames exist but storage is unmounted, so the gallery lists nothing and shows the
        // no-media view again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgNoMedia).getVisibility());
        assertNull(frameIn(activity, 0));
    }

    @Test
    public void nextAndPreviousMoveNineFramesAndStopAtTheEnds() throws Exception {
        // 20 frames make pages of 9, 9 and 2.
        List<File> files = SavedFrames.add(20);
        MyWorksActivity activity = launch().get();
        tap(activity, R.id.frm_next);
        tap(activity, R.id.frm_next);
        assertEquals("3", page(activity));
        // Page 3 holds indices 18 and 19, so slot 1 is files.get(19) and slot 2 is empty.
        assertEquals(files.get(19).getAbsolutePath(), frameIn(activity, 1).getPath());
        assertNull(frameIn(activity, 2));
        // Next on the last page leaves the page unchanged.
        tap(activity, R.id.frm_next);
        assertEquals("3", page(activity));
        tap(activity, R.id.frm_previous);
        tap(activity, R.id.frm_previous);
        // Three Previous taps from page 3 go 2, then 1, then stay at 1.
        tap(activity, R.id.frm_previous);
        assertEquals("1", page(activity));
        assertEquals(files.get(0).getAbsolutePath(), frameIn(activity, 0).getPath());

        // With 18 frames there are exactly two full pages, so a second Next stays on page 2, whose
        // last slot holds index 17.
        files.get(19).delete();
        files.get(18).delete();
        activity = launch().get();
        tap(activity, R.id.frm_next);
        tap(activity, R.id.frm_next);
        assertEquals("2", page(activity));
        assertEquals(files.get(17).getAbsolutePath(), frameIn(activity, 8).getPath());
    }

    @Test
    public void adsShowWhenOnlineAndReloadOnEachPageTap() throws Exception {
        SavedFrames.add(10);
        MyWorksActivity activity = launch().get();
        ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        // The banner is the first child of adLayout, and its text reads "Ad" once it has loaded.
        AdBanner banner = (AdBanner) adLayout.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        // Clearing the text lets the next check show whether a fresh load ran.
        banner.setText("");
        tap(activity, R.id.frm_next);
        assertEquals("Ad", banner.getText().toString());
        // One tracker line comes from the launch and one from the page tap.
        assertEquals(2, ShadowLog.getLogsForTag("ScreenTracker").size());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network shouldShowAds is false, and the relaunched gallery keeps adLayout
        // gone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = launch().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
    }

    @Test
    public void themeColourTintsSpinnersAndAMalformedOneIsIgnored() throws Exception {
        SavedFrames.add(1);
        Context context = RuntimeEnvironment.getApplication();
        // A value that is not a colour; the gallery must still start and fill its slots.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("APP_COLOR_THEME", "red-ish").commit();
        MyWorksActivity activity = launch().get();
        assertNotNull(frameIn(activity, 0));
        assertNull(((ProgressBar) activity.findViewById(R.id.progressBar01)).getIndeterminateDrawable().getCurrent().getColorFilter());
        // The malformed theme leaves the spinners untinted, yet img_next still carries a filter,
        // so that filter does not depend on the theme preference.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_next)).getColorFilter());

        // A parseable colour string does tint the spinner.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("APP_COLOR_THEME", "#FF0000").commit();
        activity = launch().get();
        assertNotNull(((ProgressBar) activity.findViewById(R.id.progressBar01)).getIndeterminateDrawable().getCurrent().getColorFilter());
    }

    @Test
    public void closingCancelsPendingLoadsAndEmptiesEverySlot() throws Exception {
        SavedFrames.add(9);
        ActivityController<MyWorksActivity> controller = launch();
        MyWorksActivity activity = controller.get();
        // changePage(0) queues fresh loads, and without a settle spinner 01 is still showing.
        activity.changePage(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar01).getVisibility());
        // The activity is destroyed while those decodes are still pending.
        controller.destroy();
        // Results that post after destroy must be dropped so the slots stay blank.
        SavedFrames.settle();
        for (int slot = 0; slot < 9; slot++) {
            assertNull(frameIn(activity, slot));
            // No drawable means no late decode was applied to the slot.
            assertNull(((ImageView) activity.findViewById(SLOTS[slot])).getDrawable());
            assertEquals(View.GONE, activity.findViewById(SPINNERS[slot]).getVisibility());
        }
    }
}
