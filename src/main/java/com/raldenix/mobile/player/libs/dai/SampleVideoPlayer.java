package com.raldenix.mobile.player.libs.dai;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppConfigStaticData;
import com.raldenix.mobile.player.libs.MyPlayerEvent;
import com.raldenix.mobile.utility.UtilityClass;

/**
 * Plays the stream address handed to it (a DAI stream or its fallback) on the given PlayerView and
 * reports to MyPlayerEvent in PlayerManager's units: ready with the duration in seconds (0 for a
 * live window), a tick each second, and the next-video overlay in its window before the end.
 */
public class SampleVideoPlayer {

    private final Context context;
    private final PlayerView playerView;
    private final MyPlayerEvent myPlayerEvent;
    private final AppConfigStaticData appStaticData;
    private final UtilityClass utilityClass;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    private String streamUrl;
    private int liveCurrentPlayDurationCounter = 0;

    public SampleVideoPlayer(Context context, PlayerView playerView, MyPlayerEvent myPlayerEvent) {
        this.context = context;
        this.playerView = playerView;
        this.myPlayerEvent = myPlayerEvent;
        utilityClass = new UtilityClass(context);
        appStaticData = utilityClass.getAppStaticData().getAppConfig();
    }

    public void enableControls(boolean enable) {
        playerView.setUseController(enable);
    }

    /**
     * The stream that play() starts; the ads wrapper hands it over.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public boolean isStreamRequested() {
        return streamUrl != null;
    }

    /**
     * Builds the player for the stream on first use, then plays or resumes it.
     */
    public void play() {
        if (player == null) {
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(utilityClass.getUserAgent(context, context.getString(R.string.app_name)))
                    .setAllowCrossProtocolRedirects(true);
            player = new SimpleExoPlayer.Builder(context)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory)).build();
            playerView.setPlayer(player);
            player.addListener(eventListener);
            player.setMediaItem(MediaItem.fromUri(Uri.parse(streamUrl)));
            player.prepare();
            liveCurrentPlayDurationCounter = 0;
            handler.postDelayed(everySecond, 1000);
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * In milliseconds; 0 when no player exists.
     */
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    myPlayerEvent.onBuffering();
                    break;
                case Player.STATE_READY:
                    myPlayerEvent.onReady(playWhenReady, player.isCurrentWindowDynamic() ? 0 : player.getDuration() / 1000);
                    break;
            }
        }

        /**
         * Only a change of state lands here, so a pause of an ended play reports no second end.
         */
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                handler.removeCallbacks(everySecond);
                myPlayerEvent.onCompleted();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            handler.removeCallbacks(everySecond);
            myPlayerEvent.onError(error);
        }
    };

    /**
     * Live ticks count the seconds played since the stream started; VOD ticks give the position
     * and show the next-video overlay from overlay_visible_before_in_sec before the end, for
     * overlay_visible_for_in_sec.
     */
    private final Runnable everySecond = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            if (player.isCurrentWindowDynamic()) {
                if (player.getPlayWhenReady()) {
                    myPlayerEvent.playerEverySecondLive(++liveCurrentPlayDurationCounter);
                }
            } else if (player.getCurrentPosition() > 0) {
                int position = (int) (player.getCurrentPosition() / 1000);
                int total = (int) (player.getDuration() / 1000);
                int start = total - appStaticData.getOverlayVisibleBeforeInSec();
                if (position > start && position < start + appStaticData.getOverlayVisibleForInSec()) {
                    myPlayerEvent.onShowNextVideoOverlay();
                } else {
                    myPlayerEvent.onHideNextVideoOverlay();
                }
                myPlayerEvent.playerEverySecondVOD(position, total);
            }
            handler.postDelayed(this, 1000);
        }
    };
}
