/*
 * Wraps an ExoPlayer with optional IMA ads and reports its state to a MyPlayerEvent listener. The
 * constructor builds the HTTP data source factory and, given an ad tag, an ads loader; init then
 * creates the player, picks a media source from the URL, prepares it and starts a repeating timer.
 * Each tick hops to the UI thread through the player view and then to a Handler, which drives
 * per-second progress and the next-video overlay. Ad callbacks keep the isAdPlaying flag, while
 * reset and release stop the ticks and free the player.
 */
package com.raldenix.mobile.player.libs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppConfigStaticData;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the player's listener in init, so state changes and errors arrive through
 * onPlayerStateChanged and onPlayerError.
 */
public final class PlayerManager implements Player.EventListener {

    private static final String TAG = "PlayerManager";
    private PlayerView playerView;
    /**
     * Null when no ad tag URL was given; every ad-related step checks it before use.
     */
    private final ImaAdsLoader adsLoader;
    private DataSpec adTagDataSpec;
    private SimpleExoPlayer player;
    private final DataSource.Factory dataSourceFactory;
    private AppConfigStaticData appStaticData;
    private Activity activity;
    /**
     * Set true by the ad callback's onPlay and onResume, and false by onPause, onEnded and
     * onError; isContentPlaying reads it.
     */
    private boolean isAdPlaying = false;
    private Timer timer;
    private TimerTask timerTask;
    private MyPlayerEvent myPlayerEvent;

    /**
     * Resume point captured by updateStartPosition and applied at the next init;
     * clearStartPosition sets these to the unset markers.
     */
    private boolean startAutoPlay;
    private int startWindow = 0;
    private long startPosition = 0;
    /**
     * Saved by reset and zero until then; init seeks to it after the window seek, so it decides
     * where content resumes.
     */
    private long contentPosition;
    /**
     * Counts live ticks while play-when-ready is on; each init resets it to zero, so it measures
     * ticks since that init, not stream time.
     */
    private int liveCurrentPlayDurationCounter = 0;

    /**
     * A non-empty ad tag URL builds an ads loader for that tag with the listener attached for ad
     * events; a null or empty URL leaves adsLoader null and playback ad-free.
     */
    public PlayerManager(Activity activity, AppConfigStaticData appStaticData, String adTagUrl, MyPlayerEvent myPlayerEvent, PlayerView playerView,
                         UtilityClass utility) {
        this.myPlayerEvent = myPlayerEvent;
        this.appStaticData = appStaticData;
        this.playerView = playerView;
        this.activity = activity;

        if (adTagUrl != null && adTagUrl.length() > 0) {
            ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(activity);
            builder.setAdEventListener(myPlayerEvent);
            adTagDataSpec = new DataSpec(Uri.parse(adTagUrl));
            adsLoader = builder.buildForAdTag(adTagDataSpec.uri);
        } else {
            adsLoader = null;
            isAdPlaying = false;
        }
        // The final true lets HTTP redirects cross between http and https; default connect and
        // read timeouts apply.
        dataSourceFactory =
                new DefaultHttpDataSourceFactory(
                        utility.getUserAgent(this.activity,
                                this.activity.getString(R.string.app_name)),
                        DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                        DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true );
        startAutoPlay = true;
    }

    /**
     * Runs after construction and again after reset; any failure inside, including an unsupported
     * stream type from buildMediaSource, goes to onError instead of being thrown.
     */
    public void init(Context context, String contentUrl) {
        try {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Prefers English subtitle tracks and also accepts text tracks with no language tag.
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().setPreferredTextLanguage("en").setSelectUndeterminedTextLanguage(true).build());

            player = new SimpleExoPlayer.Builder(context,
                    new DefaultRenderersFactory(this.activity)).setTrackSelector(trackSelector).build();

            // The loader has to know the player before the ads media source is prepared.
            if (adsLoader != null) {
                adsLoader.setPlayer(player);
            }
            playerView.setPlayer(player);
            MediaSource mediaSource = buildMediaSource(Uri.parse(contentUrl));

            AdsMediaSource adsMediaSource = null;
            // If wrapping with ads throws, adsMediaSource stays null and the plain content source
            // is prepared below.
            try {
                if (adsLoader != null) {
                    adsMediaSource = new AdsMediaSource(mediaSource, adTagDataSpec, adTagDataSpec.uri,
                            new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
                } else {
                    isAdPlaying = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Window seek first, then the content position saved by reset, which replaces the
            // position within the current window; for example, a reset at 45 000 ms of content
            // resumes at 45 s.
            player.seekTo(startWindow, startPosition);
            player.seekTo(contentPosition);
            if (adsLoader != null && adsMediaSource != null) {
                player.prepare(adsMediaSource);
            } else {
                player.prepare(mediaSource);
            }

            // Applies the play-when-ready value saved by updateStartPosition, which starts as
            // true.
            player.setPlayWhenReady(startAutoPlay);

            player.addListener(this);
            if (adsLoader != null) {
                adsLoader.addCallback(videoAdPlayerCallback);
            }

            liveCurrentPlayDurationCounter = 0;
            timer = new Timer();
            // Ticks roughly once per second: 412 for live streams, 411 for VOD
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // TimerTask runs on the timer's own thread, so the player checks and message
                    // send are posted to the view's UI thread.
                    playerView.post(() -> {
                        if (player != null) {

                            // Live windows tick only while play-when-ready is on; VOD ticks are
                            // skipped until playback has moved past position zero.
                            if (player.isCurrentWindowDynamic()) {
                                if(player.getPlayWhenReady())
                                    handler.sendEmptyMessage(AppConst.MSG_PLAYTIME_LIVE);
                            } else {
                                if (player.getCurrentPosition() > 0)
                                    handler.sendEmptyMessage(AppConst.MSG_PLAYTIME);
                            }
                        }
                    });
                }
            };
            // Cancelled by cancelTask from reset, release and player errors.
            timer.schedule(timerTask, AppConst.CALL_TASK_DELAY, AppConst.CALL_TASK_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
            if (myPlayerEvent != null)
                myPlayerEvent.onError(e);
        }
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    public void reset() {
        if (player != null) {
            // Saves the content position, which excludes ad time, so the next init resumes there.
            // The ticks stop, as init starts new ones. adsLoader is kept and only detached (player
            // and ad callback), so a later init can reuse it.
            contentPosition = player.getContentPosition();
            cancelTask();
            player.release();
            player = null;
            if (adsLoader != null) {
                adsLoader.setPlayer(null);
                adsLoader.removeCallback(videoAdPlayerCallback);
            }
        }
    }

    /**
     * Duration in milliseconds, or 0 without a player; ExoPlayer reports C.TIME_UNSET while the
     * duration is unknown.
     */
    public long getTotalDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Util.inferContentType reads the URI's extension: .mpd gives DASH, .ism SmoothStreaming,
     * .m3u8 HLS, anything else progressive; any other value throws, which init's catch reports.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Forwards buffering, ready and ended to the listener, then records the resume point on every
     * state change, idle included.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (myPlayerEvent != null)
                    myPlayerEvent.onBuffering();
                break;
            case Player.STATE_READY:
                if (myPlayerEvent != null)
                    if (player.isCurrentWindowDynamic()) {
                        myPlayerEvent.onReady(playWhenReady, 0);
                    } else {
                        myPlayerEvent.onReady(playWhenReady, (player.getDuration() / 1000));
                    }
                break;
            case Player.STATE_ENDED:
                if (myPlayerEvent != null)
                    myPlayerEvent.onCompleted();
                break;
        }
        updateStartPosition();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (myPlayerEvent != null)
            myPlayerEvent.onError(e);
        if (isBehindLiveWindow(e)) {
            clearStartPosition();
        } else {
            updateStartPosition();
            cancelTask();
        }
    }

    /**
     * Walks the source exception's cause chain, since the live-window exception may be wrapped;
     * non-source errors return false at once.
     */
    private boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Clamps the content position to zero or more; does nothing once the player is released.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
        cancelTask();
    }

    /**
     * After the first call timerTask is null, so repeat calls leave the timer alone; removing all
     * handler messages drops tick messages already queued.
     */
    private void cancelTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs this
     * manager; it turns tick messages into listener calls, and failures the inner catches miss go
     * to onError.
     */
    private final Handler handler = new Handler(msg -> {
        try {
            int start;
            int end;
            if (msg.what == AppConst.MSG_PLAYTIME) {
                try {
                    if (player != null && !player.isCurrentWindowDynamic()) {

                        // Overlay window opens a configured number of seconds before the end
                        start = (int) (player.getDuration() / 1000) - appStaticData.getOverlayVisibleBeforeInSec().intValue();
                        end = appStaticData.getOverlayVisibleForInSec().intValue() + start;

                        // Example: duration 600 s, before 10, for 5 gives start 590 and end 595;
                        // both bounds are exclusive, so positions 591 to 594 s show the overlay
                        // and every other second hides it. Showing is skipped while an ad plays.
                        if (player.getCurrentPosition() / 1000 > start && (player.getCurrentPosition() / 1000 < end)){
                            if(myPlayerEvent != null && !player.isPlayingAd())
                                myPlayerEvent.onShowNextVideoOverlay();
                        }else {
                            if (myPlayerEvent != null)
                                myPlayerEvent.onHideNextVideoOverlay();
                        }
                        // Reports whole seconds watched and total, both truncated by integer
                        // division.
                        if (myPlayerEvent != null)
                            myPlayerEvent.playerEverySecondVOD((int) (player.getCurrentPosition() / 1000), (int) (player.getDuration() / 1000));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == AppConst.MSG_PLAYTIME_LIVE) {

                try {
                    // One increment per delivered live tick.
                    liveCurrentPlayDurationCounter++;

                    if (myPlayerEvent != null)
                        myPlayerEvent.playerEverySecondLive(liveCurrentPlayDurationCounter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (myPlayerEvent != null)
                myPlayerEvent.onError(e);
        }
        return true;
    });

    /**
     * Final teardown: unlike reset, it also releases the ads loader and saves no content position.
     */
    public void release() {

        try {
            cancelTask();
            if (player != null) {
                player.release();
                player = null;
            }
            if (adsLoader != null) {
                adsLoader.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (myPlayerEvent != null)
                myPlayerEvent.onError(e);
        }
    }

    /**
     * True when play is requested and no ad is flagged as playing; it does not look at buffering
     * state.
     */
    public boolean isContentPlaying() {
        return player != null && player.getPlayWhenReady() && !isAdPlaying;
    }

    public void setVolume(float volume) {
        if (player != null)
            player.setVolume(volume);
    }

    /**
     * Position in milliseconds within the current window; ignored without a player.
     */
    public void playerSeekTo(long positionMS) {
        if (player != null)
            player.seekTo(positionMS);
    }

    public void resumePlayer() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    public void pausePlayer() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    /**
     * Added in init and removed in reset; its events flip isAdPlaying and forward ad start,
     * buffering, completion and error to the listener.
     */
    private final VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onPlay() {
            LogUtil.getInstance().i(TAG, "onPlay: ");
            isAdPlaying = true;
            if (myPlayerEvent != null && player != null) {
                // Passes the player's current duration in whole seconds, read while the ad is
                // active.
                myPlayerEvent.adStart(player.getDuration() / 1000);
            }
        }

        @Override
        public void onBuffering() {
            if (myPlayerEvent != null)
                myPlayerEvent.onBuffering();
        }

        @Override
        public void onVolumeChanged(int i) {
            LogUtil.getInstance().d(TAG, "onVolumeChanged() called with: i = [" + i + "]");
        }

        @Override
        public void onPause() {
            LogUtil.getInstance().i(TAG, "onPause: ");
            // A paused ad counts as not playing for isAdPlaying and isContentPlaying.
            isAdPlaying = false;
        }

        @Override
        public void onLoaded() {
            LogUtil.getInstance().i(TAG, "onLoaded: ");
        }

        @Override
        public void onResume() {
            LogUtil.getInstance().i(TAG, "onResume: ");
            // Same as onPlay, so a resumed ad sends adStart again.
            isAdPlaying = true;
            if (myPlayerEvent != null && player != null) {
                myPlayerEvent.adStart((player.getDuration()) / 1000);
            }
        }

        @Override
        public void onEnded() {
            isAdPlaying = false;
            LogUtil.getInstance().i(TAG, "onEnded: ");
            if (myPlayerEvent != null) {
                myPlayerEvent.adCompleted();
            }
        }

        @Override
        public void onError() {
            // Clears the flag like onEnded, but calls adError instead of adCompleted.
            isAdPlaying = false;
            if (myPlayerEvent != null)
                myPlayerEvent.adError();

            LogUtil.getInstance().i(TAG, "onError: ");
        }
    };
}
