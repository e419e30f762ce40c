/*
 * Represents one media result inside CategoryItems, joining id, title, summary and date strings
 * with a Video and a poster Image parsed from nested JSON objects. The dates stay as raw strings,
 * with no parsing or time zone handling here.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;
import com.raldenix.mobile.data.models.prelaunch.MyPlItem;

import java.io.Serializable;

public class MyMedia implements MyPlItem, Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("media")
    private Video video;

    @SerializedName("poster_image")
    private Image image;

    @SerializedName("title")
    private String title;

    @SerializedName("summary")
    private String summary;

    @SerializedName("updated")
    private String updatedDate;

    @SerializedName("created")
    private String createdDate;

    /**
     * Parsed instances skip this constructor, since Gson allocates classes lacking a no-argument
     * constructor directly; it serves only code that builds media by hand.
     */
    public MyMedia(String id, Video video, Image image, String title, String summary, String updatedDate, String createdDate) {
        this.id = id;
        this.video = video;
        this.image = image;
        this.title = title;
        this.summary = summary;
        this.updatedDate = updatedDate;
        this.createdDate = createdDate;
    }

    public String getId() {
        return id;
    }

    public Video getVideo() {
        return video;
    }

    public Image getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getSummary() {
        return summary;
    }
}
