/*
 * Describes one category entry inside an AppMenuItem, parsed by Gson with most fields as strings.
 * Getters mostly return raw values, while getVideosPerAdvertisement, isHideLabel and
 * getProgramGuide normalise them into an int, a boolean and a non-null string.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiCategory implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("vastURL")
    private String vastURL;

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("context")
    private String context;

    @SerializedName("image")
    private String image;

    @SerializedName("videosPerAdvertisement")
    private String videosPerAdvertisement;

    @SerializedName("hideLabel")
    private String hideLabel;

    @SerializedName("programGuide")
    private Object programGuide;

    @SerializedName("html")
    private String html;

    public MiCategory(String id, String vastURL, String type, String name, String context, String videosPerAdvertisement) {
        this.id = id;
        this.vastURL = vastURL;
        this.type = type;
        this.name = name;
        this.context = context;
        this.videosPerAdvertisement = videosPerAdvertisement;
        // Gson creates instances of this class without calling this constructor, because there is
        // no no-argument one, so these blank defaults apply only to objects built in code; parsed
        // objects keep null for missing keys.
        this.image = "";
        this.hideLabel = "";
        this.programGuide = "";
        this.html = "";
    }

    public String getId() {
        return id;
    }

    public String getVastURL() {
        return vastURL;
    }

    public void setVastURL(String vastURL) {
        this.vastURL = vastURL;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContext() {
        return context;
    }

    public String getImage() {
        return image;
    }

    public int getVideosPerAdvertisement() {
        try {
            // "-3" gives 3 and "4" gives 4; null or non-numeric text throws inside the try and
            // falls back to 1, while "0" passes through as 0.
            return Math.abs(Integer.parseInt(videosPerAdvertisement));
        } catch (Exception ignored) {
        }
        return 1;
    }

    public boolean isHideLabel() {
        return hideLabel != null && hideLabel.equalsIgnoreCase("1");
    }

    /**
     * programGuide may hold any JSON value; Gson keeps objects as maps and numbers as doubles, so
     * toString yields forms like "{a=b}" or "5.0" rather than the original JSON text.
     */
    public String getProgramGuide() {
        try {
            return programGuide != null ? programGuide.toString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getHtml() {
        return html;
    }
}
