/*
 * Top of the pre-launch JSON tree: a name plus an items array, which Gson turns into ItemPl
 * groups, each with its own ItemPlCategory list.
 */
package com.raldenix.mobile.data.models.prelaunch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PreLaunch implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("items")
    private ArrayList<ItemPl> itemPl;

    public String getName() {
        return name;
    }

    public ArrayList<ItemPl> getItemPl() {
        return itemPl;
    }

}
