/*
 * Contract a player owner implements to receive playback state, per-second progress, next-video
 * overlay and ad lifecycle callbacks; as an IMA ad event listener, its default just logs each ad
 * event type.
 */
package com.raldenix.mobile.player.libs;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.raldenix.mobile.utility.LogUtil;

public interface MyPlayerEvent extends AdEvent.AdEventListener {

    void onCompleted();

    void onBuffering();

    void onReady(boolean playWhenReady, long totalSeconds);

    void onError(Exception exception);

    default void playerEverySecondVOD(int secondsWatched, int secondsTotal){}

    default void playerEverySecondLive(int secondElapsed){}

    default void onHideNextVideoOverlay(){}

    default void onShowNextVideoOverlay(){}

    default void adStart(long totalSeconds){}

    default void adCompleted(){}

    default void adError(){}

    @Override
    default void onAdEvent(AdEvent adEvent) {
        LogUtil.getInstance().w(adEvent.getType() + "");
    }
}
