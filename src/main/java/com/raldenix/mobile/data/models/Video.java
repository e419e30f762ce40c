/*
 * Holds the stream details of a MyMedia entry as strings. Besides setUrl, getDuration also writes
 * a field, so reads can change state.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {
    @SerializedName("width")
    private String width;

    @SerializedName("url")
    private String url;

    @SerializedName("dai_key")
    private String daiKey;

    @SerializedName("duration")
    private String duration;

    @SerializedName("bitrate")
    private String bitrate;

    public Video(String width, String url, String duration) {
        this.width = width;
        this.url = url;
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDaiKey() {
        return daiKey;
    }

    public String getDuration() {
        // Replaces null with "" and stores it, so later reads of the field are non-null as well.
        if (duration == null) duration = "";
        return duration;
    }

    public String getBitrate() {
        // Null or empty yields "0" without changing the field; any other text, even non-numeric,
        // is returned as is.
        if (bitrate == null || bitrate.length() <= 0) return "0";
        return bitrate;
    }
}
