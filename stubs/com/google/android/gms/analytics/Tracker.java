// Stand-in for Google Analytics' Tracker: a client with no server to reach, it puts its fields
// (tracking ID, screen name) with each hit's and writes the hit to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> myFields = new TreeMap<>();

    Tracker(String sTrackingId) {
        myFields.put("trackingId", sTrackingId);
    }

    public void setScreenName(String sScreenName) {
        myFields.put("screenName", sScreenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(myFields);
        hit.putAll(params);
        Log.i(getClass().getSimpleName(), "Hit " + hit);
    }
}
