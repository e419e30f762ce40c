/*
 * Gson-mapped group in the pre-launch data. Each entry of a PreLaunch items array becomes one of
 * these, holding a name, a group type, a type and its own nested items array.
 */
package com.raldenix.mobile.data.models.prelaunch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemPl implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("groupType")
    private String groupType;

    @SerializedName("type")
    private String type;

    /**
     * The JSON key is items, the same key PreLaunch uses one level up. Here it maps to
     * ItemPlCategory entries.
     */
    @SerializedName("items")
    private ArrayList<ItemPlCategory> plCategory;

    public String getName() {
        return name;
    }

    public ArrayList<ItemPlCategory> getPlCategory() {
        return plCategory;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getType() {
        return type;
    }

}
