// Stand-in for the IMA SDK's StreamManager (com.google.ads.interactivemedia.v3, not served).
package com.google.ads.interactivemedia.v3.api;

public interface StreamManager {

    void addAdEventListener(AdEvent.AdEventListener adEventListener);

    void init();
}
