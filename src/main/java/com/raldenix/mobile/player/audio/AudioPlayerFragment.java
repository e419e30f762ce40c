/*
 * Plays one audio item through PlayerManager, shows its seek bar, times and description, and
 * reports playback to ComScore and Google Analytics. onAttach creates the UtilityClass that
 * onCreateView needs; onCreateView builds the views and analytics, picks the ad URL and creates
 * the player; onResume starts it and onPause resets it. PlayerManager then calls back onBuffering,
 * onReady, playerEverySecondVOD, onCompleted, onError and the ad callbacks, while onAdEvent
 * handles IMA ad events. isComScoreStopCalled is shared across all of these callbacks so that each
 * ComScore session is opened and closed once. mainActivity.adCounter is shared with the host
 * activity and decides whether later items get an ad.
 */
package com.raldenix.mobile.player.audio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.raldenix.mobile.player.libs.PlayerManager;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

/**
 * Passing this to setOnSeekBarChangeListener compiles only because AudioPlayerView is a
 * SeekBar.OnSeekBarChangeListener, so the contract view also carries the seek bar callbacks below.
 */
public class AudioPlayerFragment extends Fragment implements AudioPlayerContract.AudioPlayerView {
    private static final String TAG = "PlayerFragment";

    private MiCategory miCategory;
    private MyMedia myMedia;
    private AppConfig config;
    private PlayerView playerView;
    private ProgressBar progressBarVideoPlay;
    private TextView tvVideoLoadingText, tvAudioCurrentDuration, tvAudioTotalDuration,
            tvAudioDescription;
    private ImageView ivPlayPause,ivVolumeIcon;
    private SeekBar sbAudioEpisode;
    private RelativeLayout rlAudioLayoutContainer;
    /**
     * Becomes true once the seek bar maximum has been set, either by onReady or by the first
     * content tick, and then blocks any later resizing.
     */
    private boolean isMax = false;
    private ComScoreAnalytic comScoreAnalytic;
    private GoogleAnalyticImpl googleAnalytic;
    private ReducedRequirementsStreamingAnalytics reducedRequirementsStreamingAnalytics;
    /**
     * Every stop call sets this to true, and every content or ad start sets it to false, so a stop
     * is sent only while a session is open.
     */
    private boolean isComScoreStopCalled = true;
    private PlayerManager player;
    private UtilityClass utilityClass;
    /**
     * Holds seconds: it is set from onReady's duration and from getTotalDuration divided by 1000,
     * and it is multiplied by 1000 wherever ComScore needs milliseconds.
     */
    private long contentTotalDurationInSec = 0l;
    private long adTotalDurationInMilli = 0;
    private long contentCurrentDurationInSec = 0;
    /**
     * Quartile flags, each set once per fragment instance, so that every quartile event is sent at
     * most once.
     */
    private boolean flag25 = false;
    private boolean flag50 = false;
    private boolean flag75 = false;
    private boolean isCompleted = false;
    /**
     * The first content start is reported as Play and every later start as Resume.
     */
    private boolean isVideoPlayCalled = false;
    /**
     * Allows one Buffer event per stall; onReady clears it when playback starts again.
     */
    private boolean isBufferingCalled = false;
    private String screenName;
    private boolean isAudioMute;

    private AudioPlayerContract.OnAudioCompletionListener mListener;
    private AudioPlayerPresenterImpl presenter;
    private boolean isAdPlayedCounter = true;
    private MainActivity mainActivity;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment AudioPlayerFragment.
     */
    public static AudioPlayerFragment newInstance(AudioPlayerContract.OnAudioCompletionListener listener
                                                  , MiCategory miCategory, MyMedia myMedia,
                                                      AppConfig config) {
        // The inputs are stored into fields and into the arguments, from which a fragment that
        // the system recreates reads them back; its listener is then the parent fragment.
        AudioPlayerFragment fragment = new AudioPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("miCategory", miCategory);
        args.putSerializable("myMedia", myMedia);
        args.putSerializable("config", config);
        fragment.setArguments(args);
        fragment.mListener = listener;
        fragment.miCategory = miCategory;
        fragment.myMedia = myMedia;
        fragment.config = config;
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_audio, container, false);

        // The cast throws if the host is not MainActivity, and the rotation, ad counter and back
        // key state below all live on that activity.
        mainActivity = (MainActivity) getActivity();
        // The presenter keeps this view so that updateLastItemState can call back into
        // updateDescription.
        presenter = new AudioPlayerPresenterImpl(this);

        // Uses utilityClass for the loading font, which relies on onAttach having run before
        // onCreateView.
        findViewById(view);

        // miCategory, config and myMedia are set through newInstance, or read back from the
        // arguments when the system recreated this fragment.
        if (myMedia == null) {
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            myMedia = (MyMedia) getArguments().getSerializable("myMedia");
            config = (AppConfig) getArguments().getSerializable("config");
            mListener = (AudioPlayerContract.OnAudioCompletionListener) getParentFragment();
        }
        comScoreAnalytic = new ComScoreAnalytic(miCategory.getContext(), miCategory.getName(), config, getContext());
        reducedRequirementsStreamingAnalytics = new ReducedRequirementsStreamingAnalytics();

        googleAnalytic = new GoogleAnalyticImpl(getContext(), mainActivity.myAppStaticData.getAppConfig().getPlatformName());

        // This screen name is computed once and reused as the screen dimension of every Google
        // Analytics event sent by this fragment.
        screenName = utilityClass.navigationName(mainActivity.menuNameForGA, miCategory.getName());
        googleAnalytic.trackSubScreenView(screenName, myMedia.getId(), myMedia.getTitle(), "AOD",
                myMedia.getVideo().getBitrate());


        // An ad is requested only every N-th item once adCounter is positive. With N = 3,
        // counters 1 and 2 get no ad and 3 gets one. A counter of 0, or N of 1 or less, keeps the
        // category's VAST URL.
        String adsUrl = miCategory.getVastURL();
        if (miCategory.getVideosPerAdvertisement() > 1) {
            if (mainActivity.adCounter > 0) {
                if (mainActivity.adCounter % miCategory.getVideosPerAdvertisement() != 0) {
                    adsUrl = "";
                }
            }
        }

        // isComScoreStopCalled true means no ComScore session is open, so the first playing
        // onReady opens the content session, also when a tag serves no ad.
        if (adsUrl == null || adsUrl.length() <= 0) {
            isComScoreStopCalled = true;
        }

        // The player reports back to this fragment; an empty adsUrl means no ad is requested for
        // this item.
        player = new PlayerManager(getActivity(), mainActivity.myAppStaticData.getAppConfig(),
                adsUrl, this, playerView, utilityClass);

        if (playerView != null){
            // Stays invisible until onReady makes it visible.
            playerView.setVisibility(View.INVISIBLE);
            LogUtil.getInstance().i(TAG, "onCreateView: "+playerView);
        }

        // The icon shows the next action: play while paused, pause while playing.
        ivPlayPause.setOnClickListener(v -> {
            if (player != null) {
                if (player.isContentPlaying()) {
                    player.pausePlayer();
                    ivPlayPause.setBackgroundResource(R.drawable.play_small);
                } else {
                    player.resumePlayer();
                    ivPlayPause.setBackgroundResource(R.drawable.pause_small);
                }
                if (mListener!=null)
                    mListener.onPlayIconClicked();

                LogUtil.getInstance().i(TAG, "onCreateView: pause Audio");
            }
        });



        // Muting only works once the seek bar is enabled, which happens when content first becomes
        // ready. Volume toggles between 0 and 1.
        ivVolumeIcon.setOnClickListener(v -> {
            if (sbAudioEpisode.isEnabled()) {
                if (isAudioMute) {
                    ivVolumeIcon.setImageResource(R.drawable.speaker_on);
                    isAudioMute = false;
                    player.setVolume(1.0f);
                } else {
                    ivVolumeIcon.setImageResource(R.drawable.speaker_off);
                    isAudioMute = true;
                    player.setVolume(0.0f);
                }
            }

        });

        return view;
    }

    private void findViewById(View view) {
        playerView = view.findViewById(R.id.player_view);
        progressBarVideoPlay = view.findViewById(R.id.progress_bar);
        // The spinner, the disabled seek bar at progress 0 and the hidden controls container are
        // the loading state, which onReady replaces.
        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        tvVideoLoadingText = view.findViewById(R.id.tv_loading_text);
        ivPlayPause = view.findViewById(R.id.iv_play_pause);
        ivPlayPause.setBackgroundResource(R.drawable.pause_small);
        ivVolumeIcon = view.findViewById(R.id.iv_volume_icon);
        sbAudioEpisode = view.findViewById(R.id.sb_audio_episode);
        tvAudioCurrentDuration = view.findViewById(R.id.tv_audio_current_duration);
        tvAudioTotalDuration = view.findViewById(R.id.tv_audio_total_duration);
        sbAudioEpisode.setOnSeekBarChangeListener(this);
        sbAudioEpisode.setProgress(0);
        sbAudioEpisode.setEnabled(false);
        rlAudioLayoutContainer = view.findViewById(R.id.rl_audio_layout_container);
        rlAudioLayoutContainer.setVisibility(View.GONE);
        tvAudioDescription = view.findViewById(R.id.tv_audio_description);
        // A font that fails to load is only logged, and the loading text keeps its default
        // typeface.
        try {
            tvVideoLoadingText.setTypeface(utilityClass.getFontFamily(getString(R.string.video_player_loading_font_family)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Must exist before onCreateView, which uses it for the font, the screen name and the
        // player.
        utilityClass = new UtilityClass(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks may still arrive after detach, which is why every use of mListener checks it
        // for null first.
        mListener = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Playback starts again on every resume unless it is remote or globally blocked; this
        // pairs with the reset in onPause.
        if (!MainActivity.playingRemotely && AppConst.CAN_PLAYER_START) {
            player.init(getActivity(), myMedia.getVideo().getUrl());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onPause() {
        super.onPause();

        // When the back key caused the pause, the player is not reset here; onDestroy releases it
        // and clears the flag.
        if (!mainActivity.isBackKeyPressed) {
            if (player.isContentPlaying()) {
                // Closes the content session only if one is open, then reports the pause.
                if (!isComScoreStopCalled) {
                    isComScoreStopCalled = true;
                    comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
                }
                trackEventWithDimension("Pause");
            }
            player.reset();
        }
    }

    @Override
    public void onDestroy() {
        // A destroy during an ad is reported as an ad exit. A destroy during unfinished content is
        // reported as Stop, using the current position as its metric.
        if (player.isAdPlaying()) {
            trackEventAdVideo("Ad Exit");
        }
        if (!isCompleted && player.isContentPlaying())
            trackEventWithDimensionAndMetrics("Stop", AppConst.CONTENT_INCOMPLETE_GA);
        player.release();
        // Cleared so the next fragment's onPause resets its player normally.
        mainActivity.isBackKeyPressed = false;
        super.onDestroy();
    }

    @Override
    public void onBuffering() {
        // The spinner is shown only while the loading text is hidden, so the two never appear
        // together.
        if (!tvVideoLoadingText.isShown()) {
            progressBarVideoPlay.setVisibility(View.VISIBLE);
        }
        if (!isBufferingCalled) {
            trackEventWithDimension("Buffer");
            isBufferingCalled = true;
        }
    }

    @Override
    public void onReady(boolean playWhenReady, long totalDuration) {
        playerView.setVisibility(View.VISIBLE);
        LogUtil.getInstance().i(TAG, "onCreateView: onReady=="+playerView);

        tvVideoLoadingText.setVisibility(View.INVISIBLE);
        progressBarVideoPlay.setVisibility(View.INVISIBLE);
        // Controls and the seek maximum apply only to content. totalDuration is in seconds, so a
        // total of 180 gives a maximum of 180, and dragging to 60 later seeks to 60000 ms.
        if(!player.isAdPlaying()){
            rlAudioLayoutContainer.setVisibility(View.VISIBLE);
            if(!isMax){
                sbAudioEpisode.setMax((int) totalDuration);
                isMax = true;
                sbAudioEpisode.setEnabled(true);
            }
            mainActivity.rotationOff();
        }
        // Refreshes the description text on every ready state, from the item's summary.
        presenter.updateLastItemState(myMedia);

        // Starting or resuming playback clears the buffer flag and the global retry counter.
        if (playWhenReady) {
            isBufferingCalled = false;
            AppConst.RETRY_AND_NEXT_COUNTER = 0;
            if (!player.isAdPlaying()) {
                if (isComScoreStopCalled) {
                    isComScoreStopCalled = false;
                    // ComScore takes milliseconds, so a content length of 180 s is passed as
                    // 180000.
                    comScoreAnalytic.mediaContentCall(reducedRequirementsStreamingAnalytics, (totalDuration * 1000), myMedia);
                }
                contentTotalDurationInSec = totalDuration;

                if (isVideoPlayCalled) {
                    trackEventWithDimension("Resume");
                } else {
                    trackEventWithDimension("Play");
                    isVideoPlayCalled = true;
                }
            } else {
                // During an ad the same callback supplies the ad duration, stored in milliseconds.
                adTotalDurationInMilli = totalDuration * 1000;
            }
        } else {
            // A ready state that will not play is a pause: any open session is closed and Pause is
            // reported.
            if (!isComScoreStopCalled) {
                isComScoreStopCalled = true;
                comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
            }
            trackEventWithDimension("Pause");
        }
    }

    @Override
    public void onCompleted() {
        // Re-arming isAdPlayedCounter lets the next playback count towards the ad interval again.
        mainActivity.rotationOff();
        isCompleted = true;
        isAdPlayedCounter = true;
        if (mListener != null) mListener.onAudioCompleted(AppConst.AUDIO_COMPLETE);
        if (!isComScoreStopCalled) {
            isComScoreStopCalled = true;
            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
        }
        // The Complete metric uses the full content length, not the last reported position.
        trackEventWithDimensionAndMetrics("Complete", AppConst.CONTENT_COMPLETE_GA);
    }

    @Override
    public void onError(Exception e) {
        // The listener gets AUDIO_ERROR rather than AUDIO_COMPLETE, and no Google Analytics event
        // is sent.
        mainActivity.rotationOff();
        e.printStackTrace();
        if (mListener != null) mListener.onAudioCompleted(AppConst.AUDIO_ERROR);
        if (!isComScoreStopCalled) {
            isComScoreStopCalled = true;
            comScoreAnalytic.stopMediaEventCall(reducedRequirementsStreamingAnalytics, TAG);
        }
    }

    @Override
    public void playerEverySecondVOD(int position, int totalDuration) {
        // The position is stored even during ads and serves as the metric for a Stop event.
        contentCurrentDurationInSec = position;
        // The UI updates only during content, so ad ticks never move the seek bar or the time
        // labels.
        if (player != null && player.isContentPlaying()) {
            sbAudioEpisode.setProgress(position);
            if(!isMax){
                sbAudioEpisode.setMax(totalDuration);
                isMax = true;
                sbAudioEpisode.setEnabled(true);
            }
            tvAudioCurrentDuration.setText(utilityClass.audioDisplayTime(position));
            tvAudioTotalDuration.setText(utilityClass.audioDisplayTime(totalDuration));

            try {
                // adCounter rises at most once per playback, once content passes the configured
                // playing-state threshold in seconds. onCompleted re-arms it. This counter feeds
                // the every-N-th ad check in onCreateView.
                if (isAdPlayedCounter && !player.isAdPlaying()) {
                    if (position > mainActivity.myAppStaticData.getAppConfig().getMediaPlayingStateInSec()) {
                        mainActivity.adCounter++;
                        isAdPlayedCounter = false;
                        LogUtil.getInstance().e("AUDIO COUNTER", "" + miCategory.getVideosPerAdvertisement() + "===" + mainActivity.adCounter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Integer arithmetic: position 95 of 180 gives 9500 / 180 = 52. Because of the
                // else-if chain, at most one quartile fires per tick, so a jump past 50 sends 25%
                // now and 50% on the next tick. A total of 0 throws, and the catch absorbs it.
                int percent = position * 100 / totalDuration;

                if (percent >= 25 && !flag25) {
                    flag25 = true;
                    trackEventWithDimension("25%", position);
                } else if (percent >= 50 && !flag50) {
                    flag50 = true;
                    trackEventWithDimension("50%", position);
                } else if (percent >= 75 && !flag75) {
                    flag75 = true;
                    trackEventWithDimension("75%", position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void adCompleted() {
        LogUtil.getInstance().i(TAG, "adCompleted: ");
        mainActivity.rotationOff();
        // Content controls come back once the ad ends.
        rlAudioLayoutContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void adStart(long adDurationInSecond) {
        // Rotation is allowed during an ad, and the audio controls are hidden until content
        // resumes.
        mainActivity.rotationOn();
        rlAudioLayoutContainer.setVisibility(View.GONE);
        LogUtil.getInstance().i(TAG, "adStart: ");
    }

    @Override
    public void adError() {
        mainActivity.rotationOff();
    }

    @Override
    public void updateDescription(String summary) {
        tvAudioDescription.setText(summary);
    }

    /**
     * Audio  SeekBar Method
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player; the setProgress calls from ticks arrive with fromUser
        // false. Progress is in seconds, so 60 seeks to 60000 ms.
        if (fromUser){
            player.playerSeekTo(progress*1000);
        }
        LogUtil.getInstance().d(TAG, "onProgressChanged() progress = [" + progress + "], fromUser = [" + fromUser + "]");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        LogUtil.getInstance().i(TAG, "onAdEvent: " + adEvent.getType().name());
        switch (adEvent.getType()) {
            // getTotalDuration is in milliseconds here, so 180000 becomes 180 seconds for the
            // content session opened later.
            case CONTENT_RESUME_REQUESTED:
                if (player != null) {
                    contentTotalDurationInSec = player.getTotalDuration() / 1000;
                }
                break;
            case ALL_ADS_COMPLETED:
                // Closes any open ad session, then starts the content session using the duration
                // captured when content resumed.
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

                // Starting content after the ads counts as a Play the first time and as a Resume
                // after that.
                if (isVideoPlayCalled) {
                    trackEventWithDimension("Resume");

                } else {
                    trackEventWithDimension("Play");
                    isVideoPlayCalled = true;
                }
                break;
            case STARTED:

                try {
                    // Setting the flag to false marks the ad session as open, so the next stop
                    // call closes it.
                    isComScoreStopCalled = false;
                    if (player != null) {
                        // The value from getTotalDuration is passed to ComScore unchanged as
                        // milliseconds.
                        adTotalDurationInMilli = player.getTotalDuration();
                    }
                    comScoreAnalytic.mediaAdCall(reducedRequirementsStreamingAnalytics, adTotalDurationInMilli);
                    trackEventAdVideo("PrerollPlay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The duration argument receives the tick position in seconds; the log line divides it by
     * 1000.
     */
    private void trackEventWithDimension(String action, long duration) {
        if (AppConst.isGoogleAnalyticsEnable) {
            try {
                googleAnalytic.trackEventWithDimension("Audio", action, myMedia.getTitle(), duration, screenName,
                        myMedia.getId(), "AOD", "" + myMedia.getVideo().getBitrate());
                Log.i(TAG, "Video &&&& " + action + " &&&& " + myMedia.getTitle() +
                        " &&&& " + (duration / 1000) + " &&&& " + miCategory.getName() +
                        " &&&& " + myMedia.getId() + " AOD &&&& " + myMedia.getVideo().getBitrate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackEventWithDimension(String action) {
        if (AppConst.isGoogleAnalyticsEnable) {
            try {
                googleAnalytic.trackEventWithDimension("Audio", action, myMedia.getTitle(), screenName,
                        myMedia.getId(), "AOD",
                        "" + myMedia.getVideo().getBitrate());
                Log.i(TAG, "Video &&&& " + action + " &&&& " + myMedia.getTitle() + " &&&& " +
                        miCategory.getName() + " &&&& " + myMedia.getId() + " &&&&AOD &&&& " +
                        myMedia.getVideo().getBitrate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type selects the metric: for CONTENT_COMPLETE_GA it is the total length, otherwise the
     * current position. A stop at 42 of 180 sends 42; a completion sends 180.
     */
    private void trackEventWithDimensionAndMetrics(String action, int type) {

        float metricSec = 0;
        if (type == AppConst.CONTENT_COMPLETE_GA) {
            metricSec = contentTotalDurationInSec;
        } else {
            metricSec = contentCurrentDurationInSec;
        }

        if (AppConst.isGoogleAnalyticsEnable) {
            try {
                googleAnalytic.trackEventWithDimensionAndMetrics("Audio", action, myMedia.getTitle(),
                        screenName, myMedia.getId(), "AOD", "" + contentTotalDurationInSec, myMedia.getVideo().getBitrate(), metricSec, type);
                LogUtil.getInstance().i(TAG, "Cm1  " + contentTotalDurationInSec +
                        "  CM2   " + metricSec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ad events carry only the label and the item title.
     */
    private void trackEventAdVideo(String label) {
        googleAnalytic.adEventAnalytics("Audio", label, myMedia.getTitle());
    }

}
