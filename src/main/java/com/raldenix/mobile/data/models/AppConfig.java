/*
 * Holds the per-profile settings block that Gson fills from JSON: each private field is bound to a
 * JSON key through @SerializedName, and a public getter returns it unchanged. There are no setters
 * or constructors, so values come only from parsing, and any key missing from the JSON leaves its
 * field null. AppProfile reads getLayout to decide how the profile's items are converted.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfig implements Serializable {
    @SerializedName("appName")
    private String appName;

    @SerializedName("layout")
    private String layout;

    /**
     * This JSON key contains a space and a hyphen, which only the annotation can map; the field
     * can be renamed freely, but editing the string breaks the binding.
     */
    @SerializedName("Android Mobile-version")
    private String androidMobileVersion;

    @SerializedName("feedback")
    private String feedback;

    @SerializedName("googleAnalytics")
    private String googleAnalytics;

    @SerializedName("googleAnalyticsMaster")
    private String googleAnalyticsMaster;

    @SerializedName("com_c2_client_publisher_id")
    private String c2;

    @SerializedName("com_publish_secret_key")
    private String secretKey;

    /**
     * The field name and its JSON key differ; the getter returns whatever arrives under
     * com_station_channel_id.
     */
    @SerializedName("com_station_channel_id")
    private String stationTitle;

    @SerializedName("com_brand_publisher_name")
    private String comScorePublisherName;

    @SerializedName("com_c3_dictionary_classification")
    private String c3;

    public String getAppName() {
        return appName;
    }

    public String getLayout() {
        return layout;
    }

    public String getAndroidMobileVersion() {
        return androidMobileVersion;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getGoogleAnalytics() {
        return googleAnalytics;
    }

    public String getGoogleAnalyticsMaster() {
        return googleAnalyticsMaster;
    }

    public String getC2() {
        return c2;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getStationTitle() {
        return stationTitle;
    }

    public String getComScorePublisherName() {
        return comScorePublisherName;
    }

    public String getC3() {
        return c3;
    }
}
