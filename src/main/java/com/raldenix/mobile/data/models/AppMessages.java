/*
 * Holds the message texts of the static configuration, each bound by Gson to its JSON key and read
 * back through a getter with no processing. The object is reached through
 * MyAppStaticData.getAppMessages and has no setters or constructor, so its text comes only from
 * parsing. A key absent from the JSON leaves the matching field, and the getter's result, null, so
 * callers that show these strings need a fallback.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppMessages implements Serializable {

    /**
     * Several messages come in pairs split by device form, such as removed_category_tv_msg and
     * removed_category_mob_msg here and empty_catset_list_tv and empty_catset_list_mob below; each
     * pair is two separate fields, and nothing here picks one for the caller.
     */
    @SerializedName("app_exit_msg")
    private String appExitMsg;
    @SerializedName("removed_category_tv_msg")
    private String removedCategoryTvMsg;
    @SerializedName("removed_category_mob_msg")
    private String removedCategoryMobMsg;
    /**
     * Error texts for playback, connectivity, timeouts and parsing sit together; each getter
     * returns the raw string with no formatting applied.
     */
    @SerializedName("player_err")
    private String playerErr;
    @SerializedName("internet_connection_err")
    private String internetConnectionErr;
    @SerializedName("generic_exception_msg")
    private String genericExceptionMsg;
    @SerializedName("request_timeout_msg")
    private String requestTimeoutMsg;
    @SerializedName("empty_data_source")
    private String emptyDataSource;
    @SerializedName("empty_multi_linear_url_response")
    private String emptyMultiLinearUrlResponse;
    @SerializedName("data_parse_err")
    private String dataParseErr;
    @SerializedName("multi_linear_url_parsing_err")
    private String multiLinearUrlParsingErr;
    /**
     * The empty_* keys cover empty lists, searches, submenu and settings data; each maps to
     * exactly one field, so a new empty-state text needs its own field, annotation and getter.
     */
    @SerializedName("empty_catset_list_tv")
    private String emptyCatSetListTv;
    @SerializedName("empty_catset_list_mob")
    private String emptyCatSetListMob;
    @SerializedName("empty_favorite_list")
    private String emptyFavoriteList;
    @SerializedName("empty_vod_list")
    private String emptyVodList;
    @SerializedName("empty_pod_list")
    private String emptyPodList;
    @SerializedName("empty_search_keyword")
    private String emptySearchKeyword;

    @SerializedName("mob_orientation_msg")
    private String mobOrientationMsg;
    @SerializedName("pre_ad_msg")
    private String preAdMsg;

    @SerializedName("empty_search_result")
    private String emptySearchResult;
    @SerializedName("empty_submenu_data")
    private String emptySubmenuData;
    @SerializedName("updated_version_available_msg")
    private String updatedVersionAvailableMsg;
    @SerializedName("empty_settings_data")
    private String emptySettingsData;
    @SerializedName("mail_err_title")
    private String mailErrorTitle;
    @SerializedName("mail_err_message")
    private String mailErrorMessage;
    @SerializedName("linear_url_not_available")
    private String linearUrlNotAvailable;

    /**
     * Getters are listed in a different order from the fields; each returns exactly the field
     * whose name it shares.
     */
    public String getUpdatedVersionAvailableMsg() {
        return updatedVersionAvailableMsg;
    }

    public String getAppExitMsg() {
        return appExitMsg;
    }

    public String getPreAdMsg() {
        return preAdMsg;
    }

    public String getMobOrientationMsg() {
        return mobOrientationMsg;
    }

    public String getRequestTimeoutMsg() {
        return requestTimeoutMsg;
    }

    public String getGenericExceptionMsg() {
        return genericExceptionMsg;
    }

    public String getRemovedCategoryTvMsg() {
        return removedCategoryTvMsg;
    }

    public String getRemovedCategoryMobMsg() {
        return removedCategoryMobMsg;
    }

    public String getInternetConnectionErr() {
        return internetConnectionErr;
    }

    public String getPlayerErr() {
        return playerErr;
    }

    public String getMultiLinearUrlParsingErr() {
        return multiLinearUrlParsingErr;
    }

    public String getDataParseErr() {
        return dataParseErr;
    }

    public String getEmptyMultiLinearUrlResponse() {
        return emptyMultiLinearUrlResponse;
    }

    public String getEmptyCatSetListTv() {
        return emptyCatSetListTv;
    }

    public String getEmptyCatSetListMob() {
        return emptyCatSetListMob;
    }

    public String getEmptyFavoriteList() {
        return emptyFavoriteList;
    }

    public String getEmptySubmenuData() {
        return emptySubmenuData;
    }

    public String getEmptyVodList() {
        return emptyVodList;
    }

    public String getEmptyPodList() {
        return emptyPodList;
    }

    public String getEmptySearchKeyword() {
        return emptySearchKeyword;
    }

    public String getEmptySearchResult() {
        return emptySearchResult;
    }

    public String getEmptyDataSource() {
        return emptyDataSource;
    }

    public String getEmptySettingsData() {
        return emptySettingsData;
    }

    public String getMailErrorTitle() {
        return mailErrorTitle;
    }

    public String getMailErrorMessage() {
        return mailErrorMessage;
    }

    public String getLinearUrlNotAvailable() {
        return linearUrlNotAvailable;
    }
}
