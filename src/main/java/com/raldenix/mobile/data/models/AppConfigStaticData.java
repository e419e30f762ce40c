/*
 * Carries the timing, retry and platform settings of the static configuration, bound by Gson to
 * snake_case keys and exposed through read-only getters, and reached through
 * MyAppStaticData.getAppConfig.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfigStaticData implements Serializable {

    /**
     * These fields are boxed Integer rather than int, so an absent or null key yields null instead
     * of 0; unboxing a getter result into an int without a null check throws NullPointerException.
     */
    @SerializedName("refreshtime_in_sec")
    private Integer refreshTimeInSec;

    @SerializedName("request_timeout_in_sec")
    private Integer requestTimeOutInSec;

    @SerializedName("media_playing_state_in_sec")
    private Integer mediaPlayingStateInSec;

    @SerializedName("media_saving_state_in_sec")
    private Integer mediaSavingStateInSec;

    @SerializedName("overlay_visible_before_in_sec")
    private Integer overlayVisibleBeforeInSec;

    @SerializedName("overlay_visible_for_in_sec")
    private Integer overlayVisibleForInSec;

    @SerializedName("platform_name")
    private String platformName;

    @SerializedName("retry_next_popup_counter")
    private Integer retryNextPopupCounter;

    /**
     * No unit conversion happens here: every getter returns the value exactly as parsed, in the
     * seconds its key names.
     */
    public Integer getRefreshTimeInSec() {
        return refreshTimeInSec;
    }

    public Integer getRequestTimeOutInSec() {
        return requestTimeOutInSec;
    }

    public Integer getMediaPlayingStateInSec() {
        return mediaPlayingStateInSec;
    }

    public Integer getMediaSavingStateInSec() {
        return mediaSavingStateInSec;
    }

    public Integer getOverlayVisibleBeforeInSec() {
        return overlayVisibleBeforeInSec;
    }

    public Integer getOverlayVisibleForInSec() {
        return overlayVisibleForInSec;
    }

    public String getPlatformName() {
        return platformName;
    }

    public Integer getRetryNextPopupCounter() {
        return retryNextPopupCounter;
    }
}
