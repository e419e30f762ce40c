/*
 * Defines the two-way contract between the audio episode screen and its presenter: the view hands
 * list loads, item taps and dialog button presses to the presenter. The presenter fetches the
 * episode page and answers with onResponse or onFailure, and passes taps and the last played
 * item's summary back to the view.
 */
package com.raldenix.mobile.home.fragments.episode.audio;

import android.view.View;

import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.player.audio.AudioPlayerContract;
import com.raldenix.mobile.utility.DialogsUtil;

public interface AEpisodeFragmentContract {
    interface FragmentPresenter extends DialogsUtil.DialogBtnPressResponse {
        void loadEpisode(String pageId, MiCategory category, boolean isRefresh);

        void loadLastItemPlayedInfo(MyMedia myMedia);

        void onEpisodeItemClicked(View view, int adapterPosition);
    }

    interface EpisodeFragmentView extends View.OnClickListener,
            DialogsUtil.DialogBtnPressResponse, AudioPlayerContract.OnAudioCompletionListener {
        /**
         * isRefresh echoes the flag passed to loadEpisode, so the view knows whether this
         * request was a refresh.
         */
        void onResponse(CategoryItems categoryItems, MiCategory category, boolean isRefresh);

        /**
         * errMessage is ready-to-show text chosen by the presenter, not a raw exception message.
         */
        void onFailure(String errMessage, boolean isRefresh);

        void loadLastItemPlayedInfo(String summary);

        void onClickToPlay(View view, int adapterPosition);
        void onOkButtonClicked();
    }
}
