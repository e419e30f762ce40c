package com.raldenix.mobile.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.splash.SplashActivity;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends screen views and events to Google Analytics, through one tracker for each non-empty id of
 * the profile (master and primary). The platform goes with every hit as a custom dimension; the
 * player hits also carry the screen, media id, content type and bitrate. Nothing is sent while
 * AppConst.isGoogleAnalyticsEnable is false.
 */
public class GoogleAnalyticImpl {
    private static final int DIMENSION_PLATFORM = 1;
    private static final int DIMENSION_SCREEN = 2;
    private static final int DIMENSION_MEDIA_ID = 3;
    private static final int DIMENSION_CONTENT_TYPE = 4;
    private static final int DIMENSION_BITRATE = 5;
    private static final int DIMENSION_TOTAL_SEC = 6;
    private static final int METRIC_SECONDS = 1;
    private static final int METRIC_COMPLETE = 2;

    private final String platformName;
    private final UtilityClass utilityClass;
    private final List<Tracker> trackers = new ArrayList<>();

    public GoogleAnalyticImpl(Context context, String platformName) {
        this.platformName = platformName;
        utilityClass = new UtilityClass(context);
        // SplashActivity creates the instance only when analytics is enabled.
        if (SplashActivity.sAnalytics != null) {
            addTracker(SplashActivity.gaIdMaster);
            addTracker(SplashActivity.gaIdPrimary);
        }
    }

    private void addTracker(String trackingId) {
        if (trackingId != null && trackingId.length() > 0) {
            trackers.add(SplashActivity.sAnalytics.newTracker(trackingId));
        }
    }

    private void send(String screenName, Map<String, String> hit) {
        if (!AppConst.isGoogleAnalyticsEnable) {
            return;
        }
        for (Tracker tracker : trackers) {
            tracker.setScreenName(screenName);
            tracker.send(hit);
        }
    }

    public void trackScreenView(String screenName) {
        send(screenName, new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(DIMENSION_PLATFORM, platformName)
                .build());
    }

    /**
     * The screen of a playing media: its name is the screen and the title, as navigationName
     * joins them.
     */
    public void trackSubScreenView(String screenName, String mediaId, String title, String contentType, String bitrate) {
        send(utilityClass.navigationName(screenName, title), new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(DIMENSION_PLATFORM, platformName)
                .setCustomDimension(DIMENSION_SCREEN, screenName)
                .setCustomDimension(DIMENSION_MEDIA_ID, mediaId)
                .setCustomDimension(DIMENSION_CONTENT_TYPE, contentType)
                .setCustomDimension(DIMENSION_BITRATE, bitrate)
                .build());
    }

    private HitBuilders.EventBuilder mediaEvent(String category, String action, String label, String screenName,
                                                String mediaId, String contentType, String bitrate) {
        return new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(DIMENSION_PLATFORM, platformName)
                .setCustomDimension(DIMENSION_SCREEN, screenName)
                .setCustomDimension(DIMENSION_MEDIA_ID, mediaId)
                .setCustomDimension(DIMENSION_CONTENT_TYPE, contentType)
                .setCustomDimension(DIMENSION_BITRATE, bitrate);
    }

    public void trackEventWithDimension(String category, String action, String label, long value, String screenName,
                                        String mediaId, String contentType, String bitrate) {
        send(screenName, mediaEvent(category, action, label, screenName, mediaId, contentType, bitrate)
                .setValue(value)
                .build());
    }

    public void trackEventWithDimension(String category, String action, String label, String screenName,
                                        String mediaId, String contentType, String bitrate) {
        send(screenName, mediaEvent(category, action, label, screenName, mediaId, contentType, bitrate).build());
    }

    /**
     * totalSec is the content length; metricSec the seconds the metric reports and completeFlag
     * AppConst.CONTENT_COMPLETE_GA or CONTENT_INCOMPLETE_GA.
     */
    public void trackEventWithDimensionAndMetrics(String category, String action, String label, String screenName,
                                                   String mediaId, String contentType, String totalSec, String bitrate,
                                                   float metricSec, int completeFlag) {
        send(screenName, mediaEvent(category, action, label, screenName, mediaId, contentType, bitrate)
                .setCustomDimension(DIMENSION_TOTAL_SEC, totalSec)
                .setCustomMetric(METRIC_SECONDS, metricSec)
                .setCustomMetric(METRIC_COMPLETE, completeFlag)
                .build());
    }

    public void adEventAnalytics(String category, String action, String title) {
        send(null, new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(title)
                .setCustomDimension(DIMENSION_PLATFORM, platformName)
                .build());
    }

    public void searchResultAnalytics(String category, String action, String searchTerm, long resultCount) {
        send(null, new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(searchTerm)
                .setValue(resultCount)
                .setCustomDimension(DIMENSION_PLATFORM, platformName)
                .build());
    }
}
