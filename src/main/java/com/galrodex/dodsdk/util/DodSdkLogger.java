/*
 * Passes SDK debug messages to Android's log at debug level.
 */
package com.galrodex.dodsdk.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class DodSdkLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
