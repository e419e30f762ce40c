package com.raldenix.mobile.player.libs.dai;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.raldenix.mobile.player.libs.MyPlayerEvent;
import com.raldenix.mobile.utility.LogUtil;

/**
 * Asks the IMA SDK for the DAI stream of a key and plays the stream it loads through
 * SampleVideoPlayer, forwarding the stream's ad events to the listener. When the request fails the
 * fallback address plays instead; with no fallback the listener gets the error.
 */
public class SampleAdsWrapper implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener {

    private static final String TAG = "SampleAdsWrapper";

    private final ImaSdkFactory sdkFactory;
    private final AdsLoader adsLoader;
    private final SampleVideoPlayer videoPlayer;
    private final MyPlayerEvent myPlayerEvent;
    private String fallbackUrl;

    public SampleAdsWrapper(Context context, SampleVideoPlayer videoPlayer, ViewGroup adUiContainer, MyPlayerEvent myPlayerEvent) {
        this.videoPlayer = videoPlayer;
        this.myPlayerEvent = myPlayerEvent;
        sdkFactory = ImaSdkFactory.getInstance();
        StreamDisplayContainer displayContainer = ImaSdkFactory.createStreamDisplayContainer(adUiContainer, videoStreamPlayer);
        adsLoader = sdkFactory.createAdsLoader(context, sdkFactory.createImaSdkSettings(), displayContainer);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void requestAndPlayAds(String daiKey) {
        adsLoader.requestStream(sdkFactory.createLiveStreamRequest(daiKey, null));
    }

    /**
     * The SDK hands the loaded stream's address here.
     */
    private final VideoStreamPlayer videoStreamPlayer = (url, subtitles) -> playStream(url);

    private void playStream(String url) {
        videoPlayer.setStreamUrl(url);
        videoPlayer.play();
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        StreamManager streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdEventListener(this);
        streamManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        myPlayerEvent.onAdEvent(adEvent);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        LogUtil.getInstance().i(TAG, "onAdError: " + adErrorEvent.getError().getMessage());
        if (fallbackUrl != null) {
            playStream(fallbackUrl);
        } else {
            myPlayerEvent.onError(adErrorEvent.getError());
        }
    }
}
