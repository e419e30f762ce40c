// Stand-in for the comScore 5.x ReducedRequirementsStreamingAnalytics (not served; 6.x lacks it).
// It records every part it is given in PARTS, where a test can read them, and logs each; it sends
// nothing.
package com.comscore.streaming;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReducedRequirementsStreamingAnalytics {

    /**
     * One call: the method name, a copy of its metadata and its content or ad type ("stop" has
     * neither).
     */
    public static class Part {
        public final String method;
        public final Map<String, String> metadata;
        public final int type;

        Part(String method, Map<String, String> metadata, int type) {
            this.method = method;
            this.metadata = metadata;
            this.type = type;
        }

        @Override
        public String toString() {
            return method + " " + type + " " + metadata;
        }
    }

    /**
     * Every call on any instance, oldest first.
     */
    public static final List<Part> PARTS = Collections.synchronizedList(new ArrayList<>());

    private void record(String method, Map<String, String> metadata, int type) {
        Part part = new Part(method, metadata == null ? null : new HashMap<>(metadata), type);
        PARTS.add(part);
        Log.i("comScore", part.toString());
    }

    public void playVideoContentPart(Map<String, String> metadata, int contentType) {
        record("playVideoContentPart", metadata, contentType);
    }

    public void playAudioContentPart(Map<String, String> metadata, int contentType) {
        record("playAudioContentPart", metadata, contentType);
    }

    public void playVideoAdvertisement(Map<String, String> metadata, int adType) {
        record("playVideoAdvertisement", metadata, adType);
    }

    public void stop() {
        record("stop", null, 0);
    }
}
