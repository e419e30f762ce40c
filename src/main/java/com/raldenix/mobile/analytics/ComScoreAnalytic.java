package com.raldenix.mobile.analytics;

import android.content.Context;

import com.comscore.streaming.AdType;
import com.comscore.streaming.ContentType;
import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.HashMap;

/**
 * Opens and ends comScore streaming parts for one category's player. The category context picks
 * the type: "ls" is live video, "pc" on-demand audio, anything else on-demand video. Nothing is
 * sent while isComScoreEnabled is false.
 */
public class ComScoreAnalytic {
    private static final String TAG = "ComScoreAnalytic";

    /**
     * Set by SplashActivity: true once comScore was started with the profile's publisher id.
     */
    public static boolean isComScoreEnabled = false;

    private final String categoryContext;
    private final String categoryName;
    private final AppConfig appConfig;
    private final UtilityClass utilityClass;

    public ComScoreAnalytic(String categoryContext, String categoryName, AppConfig appConfig, Context context) {
        this.categoryContext = categoryContext;
        this.categoryName = categoryName;
        this.appConfig = appConfig;
        utilityClass = new UtilityClass(context);
    }

    private boolean isLive() {
        return AppConst.CATEGORY_CONTEXT_LS.equalsIgnoreCase(categoryContext);
    }

    /**
     * Labels common to content and ads, from the profile's configuration.
     */
    private HashMap<String, String> baseMetadata(long durationMs) {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("c2", appConfig.getC2());
        metadata.put("c3", appConfig.getC3());
        metadata.put("ns_st_st", appConfig.getStationTitle());
        metadata.put("ns_st_pu", appConfig.getComScorePublisherName());
        metadata.put("ns_ap_an", appConfig.getAppName());
        metadata.put("ns_st_cl", String.valueOf(durationMs));
        return metadata;
    }

    /**
     * Opens a content part for the media; the length is in milliseconds (0 when unknown).
     */
    public void mediaContentCall(ReducedRequirementsStreamingAnalytics streamingAnalytics, long durationMs, MyMedia myMedia) {
        if (!isComScoreEnabled) {
            return;
        }
        HashMap<String, String> metadata = baseMetadata(durationMs);
        metadata.put("ns_st_ci", myMedia.getId());
        metadata.put("ns_st_pr", categoryName);
        metadata.put("ns_st_ep", myMedia.getTitle());
        metadata.put("ns_st_ddt", utilityClass.getComScoreDate(myMedia.getCreatedDate()));
        if (isLive()) {
            streamingAnalytics.playVideoContentPart(metadata, ContentType.LIVE);
        } else if (AppConst.CATEGORY_CONTEXT_PC.equalsIgnoreCase(categoryContext)) {
            streamingAnalytics.playAudioContentPart(metadata, ContentType.LONG_FORM_ON_DEMAND);
        } else {
            streamingAnalytics.playVideoContentPart(metadata, ContentType.LONG_FORM_ON_DEMAND);
        }
        LogUtil.getInstance().i(TAG, "mediaContentCall: " + metadata);
    }

    /**
     * Opens an ad part; the players play their ads before the content.
     */
    public void mediaAdCall(ReducedRequirementsStreamingAnalytics streamingAnalytics, long adDurationMs) {
        if (!isComScoreEnabled) {
            return;
        }
        HashMap<String, String> metadata = baseMetadata(adDurationMs);
        streamingAnalytics.playVideoAdvertisement(metadata, isLive() ? AdType.LINEAR_LIVE : AdType.LINEAR_ON_DEMAND_PRE_ROLL);
        LogUtil.getInstance().i(TAG, "mediaAdCall: " + metadata);
    }

    /**
     * Ends the open part; tag names the caller in the log.
     */
    public void stopMediaEventCall(ReducedRequirementsStreamingAnalytics streamingAnalytics, String tag) {
        if (!isComScoreEnabled) {
            return;
        }
        streamingAnalytics.stop();
        LogUtil.getInstance().i(tag, "comScore stop");
    }
}
