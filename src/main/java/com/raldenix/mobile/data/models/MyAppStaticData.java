/*
 * Top-level wrapper for the static data response, splitting it into timing settings under
 * app_config and message texts under msgtxt; each getter returns null if its key is missing.
 */
package com.raldenix.mobile.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyAppStaticData implements Serializable {

    @SerializedName("app_config")
    private AppConfigStaticData appConfig;

    @SerializedName("msgtxt")
    private AppMessages appMessages;

    public AppMessages getAppMessages() {
        return appMessages;
    }

    public AppConfigStaticData getAppConfig() {
        return appConfig;
    }
}
