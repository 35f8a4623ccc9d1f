/*
 * Shared strings: the message for unmounted storage and the name of the saved-frames folder.
 */
package com.android.utils;

public class Constants {

    public static final String STORAGE_ERROR = "Storage is not accessible. Please check your SD card.";
    /**
     * Folder under external storage's Pictures that holds the saved frames.
     */
    public static final String SAVED_FRAMES_FOLDER = "SavedFrames";
}
