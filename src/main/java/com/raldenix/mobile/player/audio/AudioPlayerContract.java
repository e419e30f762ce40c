package com.raldenix.mobile.player.audio;

import android.widget.SeekBar;

import com.raldenix.mobile.player.libs.MyPlayerEvent;

/**
 * Groups the audio player's interfaces: completion and play-icon callbacks, an empty presenter
 * type, and a view that also takes player events and seek-bar changes.
 */
public interface AudioPlayerContract {

    interface OnAudioCompletionListener {
        void onAudioCompleted(int messageCode);

        void onPlayIconClicked();
    }

    interface AudioPlayerPresenter {

    }

    interface AudioPlayerView extends MyPlayerEvent, SeekBar.OnSeekBarChangeListener {
        void updateDescription(String descriptionHtml);

    }

}
