/*
 * Shows one category's videos as a list, with a thumbnail, title and date of the current item
 * above it and a player area that takes the item's place while it plays. newInstance packs the
 * category, messages, config and notification into arguments, and onCreateView unpacks them,
 * builds the presenter and asks it for the episodes. onResponse or onFailure then fills or clears
 * the screen. onResponse picks the current item (from a notification if one matches) and may start
 * playing at once. startPlayer either casts the item or puts a local player in a child fragment.
 * onCompleted and the dialog button callbacks retry, skip or advance through the list.
 * lastPlayedVideoIndex, isWatchAll, the static isVideoPlaying and AppConst.RETRY_AND_NEXT_COUNTER
 * are read and written by nearly every step.
 */
package com.raldenix.mobile.home.fragments.episode.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.raldenix.mobile.home.adapters.VideoEpisodeAdaptor;
import com.raldenix.mobile.home.fragments.episode.video.detail.ItemDetailFragment;
import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;
import com.raldenix.mobile.player.video.PlayerFragment;
import com.raldenix.mobile.player.video.dai.DAIPlayerFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Besides the presenter callbacks, the contract is also used as the click listener for the play
 * icon and the watch-all button, and this instance is passed as the listener for the two-button
 * dialogs and to the player and detail fragments.
 */
public class VideoEpisodeFragment extends Fragment implements BaseFragmentContract.FragmentView {

    private static final String TAG = "VideoEpisodeFragment";

    /**
     * Created on the first response with items; later refreshes call updateList on it instead of
     * creating a new adapter.
     */
    private VideoEpisodeAdaptor videoEpisodeAdaptor;

    private RecyclerView rvListEpisode;
    private FrameLayout flListContainerEpisode;

    private RelativeLayout rlVideoContainerEpisode, rlVideoTitleContainerEpisode, rlTopImageContainerEpisode, rlItemDescriptionLayout;

    private LinearLayout llHeaderTitleEpisode;

    private ImageView ivTopVideoImageEpisode, ivPlayIconEpisode;

    private TextView tvPageTitle, tvLoadingTextEpisode, tvVideoTitleEpisode, tvVideoPubDateEpisode;

    private Activity activity;

    /**
     * The item shown in the top area, and the one that the play icon, the retry button and
     * watch-all advancing start from; onResponse resets the index to 0 whenever it falls outside a
     * new list.
     */
    private MyMedia lastPlayedVideo;
    private int lastPlayedVideoIndex = 0;
    private CategoryItems categoryItems;
    private UtilityClass utilityClass;
    private ArrayList<MyMedia> myMediaArrayList;
    private MiCategory miCategory;
    private BaseFragmentContract.FragmentPresenter presenter;

    private DialogsUtil dialogsUtil;

    /**
     * Set from the 16:9 height helper in onCreateView before settingVideoConfiguration reads it;
     * it is 0 until then.
     */
    private int topVideoViewHeight;

    /**
     * When true, a finished item moves on to the next one, and each player is handed the following
     * item.
     */
    public boolean isWatchAll;

    private MyAppStaticData myAppStaticData;

    private MainActivity mainActivity;
    private AppConfig config;

    /**
     * Holds the most recently created local player, so that onCompleted can remove it from the
     * child fragment manager.
     */
    private Fragment mPlayerFragment;

    private Animation upSlide, downSlide;

    private ImageButton imageButtonWatchAll;
    /**
     * Reset in onResume. The first onScrolled call after that only sets it, so the bottom bar
     * starts hiding from the second scroll callback onward.
     */
    private boolean isRecyclerScroll;
    private boolean isTitleAddedToVast;
    /**
     * Static, so it is shared by every instance of this fragment. startPlayer sets it only for
     * local playback. onCreateView, onCompleted and onDestroy clear it. While it is true,
     * onResponse keeps the response object but leaves the list and the top area unchanged.
     */
    public static boolean isVideoPlaying;

    /**
     * Its media id picks the item to open after loading; onResponse clears its ids after the first
     * list, so later responses do not open that item again.
     */
    private NotificationDataModel notificationDataModel;

    /**
     * Every value travels in the arguments bundle under fixed keys, and onCreateView reads it back
     * with the same keys, so a key renamed in only one of the two places arrives as null or false.
     */
    public static VideoEpisodeFragment newInstance(MiCategory miCategory, boolean isWatchAll, MyAppStaticData myAppStaticData, AppConfig config, boolean isTitleAddedToVast, NotificationDataModel notificationDataModel) {
        VideoEpisodeFragment fragment = new VideoEpisodeFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("miCategory", miCategory);
        bundle.putSerializable("myAppStaticData", myAppStaticData);
        bundle.putSerializable("config", config);
        bundle.putSerializable("notificationDataModel", notificationDataModel);
        bundle.putBoolean("isWatchAll", isWatchAll);
        bundle.putBoolean("isTitleAddedToVast", isTitleAddedToVast);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Keeps the host activity for onClickToDescription, which casts it to MainActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            activity = getActivity();
        }
    }

    /**
     * Order matters here: the view references must be found before settingVideoConfiguration and
     * the loading text are touched, and the presenter must exist before loadEpisode is called. The
     * host is cast to MainActivity, so any other host throws a ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            dialogsUtil = new DialogsUtil(getActivity());
            utilityClass = new UtilityClass(getActivity());
            categoryItems = new CategoryItems();
            mainActivity = (MainActivity) getActivity();
        }

        if (getArguments() != null) {
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            myAppStaticData = (MyAppStaticData) getArguments().getSerializable("myAppStaticData");
            config = (AppConfig) getArguments().getSerializable("config");
            notificationDataModel = (NotificationDataModel) getArguments().getSerializable("notificationDataModel");
            // The fallback is the field's current value, which is false on a freshly built
            // instance.
            isWatchAll = getArguments().getBoolean("isWatchAll", isWatchAll);
            isTitleAddedToVast = getArguments().getBoolean("isTitleAddedToVast", isTitleAddedToVast);
        }

        myMediaArrayList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_episode, container, false);

        findViewById(view);

        // Each new list view starts as not playing and with the host's ad counter reset to 0.
        isVideoPlaying = false;
        mainActivity.adCounter = 0;
        DataBaseHandler dataBaseHandler = new DataBaseHandler(getContext());
        ClientIpInfo clientIpInfo = dataBaseHandler.getLocationServiceInfo();
        // The presenter reports back through onResponse and onFailure on this view.
        presenter = new FragmentPresenterImpl(this, myAppStaticData.getAppMessages(), clientIpInfo);
        topVideoViewHeight = utilityClass.getHeight16_9Ratio();
        tvLoadingTextEpisode.setVisibility(View.VISIBLE);

        // Sizes the top image container and positions the loading text
        settingVideoConfiguration();

        // A missing category or a category without an id never reaches the presenter; the
        // empty-category message is shown instead.
        if (miCategory != null && miCategory.getId() != null) {

            tvPageTitle.setText(miCategory.getName());
            // The title and thumbnail areas stay hidden until a response with at least one item
            // arrives.
            rlVideoTitleContainerEpisode.setVisibility(View.INVISIBLE);
            rlTopImageContainerEpisode.setVisibility(View.INVISIBLE);
            // For the "ls" context the watch-all button is hidden from the start.
            if (miCategory.getContext() != null && miCategory.getContext().equalsIgnoreCase("ls")) {
                imageButtonWatchAll.setVisibility(View.INVISIBLE);
            }
            tvLoadingTextEpisode.setText(getString(R.string.loading));
            // false marks this as the first load, so onResponse builds a new adapter rather than
            // updating one.
            presenter.loadEpisode(miCategory.getId(), miCategory, false);
        } else {
            onFailure(myAppStaticData.getAppMessages().getEmptyCatSetListMob(), false);
        }

        return view;
    }

    // Find id method implementation
    private void findViewById(View view) {

        // Both animations are loaded once here and reused by the scroll listener for every show
        // and hide of the host's bottom bar.
        upSlide = AnimationUtils.loadAnimation(getContext(), R.anim.up_slide);
        downSlide = AnimationUtils.loadAnimation(getContext(), R.anim.down_slide);
        tvPageTitle = view.findViewById(R.id.tv_page_title);
        llHeaderTitleEpisode = view.findViewById(R.id.ll_header_title_episode);
        rlVideoTitleContainerEpisode = view.findViewById(R.id.rl_video_title_container_episode);
        tvVideoTitleEpisode = view.findViewById(R.id.tv_video_title_episode);
        tvVideoPubDateEpisode = view.findViewById(R.id.tv_video_pub_date_episode);

        flListContainerEpisode = view.findViewById(R.id.fl_list_container_episode);
        rvListEpisode = view.findViewById(R.id.rv_list_episode);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvListEpisode.setLayoutManager(mLayoutManager);
        // With no item animator, list updates from updateList apply without change animations.
        rvListEpisode.setItemAnimator(null);
        tvLoadingTextEpisode = view.findViewById(R.id.tv_loading_text);
        rlVideoContainerEpisode = view.findViewById(R.id.rl_video_container_episode);
        rlTopImageContainerEpisode = view.findViewById(R.id.rl_top_image_container_episode);
        ivTopVideoImageEpisode = view.findViewById(R.id.iv_top_video_image_episode);
        ivPlayIconEpisode = view.findViewById(R.id.iv_play_icon_episode);
        imageButtonWatchAll = view.findViewById(R.id.image_button_watch_all);

        rlItemDescriptionLayout = view.findViewById(R.id.rl_item_description_layout);
        rlItemDescriptionLayout.setVisibility(View.GONE);

        ivPlayIconEpisode.setOnClickListener(this);
        imageButtonWatchAll.setOnClickListener(this);

        // Scrolling hides the host's bottom bar, and it slides back in once scrolling stops;
        // exceptions from the host's views are only printed.
        rvListEpisode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state shows the bar again; dragging and settling leave it as it
                // is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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

                    if (!isRecyclerScroll) {
                        isRecyclerScroll = true;
                    } else {
                        // The hide runs only when the bar is currently shown, so repeated scroll
                        // callbacks do not restart the slide-down animation.
                        if (mainActivity.bottomBarLayout.isShown() && isRecyclerScroll) {
                            mainActivity.bottomBarLayout.clearAnimation();
                            mainActivity.bottomBarLayout.startAnimation(downSlide);
                            mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    // This method setting a height here
    private void settingVideoConfiguration() {

        // The cast assumes the container's parent is a RelativeLayout; any other parent would
        // throw a ClassCastException here.
        RelativeLayout.LayoutParams topImageContainerParam = (RelativeLayout.LayoutParams) rlTopImageContainerEpisode.getLayoutParams();

        topImageContainerParam.setMargins(0, 0, 0, 0);
        topImageContainerParam.height = topVideoViewHeight;
        topImageContainerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

        rlTopImageContainerEpisode.setLayoutParams(topImageContainerParam);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvLoadingTextEpisode.getLayoutParams();
        tvLoadingTextEpisode.requestLayout();

        // Apply horizontal center align of text message
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        tvLoadingTextEpisode.setLayoutParams(param);

    }

    // This method load data to top video thumbnail Image
    private void loadDataToTopElements(MyMedia myMedia) {

        // A null item leaves the top area untouched. Exceptions are caught, so a failure part-way
        // through, for example a media item with no image, keeps the title and date that were
        // already set.
        try {

            if (myMedia != null) {

                tvVideoTitleEpisode.setText(myMedia.getTitle());
                // "ls" items hide the publish date instead of formatting it.
                if (miCategory.getContext() != null && miCategory.getContext().equalsIgnoreCase("ls")) {
                    tvVideoPubDateEpisode.setVisibility(View.INVISIBLE);
                } else {
                    tvVideoPubDateEpisode.setText(utilityClass.getPublishTimeInfo(myMedia.getUpdatedDate()));
                }

                Glide.with(tvVideoTitleEpisode.getContext())
                        .load(myMedia.getImage().getUrl())
                        .into(ivTopVideoImageEpisode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOkButtonClicked() {
        LogUtil.getInstance().i(TAG, "onOkButtonClicked: " + categoryItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the scroll flag so the first scroll callback after returning does not hide the
        // bottom bar.
        isRecyclerScroll = false;

    }

    @Override
    public void onResponse(CategoryItems categoryItems, MiCategory miCategory, boolean isRefresh) {
        LogUtil.getInstance().i(TAG, isRefresh + "==isRefresh=onResponse: =isVideoPlaying== " + isVideoPlaying);
        this.categoryItems = categoryItems;
        // Responses that arrive during local playback are dropped, apart from the stored
        // categoryItems, so the player is not disturbed.
        if (!isVideoPlaying) {
            myMediaArrayList = categoryItems.getMyMediaList();

            if (isRefresh) {
                if (videoEpisodeAdaptor != null && myMediaArrayList != null) {
                    try {

                        videoEpisodeAdaptor.updateList(myMediaArrayList, miCategory);

                        // Keeps the index in range for the new list: with 3 items and a saved
                        // index of 5, the index becomes 0 and item 0 becomes current. On an empty
                        // list get(0) throws, and the catch leaves the top area unchanged.
                        if (myMediaArrayList.size() > lastPlayedVideoIndex) {
                            lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                        } else {
                            lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex = 0);
                        }
                        loadDataToTopElements(lastPlayedVideo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            // Reached on the first load, and on a refresh that arrives before any adapter exists.
            if (myMediaArrayList != null && myMediaArrayList.size() > 0) {

                rlVideoTitleContainerEpisode.setVisibility(View.VISIBLE);
                rlTopImageContainerEpisode.setVisibility(View.VISIBLE);

                videoEpisodeAdaptor = new VideoEpisodeAdaptor(getActivity(), myMediaArrayList, miCategory);
                videoEpisodeAdaptor.setClickListener(presenter);
                rvListEpisode.setAdapter(videoEpisodeAdaptor);
                tvLoadingTextEpisode.setVisibility(View.GONE);

                boolean isVODAvailable = false;
                if (notificationDataModel != null && notificationDataModel.getMediaId() != null
                ) {

                    // The loop does not stop at the first match, so if several items share the
                    // notification's media id, the last one becomes current.
                    for (int i = 0; i < myMediaArrayList.size(); i++) {
                        if (notificationDataModel.getMediaId().equals(myMediaArrayList.get(i).getId())) {
                            lastPlayedVideoIndex = i;
                            isVODAvailable = true;
                        }
                    }

                    // Clearing last notification data
                    notificationDataModel.setCatID(null);
                    notificationDataModel.setMediaType(null);
                    notificationDataModel.setMediaId(null);
                }

                // Same bounds rule as the refresh path; after a notification match the index
                // always lies inside the list.
                if (myMediaArrayList.size() > lastPlayedVideoIndex) {
                    lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                } else {
                    lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex = 0);
                }
                loadDataToTopElements(lastPlayedVideo);
                // Starts playing immediately when the fragment was opened in watch-all mode or a
                // notification named an item in this list.
                if (isWatchAll || isVODAvailable) {

                    // For "ls" the watch-all flag is turned off before playing, so completion does
                    // not advance to the next item.
                    if ("ls".equalsIgnoreCase(miCategory.getContext())) {
                        isWatchAll = false;
                    }
                    startPlayer(lastPlayedVideoIndex);
                }

            } else {
                onFailure(myAppStaticData.getAppMessages().getEmptyVodList(), isRefresh);
            }
        }

    }

    @Override
    public void onFailure(String msg, boolean isRefresh) {

        tvLoadingTextEpisode.setText(msg);
        tvLoadingTextEpisode.setVisibility(View.VISIBLE);
        rlVideoTitleContainerEpisode.setVisibility(View.GONE);
        flListContainerEpisode.setVisibility(View.GONE);
        rlTopImageContainerEpisode.setVisibility(View.GONE);

        LogUtil.getInstance().i(TAG, "onFailure: ");

    }

    @Override
    public void onClickToPlay(View view, int position) {
        LogUtil.getInstance().i(TAG, "onClickToPlay: " + isWatchAll);
        if (utilityClass.checkInternetConnection()) {
            isWatchAll = false;
            startPlayer(position);
        } else {
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }
    }

    @Override
    public void onClickToDescription(View view, int position) {

        if (utilityClass.checkInternetConnection()) {
            rlItemDescriptionLayout.setVisibility(View.VISIBLE);
            Fragment fragment = ItemDetailFragment.newInstance(myMediaArrayList.get(position), this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, 0);
            transaction.replace(R.id.fl_detail_page_container_episode, fragment);
            transaction.commit();
            ((MainActivity) activity).bottomBarLayout.setVisibility(View.INVISIBLE);
        } else {
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }

    }

    @Override
    public void onClick(View v) {

        if (utilityClass.checkInternetConnection()) {
            switch (v.getId()) {
                case R.id.image_button_watch_all:
                    // Watch-all always begins at item 0 and resets the shared retry counter that
                    // onCompleted compares with the configured popup limit.
                    isWatchAll = true;
                    lastPlayedVideoIndex = 0;
                    lastPlayedVideo = myMediaArrayList.get(0);
                    AppConst.RETRY_AND_NEXT_COUNTER = 0;
                    startPlayer(lastPlayedVideoIndex);
                    break;

                case R.id.iv_play_icon_episode:
                    isWatchAll = false;
                    // The play icon replays the current item as a single play.
                    onClickToPlay(ivPlayIconEpisode, lastPlayedVideoIndex);
                    break;
            }
        } else {
            onCompleted(AppConst.VIDEO_ERROR);
        }
    }

    private void startPlayer(int position) {
        // The position becomes the current item before either branch runs, so the retry and
        // advance logic follows the cast path as well as the local one.
        MyMedia myMedia = myMediaArrayList.get(position);

        lastPlayedVideo = myMedia;
        lastPlayedVideoIndex = position;

        MyMedia mNextVideo = null;
        // A next item is passed only in watch-all mode and only if one exists: with 3 items and
        // position 2, mNextVideo stays null.
        if (myMediaArrayList.size() > position + 1 && isWatchAll) {
            mNextVideo = myMediaArrayList.get(position + 1);
        }

        // Add the media title to the vast url
        String vastURL;

        // For the "ls" context with the title flag set, the encoded media title becomes the first
        // query parameter and the original query follows it. For example, "x/vast?a=1" with the
        // title "Ep 1" gives "x/vast?title=Ep+1&a=1". Because the split limit is 2, any later '?'
        // stays inside the query part; a URL without a query gets the title alone.
        if ("ls".equalsIgnoreCase(miCategory.getContext()) && isTitleAddedToVast) {
            String[] array = miCategory.getVastURL().split("\\?", 2);
            String title = "";
            try {
                title = URLEncoder.encode(myMedia.getTitle(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            vastURL = array[0] + "?title=" + title + (array.length > 1 ? "&" + array[1] : "");
        } else {
            vastURL = miCategory.getVastURL();
        }

        // With a connected cast session, the item plays remotely and the method returns before
        // isVideoPlaying is set or a local player is created.
        if (MainActivity.mCastSession != null && MainActivity.mCastSession.isConnected()) {
            LogUtil.getInstance().d("CHROME_CAST", "Playing remotely..");
            mainActivity.rotationOff();

            if (!isWatchAll) {
                MainActivity.classChromeCast.playOnRemoteVideoPlayer(myMedia, vastURL, myAppStaticData.getAppMessages());
            } else {
                // Watch-all sends the whole list and the category's videos-per-advertisement value
                // to the remote player instead of a single item.
                MainActivity.classChromeCast.playOnRemoteVideoPlayer(myMediaArrayList, vastURL, miCategory.getVideosPerAdvertisement(), myAppStaticData.getAppMessages());
            }
            return;
        }

        // These flags are set before the player fragment is created and committed.
        AppConst.CAN_PLAYER_START = true;
        isVideoPlaying = true;
        mainActivity.rotationOn();

        // The player gets a copy of the category with the URL built above, so the category keeps
        // its own URL and every play adds the title once. Media with a DAI key plays its stream.
        MiCategory playCategory = new MiCategory(miCategory.getId(), vastURL, miCategory.getType(), miCategory.getName(),
                miCategory.getContext(), String.valueOf(miCategory.getVideosPerAdvertisement()));
        // TextUtils.isEmpty treats both null and "" as no DAI key, so only a non-empty key selects
        // the DAI player.
        mPlayerFragment = TextUtils.isEmpty(myMedia.getVideo().getDaiKey())
                ? PlayerFragment.newInstance(this, playCategory, myMedia, mNextVideo, config)
                : DAIPlayerFragment.newInstance(this, playCategory, myMedia, mNextVideo, config);

        loadDataToTopElements(myMedia);

        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            try {
                // Clears the child back stack before the new player is committed.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace swaps out whatever player was already in the container, so only one local
            // player is ever attached there.
            transaction.replace(R.id.fl_video_fragment_container, mPlayerFragment);

            transaction.commit();

            // While playing, the video container covers the thumbnail area and the play and
            // watch-all buttons are hidden; onCompleted and the right dialog button bring them
            // back.
            rlVideoContainerEpisode.setVisibility(View.VISIBLE);
            imageButtonWatchAll.setVisibility(View.GONE);
            ivPlayIconEpisode.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isVideoPlaying) {
                rlVideoTitleContainerEpisode.setVisibility(View.GONE);
                flListContainerEpisode.setVisibility(View.GONE);
                rlTopImageContainerEpisode.setVisibility(View.GONE);
                llHeaderTitleEpisode.setVisibility(View.GONE);
                mainActivity.bottomBarLayout.setVisibility(View.GONE);
                mainActivity.rlTopBarLayout.setVisibility(View.GONE);
                rlItemDescriptionLayout.setVisibility(View.GONE);
                utilityClass.hideSystemBar(getActivity());
            } else {
                landScapeItemVisibility();
            }
        } else {
            utilityClass.showSystemBar(getActivity());
            if (!isVideoPlaying) {
                mainActivity.rotationOff();
            }
            landScapeItemVisibility();
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Restores every view this fragment hides for full screen, the host's top and bottom bars
     * included, and also makes the description container visible.
     */
    private void landScapeItemVisibility() {
        rlVideoTitleContainerEpisode.setVisibility(View.VISIBLE);
        flListContainerEpisode.setVisibility(View.VISIBLE);
        rlTopImageContainerEpisode.setVisibility(View.VISIBLE);
        llHeaderTitleEpisode.setVisibility(View.VISIBLE);
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        mainActivity.rlTopBarLayout.setVisibility(View.VISIBLE);
        rlItemDescriptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(int messageCode) {

        isVideoPlaying = false;

        if (mPlayerFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
        }

        mainActivity.rotationOff();

        // 414 is the code this class treats as an error. onClick and
        // dialogRightButtonPressed also pass it when there is no connection.
        if (messageCode == AppConst.VIDEO_ERROR) {
            String errorMsg;
            // The message names the connection problem when offline, and a player error otherwise.
            if (!utilityClass.checkInternetConnection()) {
                errorMsg = myAppStaticData.getAppMessages().getInternetConnectionErr();
            } else {
                errorMsg = myAppStaticData.getAppMessages().getPlayerErr();
            }

            // The play-all tag, which lets the right button skip ahead, is used only while
            // watch-all has a next item and the retry counter is below the configured limit. With
            // a limit of 3 and a counter of 3, the plain video tag is used.
            if (isWatchAll && lastPlayedVideoIndex < myMediaArrayList.size() - 1) {
                if (AppConst.RETRY_AND_NEXT_COUNTER < myAppStaticData.getAppConfig().getRetryNextPopupCounter()) {
                    dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_VIDEO_PLAY_ALL, errorMsg);
                } else {
                    dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_VIDEO, errorMsg);
                }
            } else {
                dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_VIDEO, errorMsg);
            }
        } else {

            // With 4 items, finishing index 2 plays index 3. Finishing index 3 ends the run and
            // shows the play button, plus the watch-all button for contexts other than "ls".
            if (isWatchAll && lastPlayedVideoIndex < myMediaArrayList.size() - 1) {
                startPlayer(lastPlayedVideoIndex + 1);
            } else {
                LogUtil.getInstance().i(TAG, "onCompleted:getContext=> " + miCategory.getContext());
                rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
                if (miCategory.getContext() != null && !miCategory.getContext().equalsIgnoreCase("ls")) {
                    imageButtonWatchAll.setVisibility(View.VISIBLE);
                }
                ivPlayIconEpisode.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "dialogLeftButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        dialog.dismiss();
        AppConst.RETRY_AND_NEXT_COUNTER++;
        startPlayer(lastPlayedVideoIndex);
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "==dialogRightButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        AppConst.RETRY_AND_NEXT_COUNTER++;
        if (tag == AppConst.MAIN_ACTIVITY_INDEX_VIDEO_PLAY_ALL && lastPlayedVideoIndex < myMediaArrayList.size() - 1) {
            dialog.dismiss();
            if (utilityClass.checkInternetConnection()) {
                startPlayer(lastPlayedVideoIndex + 1);
            } else {
                lastPlayedVideoIndex++;
                onCompleted(AppConst.VIDEO_ERROR);
            }
        } else {
            rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
            if (miCategory.getContext() != null && !miCategory.getContext().equalsIgnoreCase("ls")) {
                imageButtonWatchAll.setVisibility(View.VISIBLE);
            }
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
            loadDataToTopElements(lastPlayedVideo);
        }
    }

    @Override
    public void onDetailPageRemoveButtonClicked(MyMedia myMedia, boolean isRemoved) {
        Fragment frgItemDetail = getChildFragmentManager().findFragmentById(R.id.fl_detail_page_container_episode);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.slide_out_right);
        transaction.remove(frgItemDetail);
        transaction.commit();
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isVideoPlaying = false;
    }


    /**
     * The fetched category replaces the current one only when its id matches, ignoring case. A
     * reload is requested in refresh mode in every case, using the current category's id.
     */
    public void refreshEpisodeCategory(MiCategory fetchedMiCategory) {
        if (fetchedMiCategory != null && fetchedMiCategory.getId().equalsIgnoreCase(miCategory.getId())) {
            miCategory = fetchedMiCategory;
        }
        presenter.loadEpisode(miCategory.getId(), miCategory, true);
    }

    /**
     * This only acts while a local video is playing. onCompleted(413) takes the non-error path and
     * removes the player fragment; watch-all is held off meanwhile, so it does not move on to the
     * next item. startPlayer then runs again for the same item and takes the cast branch when a
     * session is connected.
     */
    public void stopPlayerStartChromeCast() {
        if (isVideoPlaying) {
            if (miCategory.getContext() != null && !miCategory.getContext().equalsIgnoreCase("ls")) {
                imageButtonWatchAll.setVisibility(View.VISIBLE);
            }
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
            // The saved flag is restored after completion, so the replay below and later
            // completions keep the watch-all mode that was active before.
            boolean watchAll = isWatchAll;
            isWatchAll = false;
            onCompleted(AppConst.VIDEO_COMPLETE);
            isWatchAll = watchAll;
            // The top area is refreshed to the current item before startPlayer replays that same
            // item.
            loadDataToTopElements(lastPlayedVideo);
            startPlayer(lastPlayedVideoIndex);
        }
    }
}
