package com.galrodex.dodsdk.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app that it is packaged into.
 */
public class ResourceUtils {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
