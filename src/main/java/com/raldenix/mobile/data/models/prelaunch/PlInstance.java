/*
 * Gson model for one program instance, mapping the JSON begin, end, key and title strings to
 * getters. The dates stay raw strings with no parsing. It implements MyPlItem so it can be mixed
 * with ItemPlCategory entries in one list.
 */
package com.raldenix.mobile.data.models.prelaunch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlInstance implements Serializable,MyPlItem {

    @SerializedName("begin")
    private String pgStDate;

    @SerializedName("end")
    private String pgEndDate;

    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String pgTitle;

    public String getKey() {
        return key;
    }

    public String getPgTitle() {
        return pgTitle;
    }

    public String getPgStDate() {
        return pgStDate;
    }

    public String getPgEndDate() {
        return pgEndDate;
    }

}
