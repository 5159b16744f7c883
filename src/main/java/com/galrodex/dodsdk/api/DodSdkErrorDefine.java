package com.galrodex.dodsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galrodex.dodsdk.util.ResourceUtils;

/**
 * Tells the player that a request failed, with a toast on the main thread, since requests run on
 * other threads.
 */
public class DodSdkErrorDefine {
    public static void notifyFailedMsg(Context context, String msg, int code) {
        show(context, failedText(context, code) + ": " + msg);
    }

    public static void notifyFailedMsg(Context context, int code) {
        show(context, failedText(context, code));
    }

    private static String failedText(Context context, int code) {
        return context.getString(ResourceUtils.getStringId(context, "dod_request_failed"), code);
    }

    private static void show(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
