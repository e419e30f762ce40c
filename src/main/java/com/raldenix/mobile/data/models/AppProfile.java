/*
 * Represents one app profile parsed by Gson, keeping the "items" JSON value untyped until a getter
 * converts it. The config's layout decides the target type: "standard" in any letter case turns
 * items into AppMenuItem objects, and any other layout turns them into PreLaunch objects. Each
 * getter call repeats the conversion and overwrites the cached appMenuItems or preLaunch field.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.raldenix.mobile.data.models.prelaunch.PreLaunch;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class AppProfile implements Serializable {
    @SerializedName("id")
    private String profileId;
    @SerializedName("name")
    private String nameType;
    @SerializedName("config")
    private AppConfig config;
    /**
     * Declared as Object so either list shape parses; Gson then holds it as generic maps and
     * lists, which is why the getters serialize it back with toJson and reparse it through a
     * TypeToken.
     */
    @SerializedName("items")
    private Object myData;
    @SerializedName("customProperties")
    private CustomProperties customProperties;
    @SerializedName("menu_items")
    private ArrayList<AppMenuItem> appMenuItems;
    private ArrayList<PreLaunch> preLaunch;

    public String getProfileId() {
        return profileId;
    }

    public String getNameType() {
        return nameType;
    }

    public AppConfig getConfig() {
        return config;
    }

    public ArrayList<PreLaunch> getPreLaunch() {
        Gson gson = new Gson();
        if (!getConfig().getLayout().equalsIgnoreCase("standard")) {
            Type type = new TypeToken<Collection<PreLaunch>>() {
            }.getType();
            preLaunch = gson.fromJson(gson.toJson(myData), type);
        }
        return preLaunch;
    }

    public CustomProperties getCustomProperties() {
        return customProperties;
    }

    // "items" holds menu items for the standard layout and pre-launch entries otherwise
    public ArrayList<AppMenuItem> getAppMenuItems() {
        try {
            Gson gson = new Gson();
            if (getConfig().getLayout().equalsIgnoreCase("standard")) {
                Type type = new TypeToken<Collection<AppMenuItem>>() {
                }.getType();
                appMenuItems = gson.fromJson(gson.toJson(myData), type);
                // For a standard layout getPreLaunch returns this field without parsing, so
                // clearing it here makes that later call return null.
                preLaunch = null;
            } else {
                Type type = new TypeToken<Collection<PreLaunch>>() {
                }.getType();
                preLaunch = gson.fromJson(gson.toJson(myData), type);
            }
        } catch (Exception e) {
            // A parse failure is printed and swallowed; the method then returns whatever
            // appMenuItems already held, which may be null.
            e.printStackTrace();
        }
        return appMenuItems;
    }
}
