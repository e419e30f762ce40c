// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3, not served). Only the
// members the app uses.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    enum AdEventType {
        STARTED,
        SKIPPED,
        ALL_ADS_COMPLETED,
        CONTENT_RESUME_REQUESTED,
        AD_PROGRESS
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
