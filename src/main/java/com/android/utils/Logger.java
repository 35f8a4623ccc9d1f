/*
 * Thin wrappers over android.util.Log: debug lines under the caller's tag, and errors under
 * "Logger" with a stack trace.
 */
package com.android.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(Exception e) {
        // Concatenating with "" turns a null message into the text "null".
        Log.e("Logger", "" + e.getMessage(), e);
    }
}
