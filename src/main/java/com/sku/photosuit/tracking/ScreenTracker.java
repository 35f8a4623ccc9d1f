/*
 * Writes one debug line per screen hit under the tag ScreenTracker, made of "screen: " and the
 * given name.
 */
package com.sku.photosuit.tracking;

import android.content.Context;

import com.android.utils.Logger;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each screen hit is recorded
 * through Logger.
 */
public class ScreenTracker {

    public static void trackScreen(Context context, String name) {
        Logger.log("ScreenTracker", "screen: " + name);
    }
}
