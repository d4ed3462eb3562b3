package com.lorberex.android.core.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics service, whose SDK is not served here: every hit is written to the
 * log with the tracking id and the custom dimensions instead of being sent.
 */
public abstract class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private String[] mCustomDimensions = new String[0];

    public AnalyticsManager(Context context) {
    }

    public void setCustomDimensions(String[] customDimensions) {
        this.mCustomDimensions = customDimensions;
    }

    public abstract String getAnalyticsId();

    public void sendEvent(String category, String action) {
        send("event " + category + "/" + action);
    }

    public void sendEvent(String category, String action, String label) {
        send("event " + category + "/" + action + "/" + label);
    }

    public void sendView(String screen) {
        send("view " + screen);
    }

    private void send(String hit) {
        Log.i(TAG, getAnalyticsId() + " " + Arrays.toString(mCustomDimensions) + " " + hit);
    }
}
