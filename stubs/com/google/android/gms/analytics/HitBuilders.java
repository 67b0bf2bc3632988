// Stand-in for Google Analytics' HitBuilders: each builder gives its hit's parameters as a Map.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new TreeMap<>();
            // Keys here are plain names such as hitType; the public HitBuilders uses protocol keys
            // like &t, &ec, &ea and &el.
            params.put("hitType", "screenview");
            return params;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> myParams = new TreeMap<>();

        public EventBuilder() {
            myParams.put("hitType", "event");
        }

        public EventBuilder setCategory(String sCategory) {
            myParams.put("category", sCategory);
            return this;
        }

        public EventBuilder setAction(String sAction) {
            myParams.put("action", sAction);
            return this;
        }

        public EventBuilder setLabel(String sLabel) {
            myParams.put("label", sLabel);
            return this;
        }

        public Map<String, String> build() {
            return myParams;
        }
    }
}
