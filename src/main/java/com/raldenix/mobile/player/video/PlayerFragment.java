/*
 * Runs one video in a fragment. It builds a PlayerManager over the layout's PlayerView, starts it
 * on resume, and resets or releases it on pause and destroy. The player reports back through the
 * MyPlayerEvent callbacks, which drive the loading spinner, the next-video overlay, Google
 * Analytics events and comScore calls, and which pass a success or error code to the completion
 * listener. The isComScoreStopCalled flag switches comScore between a stopped state and a content
 * or ad session, so that each stop or start call runs only from the opposite state. The fragment
 * also advances the host activity's adCounter, which decides whether the next PlayerFragment gets
 * an ad URL.
 */
package com.raldenix.mobile.player.video;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.player.libs.MyPlayerEvent;
import com.raldenix.mobile.player.libs.PlayerManager;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

public class PlayerFragment extends Fragment implements MyPlayerEvent {

    private static final String TAG = "PlayerFragment";

    private PlayerManager player;
    /**
     * True means comScore is stopped or no session has begun yet. A content or ad call is made
     * only while it is true, and a stop only while it is false.
     */
    private boolean isComScoreStopCalled = false;
    private UtilityClass utilityClass;
    /**
     * Content length in seconds comes from onReady or from CONTENT_RESUME_REQUESTED; ad length is
     * kept in milliseconds for the comScore ad call.
     */
    private long contentTotalDurationInSec = 0, adTotalDurationInMilli = 0;
    private MainActivity mainActivity;

    private PlayerContract.OnContentVideoCompletionListener mListener;
    private PlayerView playerView;
    private ProgressBar progressBarVideoPlay;
    private LinearLayout llNextVideoOverlayContainer;
    private TextView tvVideoLoadingText, tvNextVideoOverLayTitle;
    private MiCategory miCategory;
    private MyMedia myMedia, nextMyMedia;
    private AppConfig config;
    private ComScoreAnalytic comScoreAnalytic;

    /**
     * The quartile flags make each of 25%, 50% and 75% fire once. isVideoPlayCalled chooses
     * between Play and Resume. isAdPlayed starts true so that the first content playback past the
     * threshold counts toward adCounter. isDestroyCalled stops ad-completion tracking once
     * onDestroy has run.
     */
    private boolean flag25 = false, flag50 = false, flag75 = false, isCompleted = false,
            isVideoPlayCalled = false, isBufferingCalled = false, isAdPlayed = true, isDestroyCalled = false;

    private String screenName, contentType;
    private GoogleAnalyticImpl googleAnalytic;
    private long contentCurrentDurationInSec;

    private ReducedRequirementsStreamingAnalytics reducedRequirementsStreamingAnalytics;

    public static PlayerFragment newInstance(PlayerContract.OnContentVideoCompletionListener mListener, MiCategory miCategory, MyMedia myMedia, MyMedia nextMyMedia, AppConfig config) {
        // The values go into fields and into the Bundle, from which a fragment that the system
        // recreates reads them back; the listener is then the parent fragment.
        PlayerFragment fragment = new PlayerFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null myMedia means the system recreated the fragment without newInstance, so every
        // value is read back from the arguments. The listener cast fails unless the parent
        // fragment implements the callback.
        if (myMedia == null) {
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            myMedia = (MyMedia) getArguments().getSerializable("myMedia");
            nextMyMedia = (MyMedia) getArguments().getSerializable("nextMyMedia");
            config = (AppConfig) getArguments().getSerializable("config");
            mListener = (PlayerContract.OnContentVideoCompletionListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // The host must be MainActivity: its adCounter, myAppStaticData, menuNameForGA and
        // isBackKeyPressed are read or written throughout.
        mainActivity = (MainActivity) getActivity();
        // utilityClass is already set because onAttach runs before onCreateView.
        findViewById(view);

        comScoreAnalytic = new ComScoreAnalytic(miCategory.getContext(), miCategory.getName(), config, getContext());

        reducedRequirementsStreamingAnalytics = new ReducedRequirementsStreamingAnalytics();
        /**
         * Sending data to GoogleAnalytics
         */
        googleAnalytic = new GoogleAnalyticImpl(getContext(), mainActivity.myAppStaticData.getAppConfig().getPlatformName());
        // screenName goes into every Google Analytics event this fragment sends.
        screenName = utilityClass.navigationName(mainActivity.menuNameForGA, miCategory.getName());

        progressBarVideoPlay.setVisibility(View.INVISIBLE);

        // Only the "ls" context counts as Linear; any other context is VOD. The value is sent with
        // each event.
        if (miCategory.getContext().equalsIgnoreCase("ls")) {
            contentType="Linear";
        }else
            contentType="VOD";

        googleAnalytic.trackSubScreenView(screenName, myMedia.getId(), myMedia.getTitle(),contentType, myMedia.getVideo().getBitrate());

        // AD URL
        String adUrl;
        // With N videos per ad, an ad URL is used only when adCounter is 0 or a multiple of N.
        // For N=3, counters 0 and 3 get an ad and 1 and 2 get an empty URL. N of 1 or less always
        // gets an ad.
        if (miCategory.getVideosPerAdvertisement() > 1 && mainActivity.adCounter > 0 && (mainActivity.adCounter % miCategory.getVideosPerAdvertisement()) != 0) {
            adUrl = "";
        } else {
            adUrl = miCategory.getVastURL();
        }

        // Starting in the stopped state lets the first content onReady, or the first ad STARTED,
        // open a comScore session.
        isComScoreStopCalled = true;

        // The player is only built here; it starts playing in onResume.
        player = new PlayerManager(mainActivity, mainActivity.myAppStaticData.getAppConfig(), adUrl, this, playerView, utilityClass);

        // Next Video Overlay
        if (nextMyMedia != null) {
            String title = getString(R.string.next_up) + nextMyMedia.getTitle();
            tvNextVideoOverLayTitle.setText(title);
        }

        // The view stays hidden until the first onReady.
        if (playerView != null) {
            playerView.setVisibility(View.INVISIBLE);
            LogUtil.getInstance().i(TAG, "onCreateView: " + playerView);
        }
        return view;
    }

    private void findViewById(View view) {
        playerView = view.findViewById(R.id.player_view);
        progressBarVideoPlay = view.findViewById(R.id.progress_bar);
        tvVideoLoadingText = view.findViewById(R.id.tv_loading_text);
        llNextVideoOverlayContainer = view.findViewById(R.id.ll_next_video_overlay_container);
        tvNextVideoOverLayTitle = view.findViewById(R.id.tv_next_video_title);
        // The overlay stays hidden until onShowNextVideoOverlay runs and there is a next media
        // item.
        llNextVideoOverlayContainer.setVisibility(View.INVISIBLE);
        // If a font cannot be loaded, the error is logged and the text keeps its default typeface.
        try {
            tvNextVideoOverLayTitle.setTypeface(utilityClass.getFontFamily(getString(R.string.next_overlay_font_family)));
            tvVideoLoadingText.setTypeface(utilityClass.getFontFamily(getString(R.string.video_player_loading_font_family)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        utilityClass = new UtilityClass(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts only when not casting remotely and the global flag allows it. Every
        // resume calls init again with the same URL.
        if (!MainActivity.playingRemotely) {
            if (AppConst.CAN_PLAYER_START) {
                player.init(getActivity(), myMedia.getVideo().getUrl());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // After a back press, onPause does nothing and all teardown is left to onDestroy, which
        // clears the flag. Otherwise the player is reset.
        if (!mainActivity.isBackKeyPressed) {
            // Pause is tracked only while content, not an ad, is playing and has not finished.
            if (player.isContentPlaying() && !isCompleted) {
                // Stop the comScore callback
                if (!isComScoreStopCalled) {
                    isComScoreStopCalled = true;
                    comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
                }

                // Track the event on GA
                trackEventWithDimension("Pause");
            }
            player.reset();
        }
    }

    @Override
    public void onDestroy() {
        isDestroyCalled = true;
        // Teardown order: end an ad in progress, record an unfinished content view as Stop using
        // the current position, release the player, then clear the back-press flag.
        if (player.isAdPlaying()) {
            trackEventAdVideo("Ad Exit");
        }

        if (!isCompleted && player.isContentPlaying()) {
            trackEventWithDimensionAndMetrics("Stop", AppConst.CONTENT_INCOMPLETE_GA);
        }
        player.release();
        mainActivity.isBackKeyPressed = false;
        super.onDestroy();
    }

    @Override
    public void onBuffering() {
        // The spinner is shown only when the loading text is not already showing.
        if (!tvVideoLoadingText.isShown())
            progressBarVideoPlay.setVisibility(View.VISIBLE);

        // Buffer is sent once per stall: the flag is cleared only when content is playing and
        // ready again.
        if (!isBufferingCalled && !player.isAdPlaying()) {
            trackEventWithDimension("Buffer");
            isBufferingCalled = true;
        }
    }

    @Override
    public void onReady(boolean isPlaying, long duration) {
        // isPlaying false means paused: comScore is stopped if it is running, and Pause is tracked
        // whether content or an ad was playing.
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
            LogUtil.getInstance().i(TAG, duration + "==onCreateView: onReady==" + player.isAdPlaying());
        }
        tvVideoLoadingText.setVisibility(View.INVISIBLE);
        progressBarVideoPlay.setVisibility(View.INVISIBLE);

        if (isPlaying) {
            // Any successful playback, ad or content, resets the global retry counter.
            AppConst.RETRY_AND_NEXT_COUNTER = 0;

            if (!player.isAdPlaying()) {
                isBufferingCalled = false;
                if (isComScoreStopCalled) {
                    isComScoreStopCalled = false;
                    // The duration is in seconds and comScore takes milliseconds, so 120 s is
                    // passed as 120000.
                    comScoreAnalytic.mediaContentCall(reducedRequirementsStreamingAnalytics, (duration * 1000), myMedia);
                }
                contentTotalDurationInSec = duration;
                // The first time content is ready and playing, Play is sent. Later ready states,
                // after a pause, a buffer or an ad, send Resume.
                if (isVideoPlayCalled) {
                    trackEventWithDimension("Resume");
                } else {
                    trackEventWithDimension("Play");
                    isVideoPlayCalled = true;
                }
            } else {
                // An ad's length is kept in milliseconds, for example 15 s becomes 15000.
                adTotalDurationInMilli = duration * 1000;
            }
        } else {
            if (!isComScoreStopCalled) {
                isComScoreStopCalled = true;
                comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
            }
            trackEventWithDimension("Pause");
        }
    }

    @Override
    public void onCompleted() {
        // Video playing is completed with SUCCESS
        isCompleted = true;
        // Re-arms the adCounter step in playerEverySecondVOD.
        isAdPlayed = true;

        // The listener is null after onDetach, so a late callback notifies no one.
        if (mListener != null)
            mListener.onCompleted(AppConst.VIDEO_COMPLETE);

        if (!isComScoreStopCalled) {
            isComScoreStopCalled = true;
            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
        }

        // The Complete metric uses the full content length, not the last reported position.
        trackEventWithDimensionAndMetrics("Complete", AppConst.CONTENT_COMPLETE_GA);
    }

    @Override
    public void onError(Exception e) {
        // Video playing is completed with ERROR
        if (mListener != null)
            mListener.onCompleted(AppConst.VIDEO_ERROR);

        // An error sends no Google Analytics event; it only notifies the listener and stops
        // comScore.
        if (!isComScoreStopCalled) {
            isComScoreStopCalled = true;
            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
        }
    }

    @Override
    public void onShowNextVideoOverlay() {
        // Nothing is shown when there is no next media item.
        if (nextMyMedia != null)
            llNextVideoOverlayContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideNextVideoOverlay() {
        llNextVideoOverlayContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void playerEverySecondVOD(int currentDurationInSec, int totalDurationInSec) {
        // The latest position is kept so that onDestroy's Stop event can report how far playback
        // got.
        contentCurrentDurationInSec = currentDurationInSec;

        if (player!=null && player.isContentPlaying()) {
            try {
                // if ad played only then update adCounter
                if (isAdPlayed && !player.isAdPlaying() && contentCurrentDurationInSec > mainActivity.myAppStaticData.getAppConfig().getMediaPlayingStateInSec().intValue()) {
                    // adCounter increasing once the video has played longer than the configured media playing state
                    mainActivity.adCounter++;
                    // The flag is cleared so adCounter rises once per playback until onCompleted
                    // re-arms it. For example, with a threshold of 5 s, the tick at 6 s moves
                    // adCounter from 0 to 1, and with three videos per ad the next fragment gets
                    // no ad.
                    isAdPlayed = false;
                    LogUtil.getInstance().e("VIDEO COUNTER", miCategory.getVideosPerAdvertisement() + "===" + mainActivity.adCounter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Integer percent: 30 s of 120 s gives 25. Because of the else-if, at most one
                // quartile fires per tick, so a seek from 10% to 80% sends 25%, 50% and 75% on
                // three successive ticks. A total of 0 throws ArithmeticException, which is
                // caught, so no event is sent.
                int currentDurationInPercent = (currentDurationInSec * 100) / totalDurationInSec;
                if (currentDurationInPercent >= 25 && !flag25) {
                    flag25 = true;
                    trackEventWithDimension("25%", currentDurationInSec);
                } else if (currentDurationInPercent >= 50 && !flag50) {
                    flag50 = true;
                    trackEventWithDimension("50%", currentDurationInSec);
                } else if (currentDurationInPercent >= 75 && !flag75) {
                    flag75 = true;
                    trackEventWithDimension("75%", currentDurationInSec);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playerEverySecondLive(int currentDurationInSec) {
        // Live playback has no quartile tracking; only the position is kept.
        contentCurrentDurationInSec = currentDurationInSec;
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            // When the preroll finishes, any running comScore session is stopped first. After that
            // block the flag is always true, so a content session always starts here, using the
            // length recorded at CONTENT_RESUME_REQUESTED, or 0 if that event has not arrived yet.
            case ALL_ADS_COMPLETED:
                if (!isDestroyCalled) {
                    try {
                        trackEventAdVideo("PrerollComplete");
                        if (!isComScoreStopCalled) {
                            isComScoreStopCalled = true;
                            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
                        }
                        if (isComScoreStopCalled) {
                            isComScoreStopCalled = false;
                            comScoreAnalytic.mediaContentCall(reducedRequirementsStreamingAnalytics, (contentTotalDurationInSec * 1000), myMedia);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isVideoPlayCalled) {
                        trackEventWithDimension("Resume");
                    } else {
                        trackEventWithDimension("Play");
                        isVideoPlayCalled = true;
                    }
                }
                break;
            case CONTENT_RESUME_REQUESTED:
                // getTotalDuration is in milliseconds; dividing by 1000 truncates, so 90500
                // becomes 90 seconds.
                if (player!=null)
                    contentTotalDurationInSec = player.getTotalDuration() / 1000;
                break;

            case STARTED:
                // An ad session opens only from the stopped state. Because onCreateView starts in
                // that state, the first preroll starts comScore.
                if (isComScoreStopCalled) {
                    isComScoreStopCalled = false;
                    if (player!=null)
                        adTotalDurationInMilli = player.getTotalDuration();
                    comScoreAnalytic.mediaAdCall(reducedRequirementsStreamingAnalytics, (adTotalDurationInMilli));
                }
                trackEventAdVideo("PrerollPlay");
                break;

            case SKIPPED:
                trackEventAdVideo("Click Skip Ad");
                break;

            default:
                break;
        }
    }

    private void trackEventWithDimension(String label, long duration) {
        // Content events are sent only when the global switch is on. Failures while building the
        // event, such as a missing video, are caught and logged.
        if (AppConst.isGoogleAnalyticsEnable) {
            try {
                googleAnalytic.trackEventWithDimension("Video", label, myMedia.getTitle(), duration, screenName, myMedia.getId(),contentType, ""+myMedia.getVideo().getBitrate());

                Log.i(TAG, "Video &&&& " + label + " &&&& " + myMedia.getTitle() + " &&&& " + (duration / 1000) + " &&&& " + miCategory.getName() + " &&&& " + myMedia.getId() +" "+contentType+ " &&&& " + myMedia.getVideo().getBitrate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackEventWithDimension(String label) {
        if (AppConst.isGoogleAnalyticsEnable) {
            try {
                googleAnalytic.trackEventWithDimension("Video", label, myMedia.getTitle(), screenName, myMedia.getId(), contentType,""+ myMedia.getVideo().getBitrate());
                Log.i(TAG, "Video &&&& " + label + " &&&& " + myMedia.getTitle() + " &&&& " + miCategory.getName() + " &&&& " + myMedia.getId() + " &&&&"+contentType+" &&&& " + myMedia.getVideo().getBitrate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackEventWithDimensionAndMetrics(String label, int completeFlag) {
        // Complete reports the full length and any other flag reports the current position.
        // Stopping at 42 s of 120 gives 42, while Complete gives 120.
        float metricSec = completeFlag == AppConst.CONTENT_COMPLETE_GA ? contentTotalDurationInSec : contentCurrentDurationInSec;
        if (AppConst.isGoogleAnalyticsEnable) {
            try {
                googleAnalytic.trackEventWithDimensionAndMetrics("Video", label, myMedia.getTitle(), screenName, myMedia.getId(),contentType, "" + contentTotalDurationInSec, myMedia.getVideo().getBitrate(), metricSec, completeFlag);
                Log.i(TAG, "Cm1  " + contentTotalDurationInSec + "  CM2   " + metricSec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the content helpers, ad events are sent without checking
     * AppConst.isGoogleAnalyticsEnable and without a try block.
     */
    private void trackEventAdVideo(String label) {
        googleAnalytic.adEventAnalytics("Video", label, myMedia.getTitle());
    }
}
