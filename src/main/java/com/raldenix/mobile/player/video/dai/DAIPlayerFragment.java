/*
 * Plays one video as a Dynamic Ad Insertion stream. It builds a fallback HLS address from the
 * media's DAI key, then hands the player and an ad container to SampleAdsWrapper to request the
 * ad-stitched stream. Player and ad callbacks then drive the loading UI and the up-next overlay,
 * and feed two analytics paths: ComScore start and stop calls, kept paired by
 * isComScoreStopCalled, and Google Analytics events. isAdPlaying is set from ad events and decides
 * whether a ready-to-play state counts as content or ad. Completion and errors are reported to the
 * parent's listener.
 */
package com.raldenix.mobile.player.video.dai;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.ui.PlayerView;
import com.raldenix.mobile.R;
import com.raldenix.mobile.analytics.ComScoreAnalytic;
import com.raldenix.mobile.analytics.GoogleAnalyticImpl;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.data.remote.API;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.player.libs.MyPlayerEvent;
import com.raldenix.mobile.player.libs.dai.SampleAdsWrapper;
import com.raldenix.mobile.player.libs.dai.SampleVideoPlayer;
import com.raldenix.mobile.player.video.PlayerContract;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

/**
 * Handed to both SampleVideoPlayer and SampleAdsWrapper as their MyPlayerEvent, so the callback
 * methods below are where player state, progress and ad events are handled.
 */
public class DAIPlayerFragment extends Fragment implements MyPlayerEvent {
    private static final String TAG = "DAIPlayerFragment";
    private PlayerView playerView;
    /**
     * myMedia is the stream being played; nextMyMedia is only used to fill the up-next title and
     * may be null.
     */
    private MyMedia myMedia, nextMyMedia;
    private MiCategory miCategory;
    private SampleVideoPlayer mVideoPlayer;
    /**
     * Receives VIDEO_COMPLETE or VIDEO_ERROR; it is cleared in onDetach, which is why every use
     * checks for null first.
     */
    private PlayerContract.OnContentVideoCompletionListener mListener;

    /**
     * For Comscore V-sdk
     **/
    private ComScoreAnalytic comScoreAnalytic;
    private ReducedRequirementsStreamingAnalytics reducedRequirementsStreamingAnalytics;
    private MainActivity mainActivity;
    /**
     * For Google analytic Data
     **/
    private GoogleAnalyticImpl googleAnalytic;

    private TextView tvVideoLoadingText, tvNextVideoOverLayTitle;
    private ProgressBar progressBarVideoPlay;
    private String screenName, contentType;
    private UtilityClass utilityClass;
    private LinearLayout llNextVideoOverlayContainer;


    /**
     * urlPre + DAI key + urlPost form the fallback address; for a key "abc" it is the prefix
     * followed by "abc/master.m3u8".
     */
    private String urlPre = API.getDaiStreamPrefix();
    private String urlPost = "/master.m3u8";
    /**
     * True means no ComScore measurement is open, so it starts true and the first ready-to-play
     * opens one; each stop sets it and each start clears it, so starts and stops alternate.
     */
    private boolean isComScoreStopCalled = true;
    /**
     * Set by AD_PROGRESS and STARTED, cleared by ALL_ADS_COMPLETED and SKIPPED; it decides whether
     * onReady treats the duration as content or ad.
     */
    private boolean isAdPlaying;
    /**
     * Content values are in seconds, the ad total in milliseconds; the current position also backs
     * the Stop metric.
     */
    private long contentCurrentDurationInSec, contentTotalDurationInSec = 0L, adTotalDurationInMilli = 0L;
    /**
     * Each quartile flag lets its GA event fire once per fragment; isVideoPlayCalled turns later
     * plays into Resume, and isBufferingCalled limits Buffer to one per stall.
     */
    private boolean flag25 = false, flag50 = false, flag75 = false, isCompleted = false, isVideoPlayCalled = false, isBufferingCalled = false;
    private AppConfig config;

    public DAIPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * Needs a non-null myMedia with a video, since onCreateView reads its DAI key at once.
     */
    public static DAIPlayerFragment newInstance(PlayerContract.OnContentVideoCompletionListener mListener, MiCategory miCategory,
                                                MyMedia myMedia, MyMedia nextMyMedia, AppConfig config) {
        DAIPlayerFragment fragment = new DAIPlayerFragment();
        // The category, media and config also go into the arguments, from which a fragment that
        // the system recreates reads them back; its listener is then the parent fragment.
        Bundle args = new Bundle();
        args.putSerializable("miCategory", miCategory);
        args.putSerializable("myMedia", myMedia);
        args.putSerializable("nextMyMedia", nextMyMedia);
        args.putSerializable("config", config);
        fragment.mListener = mListener;
        fragment.miCategory = miCategory;
        fragment.myMedia = myMedia;
        fragment.nextMyMedia = nextMyMedia;
        fragment.config = config;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null myMedia means the system rebuilt the fragment through the empty constructor, so
        // state comes from the arguments; the parent fragment must implement the listener or the
        // cast throws.
        if (myMedia == null) {
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            myMedia = (MyMedia) getArguments().getSerializable("myMedia");
            nextMyMedia = (MyMedia) getArguments().getSerializable("nextMyMedia");
            config = (AppConfig) getArguments().getSerializable("config");
            mListener = (PlayerContract.OnContentVideoCompletionListener) getParentFragment();
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Must run before the player is created, because playerView is passed to
        // SampleVideoPlayer.
        findViewById(view);
        // The host must be MainActivity; its menuNameForGA and myAppStaticData are read below.
        mainActivity = (MainActivity) getActivity();

        // create analytic dependencies
        comScoreAnalytic = new ComScoreAnalytic(miCategory.getContext(), miCategory.getName(), config, getContext());
        reducedRequirementsStreamingAnalytics = new ReducedRequirementsStreamingAnalytics();

        // get the screen name for GA reporting
        screenName = utilityClass.navigationName(mainActivity.menuNameForGA, miCategory.getName());

        // create the video player
        mVideoPlayer = new SampleVideoPlayer(view.getContext(), playerView, this);
        mVideoPlayer.enableControls(false);

        //pass an instance of the view that the ads will be displayed in
        ViewGroup adUiContainer = view.findViewById(R.id.ad_ui_container);
        adUiContainer.setVisibility(View.VISIBLE);
        SampleAdsWrapper sampleAdsWrapper = new SampleAdsWrapper(getContext(), mVideoPlayer, adUiContainer, this);

        // create fallback stream url
        String urlFallback = urlPre + myMedia.getVideo().getDaiKey() + urlPost;
        sampleAdsWrapper.setFallbackUrl(urlFallback);

        //enable player controls
        mVideoPlayer.enableControls(true);
        //request the ads from the SDK
        sampleAdsWrapper.requestAndPlayAds(myMedia.getVideo().getDaiKey());
        //hide progress bar
        progressBarVideoPlay.setVisibility(View.INVISIBLE);


        //applying condition for google analytic
        if (miCategory.getContext().equalsIgnoreCase("ls")) {
            contentType = "Linear";
        } else {
            contentType = "VOD";
        }
        //init google analytic
        googleAnalytic = new GoogleAnalyticImpl(getContext(), mainActivity.myAppStaticData.getAppConfig().getPlatformName());
        // Only the text is set here; the overlay container stays hidden until
        // onShowNextVideoOverlay.
        if (nextMyMedia != null) {
            String upNext = getString(R.string.next_up) + nextMyMedia.getTitle();
            tvNextVideoOverLayTitle.setText(upNext);
        }

        if (playerView != null) {
            // Kept hidden until onReady makes it visible, so nothing is drawn before the stream is
            // ready.
            playerView.setVisibility(View.INVISIBLE);
            LogUtil.getInstance().i(TAG, "onCreateView: " + urlFallback);
        }
        return view;
    }


    private void findViewById(View view) {
        playerView = view.findViewById(R.id.player_view);
        progressBarVideoPlay = view.findViewById(R.id.progress_bar);
        tvVideoLoadingText = view.findViewById(R.id.tv_loading_text);
        llNextVideoOverlayContainer = view.findViewById(R.id.ll_next_video_overlay_container);
        tvNextVideoOverLayTitle = view.findViewById(R.id.tv_next_video_title);
        llNextVideoOverlayContainer.setVisibility(View.INVISIBLE);
        // A font that fails to load is only logged, leaving the view's default typeface.
        try {
            //setting font in views
            tvNextVideoOverLayTitle.setTypeface(utilityClass.getFontFamily(getString(R.string.next_overlay_font_family)));
            tvVideoLoadingText.setTypeface(utilityClass.getFontFamily(getString(R.string.video_player_loading_font_family)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Landscape hides the system bars; any other orientation shows them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            utilityClass.hideSystemBar(getActivity());
        } else {
            utilityClass.showSystemBar(getActivity());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.getInstance().i(TAG, mainActivity.menuNameForGA + "==onPause: " + urlPre + myMedia.getVideo().getDaiKey() + urlPost);
        // Does nothing until a stream was requested. ComScore is stopped only for content with an
        // open measurement, so an ad pause leaves the ad measurement open.
        if (mVideoPlayer != null && mVideoPlayer.isStreamRequested()) {

            if (!isAdPlaying && !isComScoreStopCalled) {
                // on pause call stop for video
                isComScoreStopCalled = true;
                comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
            }
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback does not restart while MainActivity reports remote playback.
        if (mVideoPlayer != null && mVideoPlayer.isStreamRequested() && !MainActivity.playingRemotely) {
            mVideoPlayer.play();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //called destroy call for ads gA
        if (isAdPlaying) {
            // The analytics events are sent before the player is released in this method.
            trackEventAdVideo("Ad Exit");
        }
        // skipped when the content already completed, so Stop is not sent after Complete
        if (!isCompleted && !isAdPlaying) {
            trackEventWithDimensionAndMetrics("Stop", AppConst.CONTENT_INCOMPLETE_GA);
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //init utility class
        utilityClass = new UtilityClass(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onBuffering() {
        // The spinner is shown only when the loading text is not on screen.
        if (!tvVideoLoadingText.isShown())
            progressBarVideoPlay.setVisibility(View.VISIBLE);
        if (!isBufferingCalled) {
            // first time video buffering
            trackEventWithDimension("Buffer");
            // Reset in onReady when playback starts, so the next stall reports Buffer again.
            isBufferingCalled = true;
        }
    }

    @Override
    public void onReady(boolean playWhenReady, long durationInSec) {
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
            LogUtil.getInstance().i(TAG, durationInSec + "==onCreateView: onReady==" + isAdPlaying);
        }
        tvVideoLoadingText.setVisibility(View.INVISIBLE);
        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        // playWhenReady true is treated as playing, false as paused or stalled.
        if (playWhenReady) {
            // video is ready to play
            isBufferingCalled = false;
            // Reaching playback resets the shared retry-and-next counter to zero.
            AppConst.RETRY_AND_NEXT_COUNTER = 0;
            if (!isAdPlaying) {
                // for com score
                if (isComScoreStopCalled) {
                    isComScoreStopCalled = false;
                    // The content measurement starts with a duration of 0 here; ALL_ADS_COMPLETED
                    // restarts it with the real length.
                    comScoreAnalytic.mediaContentCall(reducedRequirementsStreamingAnalytics, 0L, myMedia);   //start content
                }
                //for GA: the stream's duration in seconds, the same as content resume sets
                contentTotalDurationInSec = durationInSec;

                // The first ready-to-play sends Play and every later one sends Resume, e.g. play,
                // pause, play gives Play, Pause, Resume.
                if (isVideoPlayCalled) {
                    // after pause the video
                    trackEventWithDimension("Resume");
                } else {
                    // first time video play
                    trackEventWithDimension("Play");
                    isVideoPlayCalled = true;
                }
            } else {
                // The duration is converted to milliseconds, e.g. 12 s becomes 12000.
                adTotalDurationInMilli = (durationInSec * 1000);
            }
        } else {
            // video pause or buffering while playing
            if (!isComScoreStopCalled) {
                isComScoreStopCalled = true;
                comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
            }
            trackEventWithDimension("Pause");
        }
    }

    @Override
    public void onCompleted() {
        // Set before anything else so that onDestroy skips the Stop event for a finished video.
        isCompleted = true;
        if (mListener != null) {
            mListener.onCompleted(AppConst.VIDEO_COMPLETE);
        }
        // video completed
        if (!isComScoreStopCalled) {
            isComScoreStopCalled = true;
            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
        }
        trackEventWithDimensionAndMetrics("Complete", AppConst.CONTENT_COMPLETE_GA);

    }

    @Override
    public void onError(Exception exception) {
        // Errors send no GA event, so onDestroy later reports Stop with the last position if
        // content was playing.
        if (mListener != null) {
            mListener.onCompleted(AppConst.VIDEO_ERROR);
        }
        //stop com score
        if (!isComScoreStopCalled) {
            isComScoreStopCalled = true;
            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
        }
    }

    @Override
    public void onShowNextVideoOverlay() {
        //show next video overlay
        llNextVideoOverlayContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideNextVideoOverlay() {
        //hide next video overlay
        llNextVideoOverlayContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void playerEverySecondVOD(int playerDurationInSecond, int totalVideoDurationInSec) {
        // Stored before the ad check, so during ads it holds the ad position.
        contentCurrentDurationInSec = playerDurationInSecond;
        if (!isAdPlaying) {
            try {
                // Integer percent, e.g. 30 of 120 seconds gives 25. The else-if sends at most one
                // milestone per tick, so a seek to 80% sends 25%, then 50%, then 75% on the
                // following ticks. A zero total throws ArithmeticException, which is caught, so no
                // milestone is sent.
                int percentage = (playerDurationInSecond * 100) / totalVideoDurationInSec;

                if (percentage >= 25 && !flag25) {
                    flag25 = true;
                    trackEventWithDimension("25%", playerDurationInSecond);
                } else if (percentage >= 50 && !flag50) {
                    flag50 = true;
                    trackEventWithDimension("50%", playerDurationInSecond);
                } else if (percentage >= 75 && !flag75) {
                    flag75 = true;
                    trackEventWithDimension("75%", playerDurationInSecond);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playerEverySecondLive(int playerDurationInSecond) {
        // Live playback keeps only the position; no quartile events exist for it.
        contentCurrentDurationInSec = playerDurationInSecond;

        LogUtil.getInstance().d(TAG, "playerEverySecondLive() called with: playerDurationInSecond = [" + playerDurationInSecond + "]");
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i(TAG, "onAdEvent: " + adEvent.getType().name());
        switch (adEvent.getType()) {
            case AD_PROGRESS:
                isAdPlaying = true;
                break;
            case CONTENT_RESUME_REQUESTED:
                if (mVideoPlayer != null) {
                    // Converts the player's milliseconds to seconds, e.g. 1800000 becomes 1800,
                    // for the ComScore restart and the Complete metric.
                    contentTotalDurationInSec = (mVideoPlayer.getDuration() / 1000);
                }
                break;
            case ALL_ADS_COMPLETED:
                //GA for ad Complete
                trackEventAdVideo("PrerollComplete");
                isAdPlaying = false;

                try {
                    //call for ad complete
                    if (!isComScoreStopCalled) {
                        isComScoreStopCalled = true;
                        comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
                    }
                    //call for content start again for com score after ad completed
                    if (isComScoreStopCalled) {
                        isComScoreStopCalled = false;
                        comScoreAnalytic.mediaContentCall(reducedRequirementsStreamingAnalytics, contentTotalDurationInSec * 1000, myMedia);   //start content
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case STARTED:
                // The flag is cleared here because an ad measurement opens next; a later stop then
                // closes the ad measurement.
                isAdPlaying = true;
                isComScoreStopCalled = false;
                //get total duration of ad in milli sec
                if (mVideoPlayer != null)
                    adTotalDurationInMilli = mVideoPlayer.getDuration();
                // call com score now for ad-call
                comScoreAnalytic.mediaAdCall(reducedRequirementsStreamingAnalytics, adTotalDurationInMilli);
                //GA for ad play
                trackEventAdVideo("PrerollPlay");
                break;
            case SKIPPED:
                // Only the flag changes here; no ComScore stop or GA event is sent for a skip.
                isAdPlaying = false;

                break;
            default:
                break;
        }
    }

    /**
     * Event triggers in GA for Video events with the player position: 25%, 50%, 75%
     *
     * @param position :player position
     */
    private void trackEventWithDimension(String action, long position) {
        // Sends only when the app-wide switch is on; any exception is printed and swallowed, so
        // analytics never breaks a player callback.
        if (AppConst.isGoogleAnalyticsEnable)
            try {
                googleAnalytic.trackEventWithDimension("Video", action, myMedia.getTitle(),
                        position, screenName, myMedia.getId(), contentType, (myMedia.getVideo().getBitrate()) + "");

                Log.i(TAG, "Video &&&& " + action + " &&&& " + myMedia.getTitle() + " &&&& " +
                        (position / 1000) + " &&&& " + miCategory.getName() + " &&&& " + myMedia.getId() + " " + contentType
                        + " &&&& " + myMedia.getVideo().getBitrate());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Event triggers in GA for Video Events:---
     * passing Title, screen name, id and ctype
     */
    private void trackEventWithDimension(String action) {
        if (AppConst.isGoogleAnalyticsEnable)
            try {
                // Same event as the overload above but without a position value.
                googleAnalytic.trackEventWithDimension("Video", action, myMedia.getTitle(),
                        screenName, myMedia.getId(), contentType, (myMedia.getVideo().getBitrate()) + "");
                Log.i(TAG, "Video &&&& " + action + " &&&& " + myMedia.getTitle() + " &&&& " + miCategory.getName() + " &&&& " + myMedia.getId() + " &&&&" +
                        contentType + " &&&& " + myMedia.getVideo().getBitrate());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Event triggers in GA for Video Stop and Complete
     * Durations passed as metrics
     */
    private void trackEventWithDimensionAndMetrics(String action, int completeFlag) {
        // A completeFlag of 1 (Complete) reports the total duration; any other value (Stop) reports
        // the current position.
        float metricSec = completeFlag == AppConst.CONTENT_COMPLETE_GA ? contentTotalDurationInSec : contentCurrentDurationInSec;
        // The total duration goes both as a text dimension and, for Complete, as the metric.
        if (AppConst.isGoogleAnalyticsEnable)
            try {
                googleAnalytic.trackEventWithDimensionAndMetrics("Video", action, myMedia.getTitle(),
                        screenName, myMedia.getId(), contentType, contentTotalDurationInSec + "",
                        myMedia.getVideo().getBitrate(), metricSec, completeFlag);
                Log.i(TAG, "Cm1  " + contentTotalDurationInSec + "  CM2   " + metricSec);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    private void trackEventAdVideo(String eventValue) {
        // Ad milestones (PrerollPlay, PrerollComplete, Ad Exit) go under the Video category with
        // the media title.
        googleAnalytic.adEventAnalytics("Video", eventValue, myMedia.getTitle());
    }


}
