/*
 * Defines the view and presenter pair for the main screen. The presenter fetches the app profile
 * and turns dialog, bottom menu and header taps into calls on the view. The view also inherits
 * category item clicks from FragmentContract.
 */
package com.raldenix.mobile.home.activity;

import android.view.View;

import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.home.adapters.BottomMenuAdapter;
import com.raldenix.mobile.home.fragments.category.FragmentContract;
import com.raldenix.mobile.utility.DialogsUtil;

public interface MainContract {

    interface MainView extends FragmentContract.OnCategoryItemClicked {
        /**
         * isAppRefresh is the value given to getAppData, passed back unchanged on both success and
         * failure.
         */
        void onResponse(AppProfile profile, boolean isAppRefresh);
        void onFailure(String failure, boolean isAppRefresh);
        void onLeftButtonClicked(int state);
        void onRightButtonClicked(int state);
        void onMenuItemClicked(AppMenuItem item, View view, int position);

        /**
         * These empty defaults let a view implement only the header pages it handles.
         * MainPresenterImpl calls them from onHeaderItemClicked.
         */
        default void onSearchPage() {
        }

        default void onFavoritePage() {
        }

        default void onSettingPage(AppMenuItem menuItem) {
        }
    }

    interface MainPresenter extends BottomMenuAdapter.BottomMenuClickListener, DialogsUtil.DialogBtnPressResponse {
        void getAppData(String profileId, boolean isAppRefresh);

        void onHeaderItemClicked(int id, AppMenuItem menuItem);
    }
}
