/*
 * Describes one menu entry from a profile's items list: a name, an id, a default flag, an optional
 * show-in-settings flag and the MiCategory entries under it. AppProfile.getAppMenuItems produces
 * these for the standard layout.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AppMenuItem implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    /**
     * Stored as a short code; getIsDefault treats only 1 as true, so 0, 2 or a missing key, which
     * leaves 0, all read as not default.
     */
    @SerializedName("default")
    private short isDefault;
    @SerializedName("items")
    private ArrayList<MiCategory> categories;
    @SerializedName("show_in_settings")
    private String showInSettings;

    public void setName(String name) {
        this.name = name;
    }

    public AppMenuItem(String name, String id, short isDefault, ArrayList<MiCategory> categories) {
        this.name = name;
        this.id = id;
        this.isDefault = isDefault;
        this.categories = categories;
    }

    public String getName() {
        return name;
    }

    public boolean getIsDefault() {
        return isDefault == 1;
    }

    public String getId() {
        return id;
    }

    public ArrayList<MiCategory> getCategories() {
        return categories;
    }

    public void setShowInSettings(String showInSettings) {
        this.showInSettings = showInSettings;
    }

    /**
     * Null or any text other than "1" gives false.
     */
    public boolean isShowInSettings() {
        return showInSettings != null && showInSettings.equalsIgnoreCase("1");
    }
}
