/*
 * Declares the presenter and view halves of a fragment contract. The presenter reacts to item
 * clicks at a position and loads items either through a DataBaseHandler or by page, and the view
 * receives the loaded CategoryItems or an error message, each with a refresh flag.
 */
package com.raldenix.mobile.home.fragments.mvp;

import android.view.View;

import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.home.fragments.episode.video.detail.ItemDetailFragment;
import com.raldenix.mobile.player.video.PlayerContract;
import com.raldenix.mobile.utility.DialogsUtil;

public interface BaseFragmentContract {

    interface FragmentPresenter extends DialogsUtil.DialogBtnPressResponse {
        void onEpisodeItemClicked(boolean isViewInfo, View itemView, int position);

        /**
         * Both loadEpisode overloads do nothing by default, so a presenter overrides only the
         * loading path it uses.
         */
        default void loadEpisode(DataBaseHandler dataBaseHandler, MiCategory category) {

        }

        default void loadEpisode(String page, MiCategory category, boolean isRefresh) {
        }


    }

    interface FragmentView extends View.OnClickListener, DialogsUtil.DialogBtnPressResponse, PlayerContract.OnContentVideoCompletionListener, ItemDetailFragment.OnItemDetailInteractionListener {
        void onResponse(CategoryItems categoryItems, MiCategory category, boolean isRefresh);

        void onFailure(String error, boolean isRefresh);

        void onOkButtonClicked();

        void onClickToPlay(View v, int position);

       default void  onClickToDescription(View v, int position){}


    }
}
