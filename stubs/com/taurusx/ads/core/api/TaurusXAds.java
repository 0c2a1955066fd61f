// Stand-in for the TaurusX ad SDK's entry point (not served by any registry): only the members the app calls.
package com.taurusx.ads.core.api;

import android.app.ActivityThread;
import android.content.Context;

public class TaurusXAds {
    private static final TaurusXAds DEFAULT = new TaurusXAds();
    private String testServer;

    public static TaurusXAds getDefault() {
        return DEFAULT;
    }

    // The app never initialises the SDK: its context is the running Application.
    public Context getContext() {
        return ActivityThread.currentApplication();
    }

    public String getTestServer() {
        return testServer;
    }

    public void setTestServer(String testServer) {
        this.testServer = testServer;
    }
}
