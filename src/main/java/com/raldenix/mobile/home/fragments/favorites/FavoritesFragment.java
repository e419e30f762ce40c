/*
 * Shows the user's favourite media as a vertical list under a top banner (image, title, date), and
 * plays a chosen item either in a child PlayerFragment or on a connected cast session.
 * onCreateView builds a FavoritesPresenterImpl and asks it to load the list; the presenter answers
 * through onResponse or onFailure, and list taps come back through onClickToPlay or
 * onClickToDescription. lastPlayedVideo and lastPlayedVideoIndex are shared by the play, dialog,
 * removal and cast paths: they decide what the banner shows and what the play icon and the dialog
 * buttons start. The static isVideoPlaying flag tells those paths and orientation changes whether
 * a local player is showing.
 */
package com.raldenix.mobile.home.fragments.favorites;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldenix.mobile.R;
import com.raldenix.mobile.analytics.GoogleAnalyticImpl;
import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyAppStaticData;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.adapters.VideoEpisodeAdaptor;
import com.raldenix.mobile.home.fragments.episode.video.detail.ItemDetailFragment;
import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;
import com.raldenix.mobile.player.video.PlayerFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements BaseFragmentContract.FragmentView {
    private static final String TAG = "FavoritesFragment";
    private RecyclerView rvListEpisode;
    private FrameLayout flListContainerEpisode;
    private ImageView ivTopVideoImageEpisode, ivPlayIconEpisode;
    private RelativeLayout rlVideoContainerEpisode, rlTopImageContainerEpisode, rlVideoTitleContainerEpisode, rlItemDescriptionLayout;
    private TextView tvVideoTitleEpisode, tvVideoPubDateEpisode, tvLoadingTextEpisode, tvPageTitle;
    private BaseFragmentContract.FragmentPresenter presenter;
    private MainActivity mainActivity;
    private AppConfig config;
    private DialogsUtil dialogsUtil;
    private UtilityClass utilityClass;
    private MyMedia lastPlayedVideo;
    /**
     * Index into myMediaArrayList of the banner item; onResponse and the removal path pull it back
     * into range when the list shrinks.
     */
    private int lastPlayedVideoIndex = 0;
    private LinearLayout llHeaderTitleEpisode;
    /**
     * Static, so one value is shared by every instance of this class; only the local branch of
     * startPlayer sets it true, while onCreateView and onCompleted set it false.
     */
    public static boolean isVideoPlaying = false;
    private PlayerFragment mPlayerFragment;
    /**
     * Set in onCreateView before settingVideoConfiguration reads it as the banner height.
     */
    private int topVideoViewHeight;
    private DataBaseHandler dataBaseHandler;
    private MiCategory miCategory;
    private ArrayList<MyMedia> myMediaArrayList;
    private Animation downSlide, upSlide;
    /**
     * False after each onResume, so the first onScrolled call only flips it and does not hide the
     * bottom bar.
     */
    private boolean isRecyclerScroll;
    private MyAppStaticData myAppStaticData;

    /**
     * Fields are assigned directly on the new instance, and kept in the arguments for one that the
     * system recreates. The category is always built here with id "FAVORITES_ID" and name
     * "FAVORITES", and the list stays empty until the presenter fills it.
     */
    public static FavoritesFragment newInstance(MyAppStaticData myAppStaticData, AppConfig config
    ) {
        FavoritesFragment fragment = new FavoritesFragment();
        fragment.config = config;
        fragment.myAppStaticData = myAppStaticData;
        fragment.miCategory = new MiCategory("FAVORITES_ID", "",
                "category",
                "FAVORITES", "vod",
                "");
        fragment.myMediaArrayList = new ArrayList<>();
        // Kept in the arguments too, for an instance that the system recreates.
        Bundle bundle = new Bundle();
        bundle.putSerializable("myAppStaticData", myAppStaticData);
        bundle.putSerializable("config", config);
        bundle.putSerializable("miCategory", fragment.miCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds the views and loads the two slide animations that show and hide the activity's bottom
     * bar while the list scrolls.
     */
    private void findViewById(View view) {
        upSlide = AnimationUtils.loadAnimation(getContext(), R.anim.up_slide);
        downSlide = AnimationUtils.loadAnimation(getContext(), R.anim.down_slide);

        tvPageTitle = view.findViewById(R.id.tv_page_title);
        llHeaderTitleEpisode = view.findViewById(R.id.ll_header_title_episode);
        rlVideoTitleContainerEpisode = view.findViewById(R.id.rl_video_title_container_episode);
        tvVideoTitleEpisode = view.findViewById(R.id.tv_video_title_episode);
        tvVideoPubDateEpisode = view.findViewById(R.id.tv_video_pub_date_episode);
        flListContainerEpisode = view.findViewById(R.id.fl_list_container_episode);
        rvListEpisode = view.findViewById(R.id.rv_list_episode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvListEpisode.setLayoutManager(layoutManager);
        // No item animations run when the list changes, for example after notifyDataSetChanged in
        // the removal path.
        rvListEpisode.setItemAnimator(null);

        tvLoadingTextEpisode = view.findViewById(R.id.tv_loading_text);
        rlVideoContainerEpisode = view.findViewById(R.id.rl_video_container_episode);
        rlTopImageContainerEpisode = view.findViewById(R.id.rl_top_image_container_episode);
        ivTopVideoImageEpisode = view.findViewById(R.id.iv_top_video_image_episode);
        ivPlayIconEpisode = view.findViewById(R.id.iv_play_icon_episode);
        // The watch-all button is hidden and gets no listener here; only the play icon is wired to
        // onClick below.
        view.findViewById(R.id.image_button_watch_all).setVisibility(View.GONE);
        rlItemDescriptionLayout = view.findViewById(R.id.rl_item_description_layout);
        // Hidden until onClickToDescription opens a detail page inside it.
        rlItemDescriptionLayout.setVisibility(View.GONE);


        // The fragment itself handles the click, and onClick maps the play icon to a replay of
        // lastPlayedVideoIndex.
        ivPlayIconEpisode.setOnClickListener(this);

        rvListEpisode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Scrolling has stopped, so the bar slides back up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // clearAnimation cancels a slide still running before the next one starts.
                        // mainActivity is set only if the fragment was attached in onCreateView,
                        // so any exception here is printed and scrolling goes on.
                        mainActivity.bottomBarLayout.clearAnimation();
                        mainActivity.bottomBarLayout.startAnimation(upSlide);
                        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
                        // show menu when scrolling stops
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    // the first scroll event is ignored so the menu is not hidden without a user scroll
                    if (!isRecyclerScroll) {
                        isRecyclerScroll = true;
                    } else {
                        // Only hides the bar while it is shown, so repeated scroll events don't
                        // restart the slide-down.
                        if (mainActivity.bottomBarLayout.isShown() && isRecyclerScroll) {
                            mainActivity.bottomBarLayout.clearAnimation();
                            mainActivity.bottomBarLayout.startAnimation(downSlide);
                            mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
                            // hide menu while scrolling
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Gives the banner container full width and topVideoViewHeight as its height with no margins,
     * so this must run after that height is set.
     */
    private void settingVideoConfiguration() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopImageContainerEpisode.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = topVideoViewHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlTopImageContainerEpisode.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams) tvLoadingTextEpisode.getLayoutParams();
        tvLoadingTextEpisode.requestLayout();
        // Centres the loading or error text horizontally in its parent.
        layoutParamsText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvLoadingTextEpisode.setLayoutParams(layoutParamsText);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null myAppStaticData means the instance was recreated without newInstance, so the
        // fields come from the saved arguments and the list starts empty.
        if (myAppStaticData == null && getArguments() != null) {
            myAppStaticData = (MyAppStaticData) getArguments().getSerializable("myAppStaticData");
            config = (AppConfig) getArguments().getSerializable("config");
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
            myMediaArrayList = new ArrayList<>();
        }
        if (getActivity() != null) {
            dialogsUtil = new DialogsUtil(getActivity());
            utilityClass = new UtilityClass(getActivity());
            // The rest of onCreateView uses these objects without checks, so it relies on the
            // fragment being attached here.
            presenter = new FavoritesPresenterImpl(this, myAppStaticData.getAppMessages());
            mainActivity = (MainActivity) getActivity();
            dataBaseHandler = new DataBaseHandler(getContext());

        }
        View view = inflater.inflate(R.layout.fragment_episode, container, false);
        findViewById(view);
        // The screen name is built from the activity's menu name and the category name.
        GoogleAnalyticImpl googleAnalytic = new GoogleAnalyticImpl(getContext(), myAppStaticData.getAppConfig().getPlatformName());
        googleAnalytic.trackScreenView(utilityClass.navigationName(mainActivity.menuNameForGA, miCategory.getName()));

        // A fresh view starts with nothing playing and with the activity's adCounter at 0.
        isVideoPlaying = false;
        mainActivity.adCounter = 0;
        // Must be set before settingVideoConfiguration on the next call.
        topVideoViewHeight = utilityClass.getHeight16_9Ratio();
        tvLoadingTextEpisode.setVisibility(View.VISIBLE);

        settingVideoConfiguration();
        // Title and banner stay hidden until data arrives; loadEpisode reads the database and
        // calls onResponse or onFailure before it returns, so the view is filled before
        // onCreateView returns.
        if (miCategory != null) {
            tvPageTitle.setText(miCategory.getName());
            rlVideoTitleContainerEpisode.setVisibility(View.INVISIBLE);
            rlTopImageContainerEpisode.setVisibility(View.INVISIBLE);
            tvLoadingTextEpisode.setText(getString(R.string.loading));
            presenter.loadEpisode(dataBaseHandler, miCategory);
        } else {
            onFailure(myAppStaticData.getAppMessages().getEmptyCatSetListMob(), false);
        }


        return view;
    }


    @Override
    public void onOkButtonClicked() {
        LogUtil.getInstance().i(TAG, "onOkButtonClicked: ");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so the first scroll callback after returning to this screen is
        // ignored again.
        isRecyclerScroll = false;
        // Marks the favourites button as the selected menu item.
        mainActivity.customHighLightSelectedMenuItem(mainActivity.btnFavourite, true);


    }

    @Override
    public void onResponse(CategoryItems categoryItems, MiCategory miCategory, boolean isRefresh) {
        LogUtil.getInstance().i(TAG, "onResponse: ");

        // The stored list is replaced by the one returned, which may be null; null and empty both
        // go to onFailure below.
        myMediaArrayList = categoryItems.getMyMediaList();

        if (myMediaArrayList != null && myMediaArrayList.size() > 0) {


            rlVideoTitleContainerEpisode.setVisibility(View.VISIBLE);
            rlTopImageContainerEpisode.setVisibility(View.VISIBLE);

            // A new adapter is built for each response; its clicks go to the presenter, which
            // forwards them to onClickToPlay or onClickToDescription.
            VideoEpisodeAdaptor videoEpisodeAdaptor = new VideoEpisodeAdaptor(getActivity(), myMediaArrayList, miCategory);
            videoEpisodeAdaptor.setClickListener(presenter);
            rvListEpisode.setAdapter(videoEpisodeAdaptor);
            tvLoadingTextEpisode.setVisibility(View.GONE);

            // update top element with the last played video, or the first one if it is out of range

            if (myMediaArrayList.size() > lastPlayedVideoIndex)
                lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
            else
                lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex = 0);
            // With three items and lastPlayedVideoIndex 5, the index is reset to 0 and the first
            // item fills the banner; with index 1 the second item does.
            loadDataToTopElements(lastPlayedVideo);


        } else {
            // An empty or null result shows the app's empty-favourites message.
            onFailure(myAppStaticData.getAppMessages().getEmptyFavoriteList(), isRefresh);
        }
    }

    @Override
    public void onFailure(String message, boolean isRefresh) {
        // Leaves only the message visible. onResponse does not make the list container visible
        // again; landScapeItemVisibility does.
        tvLoadingTextEpisode.setText(message);
        tvLoadingTextEpisode.setVisibility(View.VISIBLE);
        flListContainerEpisode.setVisibility(View.GONE);
        rlVideoTitleContainerEpisode.setVisibility(View.GONE);
        rlTopImageContainerEpisode.setVisibility(View.GONE);
        LogUtil.getInstance().i(TAG, "onFailure: ");
    }

    @Override
    public void onClickToPlay(View v, int position) {
        LogUtil.getInstance().i(TAG, "onClickToPlay: ");
        // Playback needs a connection; otherwise an OK dialog is shown whose button goes to the
        // presenter, which dismisses it and calls onOkButtonClicked.
        if (utilityClass.checkInternetConnection()) {
            startPlayer(position);
        } else {
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }


    }

    @Override
    public void onClickToDescription(View v, int position) {
        // open description
        if (utilityClass.checkInternetConnection()) {

            rlItemDescriptionLayout.setVisibility(View.VISIBLE);
            // position indexes myMediaArrayList, the list given to the adapter; this fragment is
            // passed in, and the detail page's remove button returns through
            // onDetailPageRemoveButtonClicked.
            Fragment detailFragment = ItemDetailFragment.newInstance(myMediaArrayList.get(position), this);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_right,
                    0);
            fragmentTransaction.replace(R.id.fl_detail_page_container_episode, detailFragment);
            fragmentTransaction.commit();
            // The bottom bar stays hidden while the detail page is open;
            // onDetailPageRemoveButtonClicked shows it again.
            mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
        } else {
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_icon_episode:
                // The play icon restarts the item currently shown in the banner.
                onClickToPlay(ivPlayIconEpisode, lastPlayedVideoIndex);
                break;
            case R.id.image_button_watch_all:
                lastPlayedVideoIndex = 0;
                // Reads the first element, so this branch needs a non-empty list.
                lastPlayedVideo = myMediaArrayList.get(0);
                onClickToPlay(view, lastPlayedVideoIndex);
                break;
        }

    }

    // plays the media at the given position on the cast device if connected, otherwise locally
    private void startPlayer(int position) {
        // position must be a valid index into the current list; it becomes the new banner item and
        // index.
        MyMedia myMedia = myMediaArrayList.get(position);
        lastPlayedVideo = myMedia;
        lastPlayedVideoIndex = position;


        // nextMedia stays null for the last item, e.g. with three items and position 2 the test 3
        // > 3 fails.
        MyMedia nextMedia = null;
        if (myMediaArrayList.size() > (position + 1))
            nextMedia = myMediaArrayList.get(position + 1);

        // A connected cast session takes priority; the remote path neither sets isVideoPlaying nor
        // touches the child fragments.
        if (MainActivity.mCastSession != null && MainActivity.mCastSession.isConnected()) {
            LogUtil.getInstance().d("CHROME_CAST", "Playing remotely..");
            mainActivity.rotationOff();
            MainActivity.classChromeCast.playOnRemoteVideoPlayer(myMedia, miCategory.getVastURL(), myAppStaticData.getAppMessages());
        } else {
            // play locally
            AppConst.CAN_PLAYER_START = true;
            // This flag is what onConfigurationChanged, the removal path and
            // stopPlayerStartChromeCast read to know a local player is up.
            isVideoPlaying = true;
            mainActivity.rotationOn();

            mPlayerFragment = PlayerFragment.newInstance(this, miCategory, myMedia, nextMedia, config);
            loadDataToTopElements(myMedia);
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                try {
                    // Pops every child back-stack entry, from the first one inclusive, before the
                    // player is put in place.
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
                        fragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragmentManager.beginTransaction()
                        .replace(R.id.fl_video_fragment_container, mPlayerFragment)
                        .commit();
                // The player container stays visible and the play icon hidden until onCompleted or
                // a dialog button reverses them.
                rlVideoContainerEpisode.setVisibility(View.VISIBLE);
                ivPlayIconEpisode.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /*
   method to hide title bar on Landscape orientation
    */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // In landscape with a local player, everything except the player is hidden, including the
        // activity's bars and the system bars; otherwise the full layout is restored, and portrait
        // also brings back the system bars.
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
            landScapeItemVisibility();
            utilityClass.showSystemBar(getActivity());

        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows every part of the layout, whatever the orientation, including the list container and
     * the description area even if onFailure or the initial setup had hidden them.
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

    /**
     * Removes the player child if one exists, clears the playing flag and turns rotation off
     * before handling the result code.
     */
    @Override
    public void onCompleted(int messageCode) {
        // check is fragment not null
        if (mPlayerFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
        }
        isVideoPlaying = false;
        mainActivity.rotationOff();
        // On error a two-button dialog appears: the left button replays lastPlayedVideoIndex, and
        // the right button, with this tag, only shows the play icon again. The player container
        // stays visible until one is pressed.
        if (messageCode == AppConst.VIDEO_ERROR) {
            String message;
            // The message blames the connection when it is down and the player otherwise.
            if (utilityClass.checkInternetConnection()) {
                message = myAppStaticData.getAppMessages().getPlayerErr();
            } else {
                message = myAppStaticData.getAppMessages().getInternetConnectionErr();
            }
            dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_VIDEO, message);
        } else {
            rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
            ivPlayIconEpisode.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "==dialogLeftButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        dialog.dismiss();
        // Replays the banner item, which the offline branch of the right button may already have
        // moved forward one step.
        startPlayer(lastPlayedVideoIndex);
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "dialogRightButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        // NEXT BUTTON PLAY NEXT---> PLAY NEXT EPISODE
        if (tag == AppConst.MAIN_ACTIVITY_INDEX_VIDEO_PLAY_ALL) {
            // A next item exists only while the index is below size - 1: with three items, index 1
            // plays index 2, while index 2 leaves the banner showing the last played item.
            if (lastPlayedVideoIndex < myMediaArrayList.size() - 1) {
                dialog.dismiss();
                if (utilityClass.checkInternetConnection()) {
                    startPlayer(lastPlayedVideoIndex + 1);
                } else {
                    // when media not ready call this to show dialog
                    lastPlayedVideoIndex = lastPlayedVideoIndex + 1;
                    // The index was advanced first, so a replay from the error dialog's left
                    // button starts the next item rather than the previous one.
                    onCompleted(AppConst.VIDEO_ERROR);
                }

            } else {

                rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
                ivPlayIconEpisode.setVisibility(View.VISIBLE);
                loadDataToTopElements(lastPlayedVideo);
            }
        } else {

            rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
            loadDataToTopElements(lastPlayedVideo);

        }
    }

    @Override
    public void onDetailPageRemoveButtonClicked(MyMedia currentMedia, boolean isSuccess) {


        // Only a successful removal with a list already shown changes the data; removal drops the
        // first element equal to currentMedia.
        if (rvListEpisode.getAdapter() != null && isSuccess) {
            myMediaArrayList.remove(currentMedia);
            // Ids are compared ignoring case; lastPlayedVideo was set by onResponse when the list
            // was filled.
            if (currentMedia.getId().equalsIgnoreCase(lastPlayedVideo.getId())) {
                // the removed media is the one shown on top
                if (myMediaArrayList.size() > lastPlayedVideoIndex) {
                    // The item that moved into the same slot takes over the banner: removing index
                    // 1 from [A, B, C] shows C.
                    lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                    loadDataToTopElements(lastPlayedVideo);
                } else if (myMediaArrayList.size() > 0) {
                    // When the last slot was removed, e.g. index 1 from [A, B], the banner falls
                    // back to index 0 and shows A.
                    lastPlayedVideoIndex = 0;
                    lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                    loadDataToTopElements(lastPlayedVideo);
                } else {
                    onFailure(myAppStaticData.getAppMessages().getEmptyFavoriteList(), false);
                }

                if (isVideoPlaying) {
                    // Any local player is closed as well, since the banner item it belonged to was
                    // removed.
                    onCompleted(AppConst.VIDEO_COMPLETE);
                }
            } else {
                // The item on top stays; its index follows it in the shorter list.
                lastPlayedVideoIndex = myMediaArrayList.indexOf(lastPlayedVideo);
            }
            // Redraws the whole list after the removal.
            rvListEpisode.getAdapter().notifyDataSetChanged();
        }

        // The detail page is closed with a slide-out whether or not the removal succeeded, and the
        // bottom bar comes back.
        Fragment detailFragment = getChildFragmentManager().findFragmentById(R.id.fl_detail_page_container_episode);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                0,
                R.anim.slide_out_right);
        fragmentTransaction.remove(detailFragment);
        fragmentTransaction.commit();
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);

    }

    /*------------------------UTILITY-------------------------------------*/

    private void loadDataToTopElements(MyMedia myMedia) {
        // A null media leaves the banner unchanged.
        if (myMedia != null) {
            tvVideoTitleEpisode.setText(myMedia.getTitle());
            tvVideoPubDateEpisode.setText(utilityClass.getPublishTimeInfo(myMedia.getUpdatedDate()));
            // Glide.with(this) ties the image request to this fragment's lifecycle.
            Glide.with(this).load(myMedia.getImage().getUrl()).into(ivTopVideoImageEpisode);
        }
    }

    /**
     * Works only while a local player is up: onCompleted with VIDEO_COMPLETE removes it and clears
     * the flag, then startPlayer sends the same item to the cast session if one is connected, or
     * plays it locally again otherwise.
     */
    public void stopPlayerStartChromeCast() {
        if (isVideoPlaying) {
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
            onCompleted(AppConst.VIDEO_COMPLETE);
            loadDataToTopElements(lastPlayedVideo);
            startPlayer(lastPlayedVideoIndex);
        }
    }
}
