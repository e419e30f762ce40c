/*
 * Wraps the JSON instance array as a list of PlInstance entries. The getter returns that list,
 * which is null when the key was absent.
 */
package com.raldenix.mobile.data.models.prelaunch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlPGInfoModel implements Serializable {

    @SerializedName("instance")
    private ArrayList<PlInstance> instance;

    public ArrayList<PlInstance> getPlInstances() {
        return instance;
    }

}
