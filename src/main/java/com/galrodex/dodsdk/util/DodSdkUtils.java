package com.galrodex.dodsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Device and app values that requests carry, read through the context in DodCache. A value that
 * the platform does not give, or refuses for want of a permission, is "", as is each value that a
 * request carries while no context is cached.
 */
public class DodSdkUtils {
    /** The version of this SDK. */
    private static final String SDK_VERSION = "1.0.0";
    private static final String UUID_KEY = "dod_uuid";
    /** Application meta-data in the game's manifest that names its distribution channel. */
    private static final String CHANNEL_META_DATA = "DOD_CID";

    private static Context context() {
        return DodCache.getInstance().getApplicationContext();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The IMEI where it can be read, else the Android ID, else the SDK's own UUID. */
    public static String getDeviceID() {
        String deviceId = getImei();
        if (deviceId.isEmpty())
            deviceId = getAndroidID();
        if (deviceId.isEmpty())
            deviceId = getDodUUID();
        return deviceId;
    }

    /** A fingerprint of this device: the SHA-256 of its build fingerprint and Android ID, in hex. */
    public static String GetBlackBox() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((Build.FINGERPRINT + "|" + getAndroidID()).getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public static String getImei() {
        if (context() == null)
            return "";
        try {
            TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? "" : orEmpty(telephony.getImei());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac() {
        if (context() == null)
            return "";
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : orEmpty(info.getMacAddress());
    }

    public static String getAndroidID() {
        if (context() == null)
            return "";
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The SDK's own id of this install: made once, then kept. */
    public static String getDodUUID() {
        if (context() == null)
            return "";
        SharedPreferences preferences = DodCache.getInstance().getPreferences();
        String uuid = preferences.getString(UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    public static String GetSystemModel() {
        return orEmpty(Build.MODEL);
    }

    /** The game's channel id, from its application meta-data DOD_CID. */
    public static String getCid() {
        try {
            Context context = context();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object cid = info.metaData == null ? null : info.metaData.get(CHANNEL_META_DATA);
            return cid == null ? "" : String.valueOf(cid);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPkgName() {
        return context().getPackageName();
    }

    /** The type of the active network, such as "WIFI" or "MOBILE", or "" with none. */
    public static String getAPNType() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info == null ? "" : orEmpty(info.getTypeName());
    }

    public static String getVersion() {
        return SDK_VERSION;
    }
}
