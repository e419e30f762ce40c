// Stand-in for Google Analytics v4's Tracker (play-services-analytics, not served). It records every
// hit it is sent in SENT_HITS, where a test can read them, and logs each one; it sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /**
     * Every hit sent by any tracker, oldest first, each with "&tid" (the tracking id) and "&cd"
     * (the screen name) added as the real tracker adds them.
     */
    public static final List<Map<String, String>> SENT_HITS = Collections.synchronizedList(new ArrayList<>());

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        SENT_HITS.add(hit);
        Log.i("GoogleAnalytics", "hit " + hit);
    }
}
