/*
 * Checks getSavedFrames against a folder that mixes images, a text file and a directory, all with
 * set modification times, on Robolectric's shadowed external storage.
 */
package com.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.objects.FrameData;
import com.app.SavedFrames;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void savedFramesAreTheImageFilesNewestFirst() throws Exception {
        // Runs before SavedFrames.folder creates the folder, so this covers the case where
        // listFiles returns null.
        assertTrue(Utils.getSavedFrames().isEmpty());
        File folder = SavedFrames.folder();
        String[] names = {"old.png", "notes.txt", "middle.JPG", "folder.png", "new.jpeg"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            // folder.png is made a directory to show that isFile filters it out despite its
            // extension.
            if (names[i].startsWith("folder"))
                file.mkdir();
            else
                file.createNewFile();
            // Times rise by 1000 ms with the index, so new.jpeg at index 4 is newest and old.png
            // at index 0 is oldest.
            file.setLastModified(1_000_000_000_000L + i * 1000L);
        }
        List<String> found = new ArrayList<String>();
        for (FrameData frame : Utils.getSavedFrames())
            found.add(new File(frame.getPath()).getName());
        // notes.txt and folder.png drop out, and middle.JPG stays, showing that the upper-case
        // extension is accepted.
        assertEquals(List.of("new.jpeg", "middle.JPG", "old.png"), found);
    }
}
