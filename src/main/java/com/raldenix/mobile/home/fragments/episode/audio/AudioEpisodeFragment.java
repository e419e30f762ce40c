/*
 * Lists the audio episodes of one category and plays a chosen episode, either in a child
 * AudioPlayerFragment or on a connected cast session. onCreateView restores fields from the
 * arguments if needed, builds the views and asks the presenter to load episodes; the contract
 * callbacks onResponse and onFailure then fill the list or show a message. startPlayer marks the
 * selected row and either hands the item (or the whole list) to the cast helper or swaps in a new
 * player fragment. The player reports back through onAudioCompleted, which moves to the next item
 * in watch-all mode or shows a retry/next dialog on error. The static isVideoPlaying flag blocks
 * list updates in onResponse while local playback runs, and rotation handling hides or restores
 * the title, list and activity bars.
 */
package com.raldenix.mobile.home.fragments.episode.audio;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyAppStaticData;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.data.models.NotificationDataModel;
import com.raldenix.mobile.data.remote.ClientIpInfo;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.adapters.AudioEpisodeAdaptor;
import com.raldenix.mobile.player.audio.AudioPlayerFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Acts as the episode view for the presenter and as the listener for the player fragment and for
 * the two-button dialogs; all playback state lives in the fields below.
 */
public class AudioEpisodeFragment extends Fragment implements AEpisodeFragmentContract.EpisodeFragmentView {
    private static final String TAG = "AudioCategoryFragment";
    /**
     * Position in myMediaArrayList of the current or last selected item, shared by startPlayer,
     * the click handlers, the dialog buttons and onAudioCompleted; onResponse resets it to 0 when
     * it falls outside a new list.
     */
    private int lastPlayedVideoIndex = 0;
    private MyAppStaticData myAppStaticData;
    private NotificationDataModel notificationDataModel;
    /**
     * When true, a finished item starts the next one, and on a cast session the whole list is sent
     * instead of one item.
     */
    public boolean isWatchAll;
    private MiCategory miCategory;
    private CategoryItems categoryItems;
    private UtilityClass utilityClass;
    private ArrayList<MyMedia> myMediaArrayList;
    /**
     * Height from the 16:9 helper, read by settingVideoConfigurationPortrait, so it must be set
     * before that method runs.
     */
    private int topVideoViewHeight;
    /**
     * Also read by onConfigurationChanged to decide whether landscape hides the title, list and
     * bars.
     */
    public static boolean isVideoPlaying;     //  to keep track of any play content that if video player playing or not.
    private AEpisodeFragmentContract.FragmentPresenter presenter;
    private MyMedia lastPlayedVideo;
    private android.view.animation.Animation upSlide;
    private android.view.animation.Animation downSlide;
    /**
     * Set false in onResume; the first onScrolled afterwards only sets it, and later calls hide
     * the bottom bar.
     */
    private boolean isRecyclerScroll;
    private AppConfig config;

    //Ui Elements
    private RecyclerView rvListEpisode;
    private TextView tvPageTitle, tvAudioDescription, tvLoadingTextEpisode;
    private RelativeLayout rlPlayAll;
    private LinearLayout llPageTitle;
    private RelativeLayout rlListContainerEpisodeAudio, rlVideoAdContainer, rlAudioLayoutContainer;
    private AudioEpisodeAdaptor audioEpisodeAdaptor;

    //Player instances
    private AudioPlayerFragment mPlayerFragment;
    private DialogsUtil dialogsUtil;
    private MainActivity mainActivity;
    private ImageView ivPlayPause;

    /**
     * Static factory methods are a convenient way to break the initialization of a new object apart from the creation
     * of that object ---> newInstance().
     * Avoids passing additional arguments to a fragment when it is created by the system.
     * Maintains an API that's similar to normal Java techniques of creating a new instance.
     */

    public static AudioEpisodeFragment newInstance(MiCategory category, boolean isWatchAll, MyAppStaticData myAppStaticData, AppConfig config, NotificationDataModel notificationDataModel) {
        // Fields are set directly for this first creation; myMediaArrayList starts empty until
        // onResponse replaces it.
        AudioEpisodeFragment fragment = new AudioEpisodeFragment();
        fragment.miCategory = category;
        fragment.isWatchAll = isWatchAll;
        fragment.config = config;
        fragment.myAppStaticData = myAppStaticData;
        fragment.myMediaArrayList = new ArrayList<>();
        fragment.notificationDataModel = notificationDataModel;
        // Kept in the arguments too, for an instance that the system recreates.
        Bundle bundle = new Bundle();
        bundle.putSerializable("miCategory", category);
        bundle.putBoolean("isWatchAll", isWatchAll);
        bundle.putSerializable("config", config);
        bundle.putSerializable("myAppStaticData", myAppStaticData);
        bundle.putSerializable("notificationDataModel", notificationDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null myAppStaticData marks an instance whose fields were not set by newInstance, so
        // every field is read back from the arguments saved there.
        if (myAppStaticData == null && getArguments() != null) {
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            isWatchAll = getArguments().getBoolean("isWatchAll");
            config = (AppConfig) getArguments().getSerializable("config");
            myAppStaticData = (MyAppStaticData) getArguments().getSerializable("myAppStaticData");
            myMediaArrayList = new ArrayList<>();
            notificationDataModel = (NotificationDataModel) getArguments().getSerializable("notificationDataModel");
        }
        if (getActivity() != null) {
            mainActivity = (MainActivity) getActivity();
            dialogsUtil = new DialogsUtil(getActivity());
            utilityClass = new UtilityClass(getActivity());
        }
        // Location info from the local database and the app messages are handed to the presenter
        // at creation.
        ClientIpInfo info = new DataBaseHandler(getContext()).getLocationServiceInfo();
        presenter = new AFragmentPresenterImpl(this, myAppStaticData.getAppMessages(), info);
        categoryItems = new CategoryItems();
        // The flag is static, so it is cleared here in case another instance left it true;
        // otherwise onResponse would drop the first list.
        isVideoPlaying = false;
        mainActivity.adCounter = 0;

        View view = inflater.inflate(R.layout.fragment_episode_audio, container, false);

        // Must run before the layout and text calls below, since it assigns every view field they
        // use.
        findViewById(view);

        topVideoViewHeight = utilityClass.getHeight16_9Ratio();

        tvLoadingTextEpisode.setVisibility(View.VISIBLE);

        settingVideoConfigurationPortrait();

        // Loading with isRefresh=false makes onResponse build a new adapter; without a category id
        // the empty-category message is shown through onFailure instead.
        if (miCategory != null && miCategory.getId() != null) {
            tvPageTitle.setText(miCategory.getName());
            tvLoadingTextEpisode.setText(getString(R.string.loading));
            presenter.loadEpisode(miCategory.getId(), miCategory, false);
        } else {
            onFailure(myAppStaticData.getAppMessages().getEmptyCatSetListMob(), false);
        }
        // Replays lastPlayedVideoIndex through onClickToPlay, which checks connectivity and clears
        // watch-all so only that item plays.
        ivPlayPause.setOnClickListener(v -> {
            onClickToPlay(v, lastPlayedVideoIndex);
            LogUtil.getInstance().i(TAG, "ivPlayPause . setOnClickListener: " + lastPlayedVideoIndex);
        });
        return view;
    }

    /**
     * Method used to hold reference of ui component
     */
    private void findViewById(View view) {
        // The slide animations are kept for the scroll listener, which shows and hides the
        // activity's bottom bar.
        upSlide = AnimationUtils.loadAnimation(getContext(), R.anim.up_slide);
        downSlide = AnimationUtils.loadAnimation(getContext(), R.anim.down_slide);
        tvPageTitle = view.findViewById(R.id.tv_page_title);
        llPageTitle = view.findViewById(R.id.ll_title_layout);

        ivPlayPause = view.findViewById(R.id.iv_play_pause);
        SeekBar sb_audio_episode = view.findViewById(R.id.sb_audio_episode);
        // The seek bar here is only for display; it never takes input.
        sb_audio_episode.setEnabled(false);

        rlAudioLayoutContainer = view.findViewById(R.id.rl_audio_player_view_container);
        // The player, list, play-all and ad containers stay hidden until onResponse has a
        // non-empty list.
        rlAudioLayoutContainer.setVisibility(View.GONE);
        rlListContainerEpisodeAudio = view.findViewById(R.id.rl_list_container_episode_audio);
        rlListContainerEpisodeAudio.setVisibility(View.GONE);
        rvListEpisode = view.findViewById(R.id.rl_audio_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvListEpisode.setLayoutManager(layoutManager);
        // With no item animator, list updates such as moving the selected row are drawn without
        // change animations.
        rvListEpisode.setItemAnimator(null);

        TextView tvPlayAll = view.findViewById(R.id.tv_play_all);
        rlPlayAll = view.findViewById(R.id.rl_play_all);
        rlPlayAll.setVisibility(View.GONE);
        // Play-all starts at index 0 in watch-all mode; its row is only made visible by onResponse
        // after a non-empty list arrives.
        tvPlayAll.setOnClickListener(v -> {
            isWatchAll = true;
            lastPlayedVideo = myMediaArrayList.get(0);
            lastPlayedVideoIndex = 0;
            startPlayer(0);
        });
        tvAudioDescription = view.findViewById(R.id.tv_audio_description);

        rlVideoAdContainer = view.findViewById(R.id.rl_video_ad_container);
        rlVideoAdContainer.setVisibility(View.GONE);

        tvLoadingTextEpisode = view.findViewById(R.id.tv_loading_text);

        rvListEpisode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the bottom bar slides back up and is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exceptions are caught so a missing bottom bar on the activity does not stop
                    // scrolling.
                    try {
                        mainActivity.bottomBarLayout.clearAnimation();
                        mainActivity.bottomBarLayout.startAnimation(upSlide);
                        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    // RecyclerView can call onScrolled after a layout pass with no drag, so the
                    // first call only arms the flag instead of hiding the bar.
                    if (!isRecyclerScroll) {
                        isRecyclerScroll = true;
                    } else if (mainActivity.bottomBarLayout.isShown() && isRecyclerScroll) {
                        mainActivity.bottomBarLayout.clearAnimation();
                        mainActivity.bottomBarLayout.startAnimation(downSlide);
                        mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * This method used to store our view on it's actual position
     */
    private void settingVideoConfigurationPortrait() {
        // In portrait the ad container spans the width with a 16:9 height, and the loading text is
        // centred horizontally.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideoAdContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.height = topVideoViewHeight;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        rlVideoAdContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams loadingTextParams = (RelativeLayout.LayoutParams) tvLoadingTextEpisode.getLayoutParams();
        tvLoadingTextEpisode.requestLayout();
        loadingTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvLoadingTextEpisode.setLayoutParams(loadingTextParams);
    }

    private void settingVideoConfigurationLandScape() {
        // In landscape the ad container fills the screen in both directions, with no margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlVideoAdContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        rlVideoAdContainer.setLayoutParams(params);
    }

    @Override
    public void onOkButtonClicked() {
        LogUtil.getInstance().i(TAG, "onOkButtonClicked: ");
    }

    @Override
    public void onResponse(CategoryItems categoryItems, MiCategory miCategory, boolean isRefresh) {
        LogUtil.getInstance().i(TAG, isRefresh + "===onResponse: " + miCategory.getName());
        this.categoryItems = categoryItems;
        if (!isVideoPlaying) {
            myMediaArrayList = categoryItems.getMyMediaList();

            // A refresh (isRefresh) with an existing adapter updates that adapter in place instead
            // of rebuilding the views or auto-starting playback.
            if (isRefresh && audioEpisodeAdaptor != null && myMediaArrayList != null) {
                try {
                    audioEpisodeAdaptor.updateList(myMediaArrayList);
                    // Keeps the previous index if it still fits the new list, else falls back to
                    // 0; for example index 5 with a new list of 3 items becomes 0. An empty list
                    // makes get(0) throw, which the catch absorbs after the adapter update.
                    if (myMediaArrayList.size() > lastPlayedVideoIndex) {
                        lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                    } else {
                        lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex = 0);
                    }
                    presenter.loadLastItemPlayedInfo(lastPlayedVideo);
                    mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (myMediaArrayList != null && myMediaArrayList.size() > 0) {
                // First load (or a refresh before any adapter exists) with items: show the
                // containers and build a fresh adapter, with the presenter handling row clicks.
                rlListContainerEpisodeAudio.setVisibility(View.VISIBLE);
                rlVideoAdContainer.setVisibility(View.VISIBLE);
                rlPlayAll.setVisibility(View.VISIBLE);
                rlAudioLayoutContainer.setVisibility(View.VISIBLE);

                audioEpisodeAdaptor = new AudioEpisodeAdaptor(getActivity(), myMediaArrayList);
                audioEpisodeAdaptor.setAudioListClickListener(presenter);
                rvListEpisode.setAdapter(audioEpisodeAdaptor);

                tvLoadingTextEpisode.setVisibility(View.GONE);

                // Set to 1 when the notification's media id matches an item; with several matches
                // the loop keeps the last index.
                int recordFound = 0;
                if (notificationDataModel != null && notificationDataModel.getMediaId() != null) {
                    for (int j = 0; j < myMediaArrayList.size(); j++) {
                        if (notificationDataModel.getMediaId().equals(myMediaArrayList.get(j).getId())) {
                            recordFound = 1;
                            lastPlayedVideoIndex = j;
                        }
                    }
                    // The notification fields are cleared so later responses for the same model do
                    // not jump to that item again.
                    notificationDataModel.setCatID(null);
                    notificationDataModel.setMediaType(null);
                    notificationDataModel.setMediaId(null);
                }
                //get last played video.
                if (myMediaArrayList.size() > lastPlayedVideoIndex) {
                    lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                } else {
                    lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex = 0);
                }
                presenter.loadLastItemPlayedInfo(lastPlayedVideo);
                // Playback starts on its own only for watch-all or a notification match; otherwise
                // just the last item's description is loaded.
                if (isWatchAll || recordFound != 0) {
                    startPlayer(lastPlayedVideoIndex);
                }
            } else {
                // Reached for a null or empty list outside the in-place refresh path.
                onFailure(myAppStaticData.getAppMessages().getEmptyPodList(), isRefresh);
            }
        }
    }

    @Override
    public void onFailure(String message, boolean isRefresh) {
        // Everything except the message is hidden; landScapeVisibility later treats a visible
        // message as the sign to keep the list hidden.
        tvLoadingTextEpisode.setText(message);
        tvLoadingTextEpisode.setVisibility(View.VISIBLE);
        rlVideoAdContainer.setVisibility(View.GONE);
        rlAudioLayoutContainer.setVisibility(View.GONE);
        rlListContainerEpisodeAudio.setVisibility(View.GONE);

        LogUtil.getInstance().i(TAG, "onFailure: ");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the scroll flag so the first onScrolled after returning does not hide the bottom
        // bar.
        isRecyclerScroll = false;
    }

    @Override
    public void onClickToPlay(View view, int index) {
        LogUtil.getInstance().i(TAG, "onClickToPlay: " + isWatchAll);
        // Online, watch-all is cleared so only the tapped item plays; offline, an OK dialog with
        // the presenter as listener shows the connection error.
        if (utilityClass.checkInternetConnection()) {
            isWatchAll = false;
            startPlayer(index);
        } else {
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }
    }

    @Override
    public void onClick(View view) {
        // The watch-all button restarts from index 0 in watch-all mode; the play icon replays the
        // last item on its own.
        switch (view.getId()) {
            case R.id.image_button_watch_all:
                isWatchAll = true;
                lastPlayedVideoIndex = 0;
                startPlayer(lastPlayedVideoIndex);
                break;
            case R.id.iv_play_icon_episode:
                isWatchAll = false;
                onClickToPlay(view, lastPlayedVideoIndex);
                break;
        }
    }

    private void startPlayer(int pos) {

        // pos must be a valid index into myMediaArrayList; the selection is recorded and the
        // adapter redrawn before either branch runs.
        MyMedia myMedia = myMediaArrayList.get(pos);
        lastPlayedVideo = myMedia;
        lastPlayedVideoIndex = pos;
        audioEpisodeAdaptor.selectionPosition = pos;
        audioEpisodeAdaptor.notifyDataSetChanged();

        // A connected cast session takes priority: a single item in normal mode, or the whole list
        // with the category's videos-per-advertisement count in watch-all mode.
        if (MainActivity.mCastSession != null && MainActivity.mCastSession.isConnected()) {

            LogUtil.getInstance().d("CHROME_CAST", "Playing remotely..");

            if (!isWatchAll) {
                MainActivity.classChromeCast.playOnRemoteAudioPlayer(myMedia, miCategory.getVastURL(), miCategory.getImage(), myAppStaticData.getAppMessages());

            } else {
                MainActivity.classChromeCast.playOnRemoteAudioPlayer(myMediaArrayList, miCategory.getVastURL(), miCategory.getImage(), miCategory.getVideosPerAdvertisement(), myAppStaticData.getAppMessages());
            }
        } else {
            AppConst.CAN_PLAYER_START = true;
            // This flag is static and shared by all instances. Setting it here makes onResponse
            // ignore incoming lists until onAudioCompleted or onCreateView resets it.
            isVideoPlaying = true;
            // rotationOn here is paired with rotationOff in onAudioCompleted, which ends local
            // playback.
            mainActivity.rotationOn();
            rlAudioLayoutContainer.setVisibility(View.GONE);

            // Set Fragment in Container.
            mPlayerFragment = AudioPlayerFragment.newInstance(this, miCategory, myMedia, config);
            // The description shown under the player is refreshed for the item now playing.
            presenter.loadLastItemPlayedInfo(lastPlayedVideo);
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                try {
                    // Pops the child back stack from its first entry inclusive, so no earlier
                    // entry stays on it before the new player replaces the container's fragment.
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentManager.beginTransaction().replace(R.id.fragment_container, mPlayerFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape during playback hides everything but the player area and the system bars;
        // without playback, or in portrait, the normal layout is restored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            settingVideoConfigurationLandScape();
            if (isVideoPlaying) {
                llPageTitle.setVisibility(View.GONE);
                rlListContainerEpisodeAudio.setVisibility(View.GONE);
                mainActivity.bottomBarLayout.setVisibility(View.GONE);
                mainActivity.rlTopBarLayout.setVisibility(View.GONE);
                rlPlayAll.setVisibility(View.GONE);
                utilityClass.hideSystemBar(getActivity());
            } else {
                landScapeVisibility();
            }
        } else {
            utilityClass.showSystemBar(getActivity());
            settingVideoConfigurationPortrait();
            landScapeVisibility();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * This is used to make view visible when device orientation get changed. The list and the
     * play-all row stay hidden while the loading, empty or failure message is shown.
     */
    private void landScapeVisibility() {
        // For example, while "loading" or a failure message is visible, the list and play-all row
        // get GONE; once onResponse hides the message they get VISIBLE.
        int listVisibility = tvLoadingTextEpisode.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        llPageTitle.setVisibility(View.VISIBLE);
        rlListContainerEpisodeAudio.setVisibility(listVisibility);
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        mainActivity.rlTopBarLayout.setVisibility(View.VISIBLE);
        rlPlayAll.setVisibility(listVisibility);
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "dialogLeftButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        // The left button retries the same item; each retry or next press raises the shared
        // counter that onAudioCompleted compares with the configured limit.
        dialog.dismiss();
        AppConst.RETRY_AND_NEXT_COUNTER++;
        startPlayer(lastPlayedVideoIndex);
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "dialogRightButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        AppConst.RETRY_AND_NEXT_COUNTER++;
        // Next only applies to the play-all dialog when a later item exists; offline, the index
        // still moves on and the error path runs again so the dialog appears for that next item.
        if (tag == AppConst.MAIN_ACTIVITY_INDEX_VIDEO_PLAY_ALL && lastPlayedVideoIndex < myMediaArrayList.size() - 1) {
            dialog.dismiss();
            if (utilityClass.checkInternetConnection()) {
                startPlayer(lastPlayedVideoIndex + 1);
            } else {
                lastPlayedVideoIndex++;
                onAudioCompleted(AppConst.AUDIO_ERROR);
            }
        } else {
            // Otherwise the dialog is left open and the player layout container is shown again.
            rlAudioLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAudioCompleted(int messageCode) {
        LogUtil.getInstance().i(TAG, "onAudioCompleted: ");
        // Clearing the flag lets onResponse take new lists again, and the old player fragment is
        // removed from the container.
        isVideoPlaying = false;
        if (mPlayerFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
        }
        mainActivity.rotationOff();
        if (messageCode == AppConst.AUDIO_ERROR) {
            String message;
            // The error text depends on connectivity at the moment playback stopped.
            if (utilityClass.checkInternetConnection()) {
                message = myAppStaticData.getAppMessages().getPlayerErr();
            } else {
                message = myAppStaticData.getAppMessages().getInternetConnectionErr();
            }

            // The play-all dialog, which offers next, is used only in watch-all mode, before the
            // last item and while the counter is under the limit; for example with a limit of 3
            // and a counter of 3 the other tag is used and the right button just shows the
            // container.
            if (isWatchAll && lastPlayedVideoIndex < myMediaArrayList.size() - 1 && AppConst.RETRY_AND_NEXT_COUNTER < myAppStaticData.getAppConfig().getRetryNextPopupCounter()) {
                dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_VIDEO_PLAY_ALL, message);
            } else {
                dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_VIDEO, message);
            }
        } else if (isWatchAll && lastPlayedVideoIndex < myMediaArrayList.size() - 1) {
            startPlayer(lastPlayedVideoIndex + 1);
        } else {
            rlAudioLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayIconClicked() {
        LogUtil.getInstance().i(TAG + categoryItems, lastPlayedVideo + "===onPlayIconClicked: " + lastPlayedVideoIndex);
    }

    @Override
    public void loadLastItemPlayedInfo(String summary) {
        tvAudioDescription.setText(summary);
    }

    /**
     * Used to referesh episode list.
     */
    public void refreshEpisodeCategory(MiCategory categoryDefault) {
        // A null category reloads the current one; a category with a matching id replaces the
        // stored one before the reload.
        if (categoryDefault != null) {
            // The category is replaced only when the ids match. The reload passes isRefresh=true,
            // so onResponse updates the existing adapter.
            if (categoryDefault.getId().equalsIgnoreCase(this.miCategory.getId())) {
                this.miCategory = categoryDefault;
            }
        }
        presenter.loadEpisode(miCategory.getId(), miCategory, true);
    }

    /**
     * Used to stop player and ready to play on chrome cast.
     */
    public void stopPlayerStartChromeCast() {
        // 415 is not the error code, so no dialog appears, and watch-all is held off meanwhile, so
        // it does not move on to the next item. startPlayer then takes the cast branch for the same
        // item when a session is connected.
        if (isVideoPlaying) {
            boolean watchAll = isWatchAll;
            isWatchAll = false;
            onAudioCompleted(AppConst.AUDIO_COMPLETE);
            isWatchAll = watchAll;
            // If no cast session is connected by now, this takes the local branch and restarts the
            // same item in a new player fragment.
            startPlayer(lastPlayedVideoIndex);
        }
    }
}
