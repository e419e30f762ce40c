/*
 * Holds one parsed ad: the mp4 URL, the skip offset in seconds and the tracking map keyed by
 * AppConstants event names. The map is stored and returned as the same reference, with no copy.
 */
package com.raldenix.mobile.chromecast.models;

import java.util.HashMap;

public class AdInformation {

    private String adVideoUrl;
    private int skipDuration;
    /**
     * Keys are AppConstants names such as START or IMPRESSION; values are the URL text read from
     * the VAST document.
     */
    private HashMap<String, String> trackingEvents;

    public AdInformation(String adVideoUrl, int skipDuration, HashMap<String, String> trackingEvents) {
        this.adVideoUrl = adVideoUrl;
        this.skipDuration = skipDuration;
        this.trackingEvents = trackingEvents;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public int getSkipDuration() {
        return skipDuration;
    }

    public void setSkipDuration(int skipDuration) {
        this.skipDuration = skipDuration;
    }

    public HashMap<String, String> getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(HashMap<String, String> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }
}
