/*
 * Fills the shared FeedAccount from resources when the process starts, before any screen reads it,
 * and hands out one analytics Tracker that screens fetch to report views.
 */
package com.lorrolor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lorrolor.categories.FeedAccount;

public class AnalyticsApplication extends Application {

    private Tracker myTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FeedAccount.getInstance().load(this);
    }

    /**
     * Synchronized so two threads can't each build a tracker; the first call creates it from the
     * ga_trackingId string and every later call returns that same instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (myTracker == null) {
            myTracker = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.ga_trackingId));
        }
        return myTracker;
    }
}
