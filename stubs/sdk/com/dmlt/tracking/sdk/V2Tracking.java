/*
 * Stand-in for the outside ad-tracking SDK, which can't be had here. It has only the members
 * that WebApiImpl calls, and it tracks nothing: with no ad attribution the base parameters are "".
 */
package com.dmlt.tracking.sdk;

public class V2Tracking {
    private static final V2Tracking INSTANCE = new V2Tracking();

    public static V2Tracking getInstance() {
        return INSTANCE;
    }

    public String DMAdBaseParam(boolean encode) {
        return "";
    }
}
