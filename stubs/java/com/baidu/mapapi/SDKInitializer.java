package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: there is no map service to register with, so
 * initialize only remembers the application context (the geocoder stand-in uses it).
 */
public final class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    /** Stand-in helper: the context given to initialize (or to a MapView), or null. */
    public static Context getContext() {
        return appContext;
    }
}
