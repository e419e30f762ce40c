package com.raldenix.mobile.data.models;

import java.io.Serializable;

/**
 * The extras of a push message, passed on in intents and bundles. Null fields mean "no push".
 */
public class NotificationDataModel implements Serializable {
    private String catID;
    private String mediaId;
    private String mediaType;

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
