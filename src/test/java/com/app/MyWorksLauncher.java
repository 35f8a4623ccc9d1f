/*
 * Runs the gallery on real image files without assertions. It copies each plain file from the
 * -Dframes folder into the mounted saved-frames folder and launches through
 * MyWorksActivityTest.launch. It settles until no slot spinner shows, then walks the visible view
 * tree and prints an indented outline of ids, texts and the frames each slot holds.
 */
package com.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.objects.FrameData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, with Robolectric as the host: mounts storage, puts the files of the folder named by
 * -Dframes into the saved-frames folder, starts the launcher activity, runs its looper until the
 * thumbnails have landed and prints what the screen shows. Not a test; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorksLauncher {

    @Test
    public void start() throws Exception {
        File folder = SavedFrames.folder();
        // The property defaults to ".", the working directory.
        for (File file : new File(System.getProperty("frames", ".")).listFiles()) {
            if (file.isFile()) {
                File saved = new File(folder, file.getName());
                Files.copy(file.toPath(), saved.toPath());
                // Copying the modification time keeps the gallery's newest-first order the same as
                // in the source folder.
                saved.setLastModified(file.lastModified());
            }
        }
        MyWorksActivity activity = MyWorksActivityTest.launch().get();
        View screen = activity.getWindow().getDecorView();
        // Up to 100 settle rounds, each about 300 ms of sleeps, stopping as soon as every spinner
        // is hidden.
        for (int tries = 0; tries < 100 && spinning(screen); tries++)
            SavedFrames.settle();
        print(screen, "");
    }

    private static boolean spinning(View screen) {
        for (int id : MyWorksActivityTest.SPINNERS)
            if (screen.findViewById(id).getVisibility() == View.VISIBLE)
                return true;
        return false;
    }

    private static void print(View view, String indent) {
        // Invisible views and all their children are left out of the outline.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String line = view.getClass().getSimpleName();
        // Resource ids whose top byte is 0x7f belong to the app package, so only those get an
        // entry name; framework and generated ids are skipped.
        if ((view.getId() >>> 24) == 0x7f)
            line += " " + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        // Slots holding a frame print its file name.
        if (view.getTag() instanceof FrameData)
            line += " holds " + new File(((FrameData) view.getTag()).getPath()).getName();
        System.out.println(indent + line);
        // Children print two spaces deeper than their parent.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
