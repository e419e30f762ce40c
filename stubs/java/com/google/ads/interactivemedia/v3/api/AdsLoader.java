// Stand-in for the IMA SDK's DAI AdsLoader (com.google.ads.interactivemedia.v3, not served). An ad
// service is not rebuilt: every stream request is refused as an unreachable ad server would refuse
// it, with a load error delivered to the error listeners on the main looper. No stream is loaded.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void requestStream(StreamRequest streamRequest) {
        AdError error = new AdError(AdError.AdErrorCode.FAILED_TO_REQUEST_ADS,
                "Ad server unreachable for stream " + streamRequest.getAssetKey());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(() -> error);
            }
        });
    }
}
