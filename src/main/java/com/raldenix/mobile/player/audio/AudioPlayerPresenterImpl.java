/*
 * Holds the audio player view and passes a media item's summary to it as the description text; the
 * fragment calls this every time playback becomes ready.
 */
package com.raldenix.mobile.player.audio;

import com.raldenix.mobile.data.models.MyMedia;

class AudioPlayerPresenterImpl implements AudioPlayerContract.AudioPlayerPresenter {
    private AudioPlayerContract.AudioPlayerView audioPlayerView;
    AudioPlayerPresenterImpl(AudioPlayerContract.AudioPlayerView audioPlayerView) {
        this.audioPlayerView = audioPlayerView;
    }

    void updateLastItemState(MyMedia itemAtPosition) {
        audioPlayerView.updateDescription(itemAtPosition.getSummary());
    }

}
