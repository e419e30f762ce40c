// Stand-in for the IMA SDK's AdsManagerLoadedEvent (com.google.ads.interactivemedia.v3, not
// served). The DAI ads loader stand-in never loads one.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {

    StreamManager getStreamManager();
}
