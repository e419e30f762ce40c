/*
 * Holds optional profile-level settings for search, version pop-ups, title appending and a
 * category name, all parsed as strings by Gson. Most getters return the raw text, while
 * getVersionPopupCounter, getFlagForAppendTitleInVast and isSearchAvailable turn it into an int or
 * a boolean.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomProperties implements Serializable {
    @SerializedName("search_menu_name")
    private String searchMenuName;

    @SerializedName("search_api_url")
    private String searchApiUrl;

    @SerializedName("search_result_page_title")
    private String searchResultPageTitle;

    @SerializedName("search_vast_tag")
    private String searchVastTag;

    @SerializedName("search_videos_per_advertisement")
    private String searchVideosPerAdvertisement;

    @SerializedName("version_popup_counter")
    private String versionPopupCounter;

    @SerializedName("flag_for_append_title_in_vast")
    private String flagForAppendTitleInVast;

    @SerializedName("app_cat_name")
    private String appCatName;

    public String getSearchMenuName() {
        return searchMenuName;
    }

    public String getSearchApiUrl() {
        return searchApiUrl;
    }

    public String getSearchResultPageTitle() {
        return searchResultPageTitle;
    }

    public String getSearchVastTag() {
        return searchVastTag;
    }

    public String getSearchVideosPerAdvertisement() {
        return searchVideosPerAdvertisement;
    }

    /**
     * Null or empty gives the default 1, and "3" gives 3; any other text goes straight to
     * Integer.parseInt, so a value such as "abc" throws NumberFormatException to the caller.
     */
    public int getVersionPopupCounter() {
        if (versionPopupCounter != null && versionPopupCounter.length() > 0)
            return Integer.parseInt(versionPopupCounter);
        return 1;
    }

    /**
     * Only "Y" or "y" enables the flag; "N", "yes" or null give false.
     */
    public boolean getFlagForAppendTitleInVast() {
        return flagForAppendTitleInVast != null && flagForAppendTitleInVast.equalsIgnoreCase("Y");
    }

    public String getAppCatName() {
        return appCatName;
    }

    /**
     * Search counts as available exactly when the API URL is non-null and non-empty; the other
     * search fields are not checked.
     */
    public boolean isSearchAvailable() {
        return searchApiUrl != null && searchApiUrl.length() > 0;
    }
}
