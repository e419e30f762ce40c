/*
 * Models a category listing response: a success flag, a message, a vastURL string and the MyMedia
 * results. It implements MyPlItem, as MyMedia does, so both can sit in one MyPlItem collection.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;
import com.raldenix.mobile.data.models.prelaunch.MyPlItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryItems implements MyPlItem, Serializable {
    //"success": true,
    //"message": "",
    //"vastURL": "",
    //"results": [...]
    @SerializedName("success")
    private boolean status = false;

    @SerializedName("message")
    private String message = "";

    @SerializedName("vastURL")
    private String vastURL = "";

    @SerializedName("results")
    private ArrayList<MyMedia> myMediaList = new ArrayList<>();

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getVastURL() {
        return vastURL;
    }

    public ArrayList<MyMedia> getMyMediaList() {
        return myMediaList;
    }

    public void setMyMediaList(ArrayList<MyMedia> myMediaList) {
        this.myMediaList = myMediaList;
    }
}
