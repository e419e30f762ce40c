/*
 * Splash MVP contract: the presenter fetches the profile by id and reports back through the view's
 * onResponse or onFailure, and the view also receives dialog button presses.
 */
package com.raldenix.mobile.splash;

import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.utility.DialogsUtil;

public interface SplashContract {
    interface SplashView extends DialogsUtil.DialogBtnPressResponse {
         void onResponse(AppProfile appProfile);
         void onFailure(String message);
    }
    interface SplashPresenter{
        void getAppData(String appId);
    }
}
