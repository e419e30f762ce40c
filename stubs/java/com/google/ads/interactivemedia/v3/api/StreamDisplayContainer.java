// Stand-in for the IMA SDK's StreamDisplayContainer (com.google.ads.interactivemedia.v3, not
// served): the ad view and stream player are only passed in, as no stream is ever loaded.
package com.google.ads.interactivemedia.v3.api;

public class StreamDisplayContainer {
    StreamDisplayContainer() {
    }
}
