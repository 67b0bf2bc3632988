// Stand-in for Google Analytics (play-services-analytics), which is not served whole:
// makes the app's trackers, whose hits go to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics myInstance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return myInstance;
    }

    public Tracker newTracker(String sTrackingId) {
        return new Tracker(sTrackingId);
    }
}
