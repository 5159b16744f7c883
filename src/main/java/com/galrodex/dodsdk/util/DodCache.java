package com.galrodex.dodsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context that the game hands the SDK, and what the SDK keeps on this
 * device.
 */
public class DodCache {
    private static final String PREFS = "dod_sdk";
    private static final String ACTIVE_TIME = "active_time";
    private static final DodCache INSTANCE = new DodCache();

    private Context applicationContext;

    public static DodCache getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    SharedPreferences getPreferences() {
        return applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** When the SDK first ran on this device, in milliseconds since the epoch. */
    public long getDodSdkActiveTime() {
        SharedPreferences preferences = getPreferences();
        long activeTime = preferences.getLong(ACTIVE_TIME, 0);
        if (activeTime == 0) {
            activeTime = System.currentTimeMillis();
            preferences.edit().putLong(ACTIVE_TIME, activeTime).apply();
        }
        return activeTime;
    }
}
