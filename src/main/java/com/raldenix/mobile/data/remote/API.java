package com.raldenix.mobile.data.remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The addresses the app calls. Each is a setting with the default shown, overridable by the Java
 * system property named beside it.
 */
public class API {
    private static final String BASE_URL = "https://hub.example/tncms/webservice/v1/ott/";
    private static final String CLIENT_IP_URL = "https://service.example/_services/v1/client_ip_info/";
    private static final String DAI_STREAM_PREFIX = "https://pubads.g.doubleclick.net/ssai/event/";

    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", BASE_URL);
    }

    public static String getClientIpUrl() {
        return System.getProperty("api.client.ip.url", CLIENT_IP_URL);
    }

    public static String getDaiStreamPrefix() {
        return System.getProperty("api.dai.stream.prefix", DAI_STREAM_PREFIX);
    }

    /**
     * One Retrofit with a Gson converter on the base address, built again when that setting
     * changes. Callbacks run on the main thread, as the views they update need.
     */
    public static synchronized Retrofit getApi() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
