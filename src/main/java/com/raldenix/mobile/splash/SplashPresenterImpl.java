/*
 * Loads the app profile through two chained Retrofit calls: first the client IP info, which is
 * saved to the local database, then the profile for the given id. Only a successful IP response
 * with a body starts the second call. HTTP errors, network errors and exceptions thrown while the
 * first call is set up all reach the view's onFailure, and a successful profile response reaches
 * onResponse.
 */
package com.raldenix.mobile.splash;

import android.app.Activity;

import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.data.remote.API;
import com.raldenix.mobile.data.remote.AppDataService;
import com.raldenix.mobile.data.remote.ClientIpInfo;
import com.raldenix.mobile.root.app.MyApplication;
import com.raldenix.mobile.utility.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenterImpl implements SplashContract.SplashPresenter {
    private SplashContract.SplashView splashView;
    private DataBaseHandler dataBaseHandler;

    SplashPresenterImpl(SplashContract.SplashView splashView, Activity activity) {
        this.splashView = splashView;
        // The database helper is built from the activity and stores the IP info before the profile
        // request is sent.
        dataBaseHandler = new DataBaseHandler(activity);
    }

    @Override
    public void getAppData(final String profileId) {
        try {
            AppDataService apiService = API.getApi().create(AppDataService.class);
            final Call<ClientIpInfo> call = apiService.getClientIpInfo(API.getClientIpUrl());

            call.enqueue(new Callback<ClientIpInfo>() {
                @Override
                public void onResponse(Call<ClientIpInfo> call, Response<ClientIpInfo> response) {
                    LogUtil.getInstance().d("onResponse: " + response.body());
                    if (response.isSuccessful() && response.body() != null) {
                        dataBaseHandler.insertLocationServiceInfo(response.body());
                        // The profile request sends the id, the current time in milliseconds and
                        // the shared video height, which is "400" unless it has been reassigned.
                        Call<AppProfile> appDataCall = API.getApi().create(AppDataService.class).getAppData(profileId, System.currentTimeMillis(), MyApplication.getVideoHeight());
                        appDataCall.enqueue(new Callback<AppProfile>() {
                            @Override
                            public void onResponse(Call<AppProfile> call, Response<AppProfile> response) {
                                // A successful status passes response.body() straight to the view;
                                // any other status sends the HTTP reason message instead.
                                if (response.isSuccessful()) {
                                    splashView.onResponse(response.body());
                                }
                                else {
                                    splashView.onFailure(response.message());
                                }

                            }

                            @Override
                            public void onFailure(Call<AppProfile> call, Throwable t) {
                                splashView.onFailure(t.getMessage());
                            }
                        });
                    } else {
                        // the view's Retry popup asks for the location lookup again
                        LogUtil.getInstance().v("onResponse: ");
                        splashView.onFailure(response.message());
                    }
                }

                @Override
                public void onFailure(Call<ClientIpInfo> call, Throwable t) {
                    // A network failure reaches the view, as a non-success response does.
                    splashView.onFailure(t.getMessage());
                }
            });
        }catch (Exception e){
            // Exceptions thrown while creating the service or enqueuing the first call are
            // reported in the same way as network failures.
            splashView.onFailure(e.getMessage());
            e.printStackTrace();
        }

    }
}
