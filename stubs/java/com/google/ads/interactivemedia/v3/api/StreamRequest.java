// Stand-in for the IMA SDK's StreamRequest (com.google.ads.interactivemedia.v3, not served): a live
// DAI stream request for an asset key.
package com.google.ads.interactivemedia.v3.api;

public class StreamRequest {
    private final String assetKey;

    StreamRequest(String assetKey, String apiKey) {
        this.assetKey = assetKey;
    }

    public String getAssetKey() {
        return assetKey;
    }
}
