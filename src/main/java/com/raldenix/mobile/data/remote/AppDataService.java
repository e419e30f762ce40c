/*
 * Retrofit interface for two requests: the profile config, returned as an AppProfile, and a client
 * IP lookup whose full address is given at call time through @Url instead of the base URL.
 */
package com.raldenix.mobile.data.remote;

import com.raldenix.mobile.data.models.AppProfile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AppDataService {

    /**
     * The timestamp query takes a long. MainPresenterImpl passes the current time in milliseconds.
     */
    @GET("profile_config/")
    Call<AppProfile> getAppData(
            @Query("id") String id,
            @Query("timestamp") long time,
            @Query("max_height") String vHeight
    );

    @GET
    Call<ClientIpInfo> getClientIpInfo(@Url String clientIpUrl);

}
