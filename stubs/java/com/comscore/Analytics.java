// Stand-in for the comScore 5.x Analytics API, which is not served (6.x lacks it). Only the members
// the app calls; it reaches no host.
package com.comscore;

import android.content.Context;

public class Analytics {
    private static final Configuration configuration = new Configuration();
    private static boolean initialized;

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        configuration.setApplicationId(context.getPackageName());
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "5.0-stand-in";
    }

    public static int getLogLevel() {
        return 0;
    }
}
