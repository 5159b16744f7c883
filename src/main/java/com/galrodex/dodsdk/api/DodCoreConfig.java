package com.galrodex.dodsdk.api;

import android.net.Uri;

/**
 * The SDK settings that the game sets before it calls the web API.
 */
public class DodCoreConfig {
    /** Base URL of the SDK server, ending in "/": each endpoint path is appended to it. */
    public static String URL = "";
    public static String AppID = "";
    public static String Version = "";
    /** App id of the one-tap (flash) login service. */
    public static String FlashAppId = "";
    /** Whether the XH ad SDK is in use: orders then carry the ad game id and the role. */
    public static boolean isDodXHAD = false;
    /** App id and report URL of the event-report service; no event is sent while the id is empty. */
    public static String m_shushuAppId = "";
    public static String m_shushuReportUrl = "";
    /** URL of the release server, reported with each event. */
    public static String ReleaseHostUrl = "";

    /**
     * The host of ReleaseHostUrl, for example "host" for "https://host/", or "" when it has none.
     */
    public static String getReleaseHostUrlStr() {
        String host = Uri.parse(ReleaseHostUrl).getHost();
        return host == null ? "" : host;
    }
}
