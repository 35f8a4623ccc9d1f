/*
 * Turns a FrameData into the URI string that PhotoLoader expects.
 */
package com.sku.photosuit.url;

import android.content.Context;
import android.net.Uri;

import com.android.objects.FrameData;

import java.io.File;

public class ApiUrls {

    /**
     * The frame's image as a file:// URI, the form PhotoLoader loads.
     */
    public static String getFrameUrl(Context context, FrameData frame) {
        return Uri.fromFile(new File(frame.getPath())).toString();
    }
}
