/*
 * folder mounts storage and creates the saved-frames folder. add fills that folder with copies of
 * one real PNG at rising times. settle alternates main-looper idling with short sleeps so that
 * PhotoLoader's worker threads can post back.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.android.utils.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test fixture: the saved-frames folder on mounted storage, and waiting for image loads to land.
 */
public class SavedFrames {

    public static File folder() {
        // Every call remounts storage, which undoes any earlier unmount in the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.SAVED_FRAMES_FOLDER);
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    /** Saves count decodable frames, each newer than the last; returns them newest first. */
    public static List<File> add(int count) throws Exception {
        List<File> newestFirst = new ArrayList<File>();
        for (int i = 0; i < count; i++) {
            File file = new File(folder(), "frame" + i + ".png");
            // A real PNG from the app's resources, so BitmapFactory can decode each frame.
            Files.copy(new File("src/main/res/drawable/bg_white.png").toPath(), file.toPath());
            file.setLastModified(1_000_000_000_000L + i * 1000L);
            // Inserting at the front yields newest first, the order getSavedFrames returns.
            newestFirst.add(0, file);
        }
        return newestFirst;
    }

    /** Runs the main looper until the background decodes have posted back. */
    public static void settle() throws InterruptedException {
        // 30 rounds of idle plus a 10 ms sleep give the background decodes about 300 ms to post;
        // the final idle runs anything posted during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
