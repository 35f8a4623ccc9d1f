/*
 * Static helpers that list saved frame images from external storage, read string preferences and
 * check connectivity before ads are shown.
 */
package com.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.android.objects.FrameData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Utils {

    /**
     * Image files of the saved-frames folder, newest first; none when the folder is missing.
     */
    public static ArrayList<FrameData> getSavedFrames() {
        ArrayList<FrameData> frames = new ArrayList<FrameData>();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.SAVED_FRAMES_FOLDER);
        // listFiles returns null when the folder does not exist or is not a directory, and that
        // case gives the empty result.
        File[] files = folder.listFiles();
        if (files == null) {
            return frames;
        }
        // The reversed comparator on modification time puts the largest timestamp first, so a file
        // stamped 2000 ms comes before one stamped 1000 ms.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File file : files) {
            // Lower-casing the name lets a file such as middle.JPG pass the extension test.
            String name = file.getName().toLowerCase();
            // Directories are skipped even when their names end in an image extension.
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                frames.add(new FrameData(file.getAbsolutePath()));
            }
        }
        return frames;
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Ads are shown only while a network is connected.
     */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        return info != null && info.isConnected();
    }
}
