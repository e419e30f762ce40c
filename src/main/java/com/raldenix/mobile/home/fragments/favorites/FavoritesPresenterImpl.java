/*
 * Loads favourites for a FragmentView from the local database and routes dialog and list-item
 * clicks back to that view. The view calls loadEpisode, and the result comes back through
 * onResponse or onFailure before the call returns.
 */
package com.raldenix.mobile.home.fragments.favorites;

import android.app.Dialog;
import android.view.View;

import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;
import com.raldenix.mobile.utility.LogUtil;

import java.util.ArrayList;

public class FavoritesPresenterImpl  implements BaseFragmentContract.FragmentPresenter {
    private static final String TAG = "SearchResultPresenterIm";
    private BaseFragmentContract.FragmentView fragmentViewEpisode;
    private AppMessages appMessages;

    /**
     * The view receives every result and click, and appMessages supplies the text for a failed
     * load.
     */
    FavoritesPresenterImpl(BaseFragmentContract.FragmentView fragmentViewEpisode, AppMessages appMessages) {
        this.fragmentViewEpisode = fragmentViewEpisode;
        this.appMessages = appMessages;
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int tag) {
        dialog.dismiss();
        // The view is told only after the dialog is closed.
        fragmentViewEpisode.onOkButtonClicked();
        LogUtil.getInstance().i(TAG, tag + "=dialogOKButtonPressed: ");
    }


    @Override
    public void loadEpisode(DataBaseHandler dataBaseHandler, MiCategory miCategory) {
        try {
            // The database list is wrapped in a CategoryItems so the view can use its usual
            // onResponse path.
            CategoryItems categoryItems = new CategoryItems();
            // favorites are read from the local database
             ArrayList<MyMedia> myMediaArrayList=dataBaseHandler.getFavVideoList();
              categoryItems.setMyMediaList(myMediaArrayList);
            // Favourites are local, so the refresh flag is always false here.
            fragmentViewEpisode.onResponse(categoryItems, miCategory,false);
        } catch (Exception e) {
            // Any exception while reading or delivering the list is reported as an empty
            // favourites list.
            fragmentViewEpisode.onFailure(appMessages.getEmptyFavoriteList(),false);
            e.printStackTrace();
        }
    }



    @Override
    public void onEpisodeItemClicked(boolean isDetailClick, View view, int position) {
        // The adapter's flag picks the route: true opens the detail page, false starts playback.
        if (isDetailClick)
            fragmentViewEpisode.onClickToDescription(view, position);
        else
            fragmentViewEpisode.onClickToPlay(view, position);
    }
}
