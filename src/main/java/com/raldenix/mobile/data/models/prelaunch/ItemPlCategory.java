/*
 * Holds one category entry from an ItemPl items array. Gson fills the name, id, field59_RSS string
 * and video MyMedia from JSON, while callers attach the category's items and a loaded flag later
 * through the setters. It implements MyPlItem so it can share one list with PlInstance entries.
 */
package com.raldenix.mobile.data.models.prelaunch;

import com.google.gson.annotations.SerializedName;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MyMedia;

import java.io.Serializable;

public class ItemPlCategory implements MyPlItem, Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    @SerializedName("field59_RSS")
    private String field59RSS;
    @SerializedName("video")
    private MyMedia myMedia;

    private CategoryItems categoryItems;
    /**
     * Starts false and changes only through setCategoryLoaded. Nothing in this class ties it to
     * categoryItems being set.
     */
    private boolean isCategoryLoaded;

    public boolean isCategoryLoaded() {
        return isCategoryLoaded;
    }

    public void setCategoryLoaded(boolean categoryLoaded) {
        isCategoryLoaded = categoryLoaded;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getField59RSS() {
        return field59RSS;
    }

    public MyMedia getMyMedia() {
        return myMedia;
    }

    public CategoryItems getCategoryItems() {
        return categoryItems;
    }

    public void setCategoryItems(CategoryItems categoryItems) {
        this.categoryItems = categoryItems;
    }

}
