/*
 * Presenter behind the main screen. It keeps the MainView it was built with and forwards every
 * outcome to it. getAppData sends the profile request asynchronously and routes success, HTTP
 * errors, network failures and setup exceptions to onResponse or onFailure, passing isAppRefresh
 * through each time. Dialog button presses dismiss the dialog before notifying the view, and
 * bottom menu and header taps are relayed as view calls.
 */
package com.raldenix.mobile.home.activity;

import android.app.Dialog;
import android.view.View;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.data.remote.API;
import com.raldenix.mobile.data.remote.AppDataService;
import com.raldenix.mobile.root.app.MyApplication;
import com.raldenix.mobile.utility.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenterImpl implements MainContract.MainPresenter {

    private static final String TAG = "PlFragmentPresenterImpl";
    private MainContract.MainView mainView;

    MainPresenterImpl(MainContract.MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void getAppData(final String profileId, final boolean isAppRefresh) {
        try {
            // Each request carries a fresh millisecond timestamp and the video height from
            // MyApplication. enqueue returns at once, and the callback runs later when the reply
            // or an error arrives.
            API.getApi().create(AppDataService.class)
                    .getAppData(profileId, System.currentTimeMillis(), MyApplication.getVideoHeight())
                    .enqueue(new Callback<AppProfile>() {
                        @Override
                        public void onResponse(final Call<AppProfile> call, final Response<AppProfile> response) {
                            // isSuccessful is true only for 2xx codes. A 404, for example, goes to
                            // onFailure with the HTTP status message. A successful body is passed
                            // on as it is, even when it is null.
                            if (response.isSuccessful()) {
                                mainView.onResponse(response.body(), isAppRefresh);
                            } else {
                                mainView.onFailure(response.message(), isAppRefresh);
                            }
                        }

                        @Override
                        public void onFailure(final Call<AppProfile> call, final Throwable t) {
                            // Reached on network or parsing errors. The throwable's message
                            // becomes the failure text and may be null.
                            mainView.onFailure(t.getMessage(), isAppRefresh);
                        }
                    });
        } catch (Exception e) {
            // Catches anything thrown while building or enqueueing the call, and reports it
            // through the same onFailure path as a failed response.
            mainView.onFailure(e.getMessage(), isAppRefresh);
            e.printStackTrace();
        }
    }

    /************************************************************************
     * implement by the DialogBtnPressResponse
     ************************************************************************/
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int state) {
        // The dialog is closed before the view reacts. state is handed on unchanged, so the view
        // decides what follows.
        dialog.dismiss();
        mainView.onLeftButtonClicked(state);
        LogUtil.getInstance().i(TAG, "dialogLeftButtonPressed: ");
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int state) {
        dialog.dismiss();
        mainView.onRightButtonClicked(state);
        LogUtil.getInstance().i(TAG, "dialogRightButtonPressed: ");
    }

    /************************************************************************
     * implement by the BottomMenuClickListener
     ************************************************************************/
    @Override
    public void onMenuItemClicked(AppMenuItem item, View view, int position) {
        // The presenter is the adapter's BottomMenuClickListener and relays each tap straight to
        // the view.
        mainView.onMenuItemClicked(item, view, position);
    }

    /************************************************************************
     * implement by the MainPresenter
     ************************************************************************/
    @Override
    public void onHeaderItemClicked(int id, AppMenuItem menuItem) {
        // Ids other than the three header buttons match no case, and nothing happens.
        switch (id) {
            case R.id.btn_search:
                mainView.onSearchPage();
                break;

            case R.id.btn_favourite:
                mainView.onFavoritePage();
                break;

            case R.id.btn_setting:
                mainView.onSettingPage(menuItem);
                break;
        }
    }
}
