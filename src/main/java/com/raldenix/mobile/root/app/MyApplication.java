/*
 * Application entry point that installs MultiDex before onCreate runs, and clears the stored
 * location-service info on each process start so that the splash screen's new IP lookup is the one
 * that gets saved.
 */
package com.raldenix.mobile.root.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.raldenix.mobile.data.local.DataBaseHandler;

public class MyApplication extends Application {

    public static String videoHeight = "400";

    public MyApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DataBaseHandler dataBaseHandler = new DataBaseHandler(this);
        dataBaseHandler.deleteLocationServiceInfo();

    }

    public static String getVideoHeight() {
        return videoHeight;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //for multi dex
        MultiDex.install(this);
    }
}
