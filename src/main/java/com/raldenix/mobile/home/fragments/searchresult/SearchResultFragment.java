/*
 * Shows the results of one search query in a vertical list with a top area for the current item,
 * and plays items locally or on a connected remote cast session. newInstance stores the query,
 * texts and settings and builds a fixed search category; onCreateView restores them from the
 * arguments when needed, binds the views and asks SearchResultPresenterImpl to load results, which
 * come back through onResponse or onFailure. The adapter gets the presenter as its click listener,
 * and the presenter forwards row taps to onClickToPlay or onClickToDescription, while the play
 * icon goes through onClick. startPlayer is the one place playback starts, and it keeps
 * lastPlayedVideoIndex and lastPlayedVideo as the current item, which onCompleted, the dialog
 * callbacks and stopPlayerStartChromeCast reuse to replay or advance. The static isVideoPlaying
 * flag decides whether a landscape rotation switches to full-screen video.
 */
package com.raldenix.mobile.home.fragments.searchresult;

import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldenix.mobile.R;
import com.raldenix.mobile.analytics.GoogleAnalyticImpl;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.CustomProperties;
import com.raldenix.mobile.data.models.MiCategory;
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

/**
 * Passing this to setOnClickListener compiles only because FragmentView is a click listener, so
 * this fragment handles the play icon itself and also receives the presenter's load results,
 * player completion and dialog buttons.
 */
public class SearchResultFragment extends Fragment implements BaseFragmentContract.FragmentView {

    private static final String TAG = "AudioCategoryFragment";
    /**
     * Static, so one value is shared by every instance; startPlayer sets it only in its local
     * branch, and onCreateView and onCompleted clear it, so remote playback never counts as
     * playing here.
     */
    public static boolean isVideoPlaying;
    private ArrayList<MyMedia> myMediaArrayList;
    /**
     * Position in myMediaArrayList of the current item; onResponse resets it to 0 when the new
     * list is too short, and dialogRightButtonPressed may move it one past the item shown.
     */
    private int lastPlayedVideoIndex = 0;

    private MainActivity mainActivity;
    private DialogsUtil dialogsUtil;
    private BaseFragmentContract.FragmentPresenter presenter;
    private GoogleAnalyticImpl googleAnalytic;
    private UtilityClass utilityClass;
    private CategoryItems categoryItems;
    private MyMedia lastPlayedVideo;
    private Activity activity;
    private CustomProperties customProperties;
    private AppMessages appMessages;
    private String searchString;
    /**
     * Also serves as the restore marker: onCreateView reads the arguments only while this is null.
     */
    private MiCategory miCategory;
    private AppConfig config;
    /**
     * Must be set before settingVideoConfiguration runs, since that method copies it into the top
     * area's height.
     */
    private int topVideoViewHeight;
    /**
     * Cleared on each resume so the first onScrolled call afterwards only arms it and does not
     * hide the bottom bar.
     */
    private boolean isRecyclerScroll;
    //ui items
    private TextView tvPageTitle, tvVideoTitleEpisode, tvVideoPubDateEpisode, tvLoadingTextEpisode;
    private RecyclerView rvListEpisode;
    private ImageView ivTopVideoImageEpisode, ivPlayIconEpisode;
    private LinearLayout llHeaderTitleEpisode;
    private RelativeLayout rlItemDescriptionLayout, rlVideoContainerEpisode, rlTopImageContainerEpisode, rlVideoTitleContainerEpisode;
    private FrameLayout flListContainerEpisode;
    private PlayerFragment mPlayerFragment;

    private Animation upSlide;
    private Animation downSlide;





    /**
     * customProperties must be non-null, since its getters are called here. The category built
     * here carries a fixed id, and its ad tag and videos-per-ad come from customProperties. The
     * values are kept in the arguments too, for an instance that the system re-creates.
     */
    public static SearchResultFragment newInstance(CustomProperties customProperties, String searchString, AppMessages appMessages, AppConfig config) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.customProperties = customProperties;
        fragment.searchString = searchString;
        fragment.appMessages = appMessages;
        fragment.config = config;

        fragment.miCategory = new MiCategory(
                "SEARCH_CAT_ID",
                customProperties.getSearchVastTag(),
                "category",
                customProperties.getSearchResultPageTitle(),
                "vod",
                customProperties.getSearchVideosPerAdvertisement());

        fragment.myMediaArrayList = new ArrayList<>();

        // putSerializable needs these model classes to be Serializable; onCreateView reads them
        // back under the same keys.
        Bundle args = new Bundle();
        args.putSerializable("customProperties", customProperties);
        args.putString("searchString", searchString);
        args.putSerializable("appMessages", appMessages);
        args.putSerializable("config", config);
        args.putSerializable("miCategory", fragment.miCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null)
            activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment re-created by the system comes through the empty constructor, so every field
        // set in newInstance is null; all five values are then read back from the arguments.
        if (miCategory == null && getArguments() != null) {
            customProperties = (CustomProperties) getArguments().getSerializable("customProperties");
            searchString = getArguments().getString("searchString");
            appMessages = (AppMessages) getArguments().getSerializable("appMessages");
            config = (AppConfig) getArguments().getSerializable("config");
            miCategory = (MiCategory) getArguments().getSerializable("miCategory");
        }

        // The presenter gets this fragment as its view, so its load results come back to
        // onResponse and onFailure here; the cast requires the host to be MainActivity.
        if (getActivity() != null) {
            dialogsUtil = new DialogsUtil(getActivity());
            utilityClass = new UtilityClass(getActivity());
            presenter = new SearchResultPresenterImpl(this, appMessages);
            categoryItems = new CategoryItems();
            mainActivity = (MainActivity) getActivity();

        }

        // Inflates without attaching; the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_episode, container,  false);

        // Binds every view field; all code below that touches a widget depends on this having run
        // first.
        findViewById(view);

        // The screen name joins the activity's current menu name with the category name, which
        // newInstance took from the search page title.
        googleAnalytic = new GoogleAnalyticImpl(getContext(), mainActivity.myAppStaticData.getAppConfig().getPlatformName());
        googleAnalytic.trackScreenView(
                utilityClass.navigationName(
                        mainActivity.menuNameForGA,
                        miCategory.getName()
                ));

        // A new view starts with nothing playing and resets the activity's ad counter.
        isVideoPlaying = false;
        mainActivity.adCounter = 0;

        // Read by settingVideoConfiguration on the next lines, so this assignment has to come
        // first.
        topVideoViewHeight = utilityClass.getHeight16_9Ratio();

        tvLoadingTextEpisode.setVisibility(View.VISIBLE);
        settingVideoConfiguration();

        // With search disabled no request is made; onFailure shows the empty-category text and
        // records a search with zero results.
        if (customProperties.isSearchAvailable()) {
            tvPageTitle.setText(miCategory.getName());
            // INVISIBLE, not GONE, so the top area keeps its space while the loading text shows.
            rlVideoTitleContainerEpisode.setVisibility(View.INVISIBLE);
            rlTopImageContainerEpisode.setVisibility(View.INVISIBLE);
            tvLoadingTextEpisode.setText(getString(R.string.loading));
            // searchString goes in as the presenter's catId, which it sends as the query; false is
            // handed back unchanged as isRefreshed.
            presenter.loadEpisode(searchString, miCategory, false);
        } else onFailure(appMessages.getEmptyCatSetListMob(), false);

        return view;
    }

    /**
     * Loads the bottom-bar animations, binds the views and sets up the list; the watch-all button
     * is hidden and only the play icon gets this fragment as click listener.
     */
    private void findViewById(View view) {

        upSlide = AnimationUtils.loadAnimation(getContext(), R.anim.up_slide);
        downSlide = AnimationUtils.loadAnimation(getContext(), R.anim.down_slide);
        tvPageTitle=view.findViewById(R.id.tv_page_title);

        llHeaderTitleEpisode = view.findViewById(R.id.ll_header_title_episode);
        rlVideoTitleContainerEpisode= view.findViewById(R.id.rl_video_title_container_episode);
        tvVideoTitleEpisode =view.findViewById(R.id.tv_video_title_episode);
        tvVideoPubDateEpisode = view.findViewById(R.id.tv_video_pub_date_episode);

        flListContainerEpisode = view.findViewById(R.id.fl_list_container_episode);
        rvListEpisode = view.findViewById(R.id.rv_list_episode);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        rvListEpisode.setLayoutManager(layoutManager);
        // With no item animator, adapter updates redraw rows without change animations.
        rvListEpisode.setItemAnimator(null);

        tvLoadingTextEpisode = view.findViewById(R.id.tv_loading_text);
        rlVideoContainerEpisode = view.findViewById(R.id.rl_video_container_episode);
        rlTopImageContainerEpisode =view.findViewById(R.id.rl_top_image_container_episode);
        ivTopVideoImageEpisode = view.findViewById(R.id.iv_top_video_image_episode);

        ivPlayIconEpisode =view.findViewById(R.id.iv_play_icon_episode);

        view.findViewById(R.id.image_button_watch_all).setVisibility(View.GONE);

        rlItemDescriptionLayout =view.findViewById(R.id.rl_item_description_layout);
        rlItemDescriptionLayout.setVisibility(View.GONE);
        ivPlayIconEpisode.setOnClickListener(this);

        // Hides the activity's bottom bar while the list moves and slides it back in once
        // scrolling stops.
        rvListEpisode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Any exception, such as one from a null mainActivity, is printed and not
                    // thrown, so the scroll goes on.
                    try {
                        mainActivity.bottomBarLayout.clearAnimation();
                        mainActivity.bottomBarLayout.startAnimation(upSlide);
                        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e){e.printStackTrace();}
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (!isRecyclerScroll) {
                        isRecyclerScroll = true;
                    } else {
                        // isShown is false once the bar is INVISIBLE, so later scroll events do
                        // not restart the hide animation.
                        if (mainActivity.bottomBarLayout.isShown() && isRecyclerScroll) {
                            mainActivity.bottomBarLayout.clearAnimation();
                            mainActivity.bottomBarLayout.startAnimation(downSlide);
                            mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e){e.printStackTrace();}

                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Edits and reassigns the existing LayoutParams, so both views must sit in a RelativeLayout or
     * the casts throw; the top area becomes full width, topVideoViewHeight tall and margin-free,
     * and the loading text is centred horizontally.
     */
    private void settingVideoConfiguration() {
        //set video height in Top Image container
        RelativeLayout.LayoutParams topVideoImageParam = (RelativeLayout.LayoutParams) rlTopImageContainerEpisode.getLayoutParams();
        topVideoImageParam.setMargins(0,0,0,0);
        topVideoImageParam.height = topVideoViewHeight;
        topVideoImageParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlTopImageContainerEpisode.setLayoutParams(topVideoImageParam);

        RelativeLayout.LayoutParams loadingTvParam = (RelativeLayout.LayoutParams) tvLoadingTextEpisode.getLayoutParams();
        tvLoadingTextEpisode.requestLayout();
        loadingTvParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvLoadingTextEpisode.setLayoutParams(loadingTvParam);

    }

    /**
     * Fills the title, a publish-time text built from the updated date, and the image loaded with
     * Glide; a null item leaves the top area as it was.
     */
    private void loadDataToTopElements(MyMedia lastPlayedVideo){
        //load details in common
        if (lastPlayedVideo!=null) {
            tvVideoTitleEpisode.setText(lastPlayedVideo.getTitle());
            tvVideoPubDateEpisode.setText(utilityClass.getPublishTimeInfo(lastPlayedVideo.getUpdatedDate()));
            Glide.with(this).load(lastPlayedVideo.getImage().getUrl()).into(ivTopVideoImageEpisode);
        }
    }





    @Override
    public void onOkButtonClicked() {
        LogUtil.getInstance().i(TAG, "onOkButtonClicked: ");
    }




    //*********************************************   ON RESPONSE     *******************************************
    @Override
    public void onResponse(CategoryItems categoryItems, MiCategory miCategory, boolean isRefreshed) {
        LogUtil.getInstance().i(TAG,"onResponse: ");
        this.categoryItems = categoryItems;

        myMediaArrayList = categoryItems.getMyMediaList();

        if (myMediaArrayList != null && myMediaArrayList.size() > 0){
            rlVideoTitleContainerEpisode.setVisibility(View.VISIBLE);
            rlTopImageContainerEpisode.setVisibility(View.VISIBLE);

            // Each response builds a new adapter; the presenter is its click listener, and its
            // onEpisodeItemClicked forwards to onClickToPlay or onClickToDescription.
            VideoEpisodeAdaptor adaptor = new VideoEpisodeAdaptor(getActivity(), myMediaArrayList, miCategory);
            adaptor.setClickListener(presenter);
            rvListEpisode.setAdapter(adaptor);
            tvLoadingTextEpisode.setVisibility(View.GONE);

            // Keeps the earlier index if it is still in range, else goes back to item 0. With 3
            // results and index 5, item 0 is shown and the play icon plays it.
            lastPlayedVideo = myMediaArrayList.size() > lastPlayedVideoIndex
                    ? myMediaArrayList.get(lastPlayedVideoIndex)
                    : myMediaArrayList.get(lastPlayedVideoIndex = 0);

            loadDataToTopElements(lastPlayedVideo);

            // Records the query and result count; onFailure records the same query with 0.
            googleAnalytic.searchResultAnalytics("Search", "Search", searchString, myMediaArrayList.size());

        } else onFailure(appMessages.getEmptySearchResult(), false);

    }


    @Override
    public void onFailure(String message, boolean isRefreshed) {
        googleAnalytic.searchResultAnalytics("Search", "Search", searchString, 0L);
        tvLoadingTextEpisode.setText(message);
        tvLoadingTextEpisode.setVisibility(View.VISIBLE);
        flListContainerEpisode.setVisibility(View.GONE);
        rlVideoTitleContainerEpisode.setVisibility(View.GONE);
        rlTopImageContainerEpisode.setVisibility(View.GONE);
        LogUtil.getInstance().i(TAG,"onFailure: ");
    }

    @Override
    public void onClickToPlay(View view, int position) {
        LogUtil.getInstance().i(TAG,"onClickToPlay: ");
        if (utilityClass.checkInternetConnection())
            startPlayer(position);
        else
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, appMessages.getInternetConnectionErr());
    }

    @Override
    public void onClickToDescription(View view, int position) {
        if (utilityClass.checkInternetConnection()) {
        rlItemDescriptionLayout.setVisibility(View.VISIBLE);
        ItemDetailFragment itemDetail = ItemDetailFragment.newInstance(myMediaArrayList.get(position), this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0);
        transaction.replace(R.id.fl_detail_page_container_episode, itemDetail);
        transaction.commit();
        ((MainActivity) activity).bottomBarLayout.setVisibility(View.INVISIBLE);
        } else
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_EPISODE, appMessages.getInternetConnectionErr());
    }



    //************************************     ON CLICK PERFORM     *************************************
    @Override
    public void onClick(View v) {
        // Watch-all restarts from item 0; the play icon replays lastPlayedVideoIndex, so after
        // item 2 finishes, a tap starts item 2 again.
        switch (v.getId()) {

            case R.id.image_button_watch_all:
                lastPlayedVideoIndex = 0;
                lastPlayedVideo = myMediaArrayList.get(lastPlayedVideoIndex);
                onClickToPlay(v, lastPlayedVideoIndex);
                break;

            case R.id.iv_play_icon_episode:
                onClickToPlay(ivPlayIconEpisode, lastPlayedVideoIndex);
                break;

        }
    }

    @Override
    public void onResume() {
        // Re-highlights the search menu button each time the fragment returns to the foreground.
        super.onResume();
        isRecyclerScroll = false;
        mainActivity.customHighLightSelectedMenuItem(mainActivity.btnSearch,true);
    }

    /**
     * clickItemIndex must be within myMediaArrayList, or get throws.
     */
    private void startPlayer(int clickItemIndex) {

        MyMedia clickedMyMedia =myMediaArrayList.get(clickItemIndex);

        //setting Playing video details
        lastPlayedVideo = clickedMyMedia;
        lastPlayedVideoIndex = clickItemIndex;
        // The next item is handed to the player for preloading; with 4 results and index 3, 4 is
        // not greater than 4, so null is passed.
        MyMedia preloadNeededItem = myMediaArrayList.size() > clickItemIndex + 1 ? myMediaArrayList.get(clickItemIndex + 1): null;

        // Remote playback uses the category's ad URL and locks rotation, and leaves isVideoPlaying
        // false.
        if (MainActivity.mCastSession != null && MainActivity.mCastSession.isConnected()) {
            LogUtil.getInstance().d("CHROME_CAST", "Playing remotely..");
            mainActivity.rotationOff();
            MainActivity.classChromeCast.playOnRemoteVideoPlayer(clickedMyMedia, miCategory.getVastURL(), appMessages);

        } else {
            AppConst.CAN_PLAYER_START = true;
            isVideoPlaying = true;

            // Local playback allows rotation, so turning the device can bring the full-screen
            // layout in onConfigurationChanged.
            mainActivity.rotationOn();

            mPlayerFragment = PlayerFragment.newInstance(
                    this,
                    miCategory,
                    clickedMyMedia,
                    preloadNeededItem,
                    config);

            //load new videos details
            loadDataToTopElements(clickedMyMedia);

            try {
                // Pops the whole child back stack, from its first entry inclusive, before the
                // swap; a failure there is printed and the replace still runs.
                FragmentManager fm = getChildFragmentManager();
                try {
                    if (fm.getBackStackEntryCount() > 0)
                        fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) { e.printStackTrace(); }

                // replace drops any earlier PlayerFragment in the container; commit is
                // asynchronous, so the player attaches later while the visibility changes below
                // apply at once.
                fm.beginTransaction()
                        .replace(R.id.fl_video_fragment_container, mPlayerFragment)
                        .commit();
                rlVideoContainerEpisode.setVisibility(View.VISIBLE);
                ivPlayIconEpisode.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (isVideoPlaying){
                rlVideoTitleContainerEpisode.setVisibility(View.GONE);
                flListContainerEpisode.setVisibility(View.GONE);
                rlTopImageContainerEpisode.setVisibility(View.GONE);
                llHeaderTitleEpisode.setVisibility(View.GONE);
                mainActivity.bottomBarLayout.setVisibility(View.GONE);
                mainActivity.rlTopBarLayout.setVisibility(View.GONE);
                rlItemDescriptionLayout.setVisibility(View.GONE);
                utilityClass.hideSystemBar(getActivity());
            } else landScapeItemVisibility();

        } else {
            landScapeItemVisibility();
            utilityClass.showSystemBar(getActivity());
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used for portrait and for landscape without playback; the bars and header title come back
     * unconditionally.
     */
    private void landScapeItemVisibility() {

        // After onFailure only its message is shown: the list and top area stay hidden.
        int shown = flListContainerEpisode.getVisibility() == View.GONE && tvLoadingTextEpisode.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        rlVideoTitleContainerEpisode.setVisibility(shown);
        flListContainerEpisode.setVisibility(shown);
        rlTopImageContainerEpisode.setVisibility(shown);
        llHeaderTitleEpisode.setVisibility(View.VISIBLE);
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
        mainActivity.rlTopBarLayout.setVisibility(View.VISIBLE);
        // The description layout comes back only when a detail page is in it.
        rlItemDescriptionLayout.setVisibility(getChildFragmentManager().findFragmentById(R.id.fl_detail_page_container_episode) != null ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCompleted(int messageCode){
        isVideoPlaying = false;
        if (mPlayerFragment !=null)
            getChildFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
        mainActivity.rotationOff();
        if(messageCode==AppConst.VIDEO_ERROR ){
            String msg;
            if (utilityClass.checkInternetConnection()){
                msg=appMessages.getPlayerErr();
            } else msg=  appMessages.getInternetConnectionErr();
            dialogsUtil.showDialogWithTwoButton(this,AppConst.MAIN_ACTIVITY_INDEX_VIDEO, msg);

        } else {
            rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, categoryItems +"==dialogLeftButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        dialog.dismiss();
        startPlayer(lastPlayedVideoIndex);
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int tag) {
        LogUtil.getInstance().d(TAG, "dialogRightButtonPressed() called with: dialog = [" + dialog + "], tag = [" + tag + "]");
        if( tag==AppConst.MAIN_ACTIVITY_INDEX_VIDEO_PLAY_ALL && lastPlayedVideoIndex < myMediaArrayList.size() -1) {
            dialog.dismiss();
            if (utilityClass.checkInternetConnection()) {
                startPlayer(lastPlayedVideoIndex+1);
            }else {
                lastPlayedVideoIndex = lastPlayedVideoIndex+1;
                onCompleted(AppConst.VIDEO_ERROR);
            }

        } else {
            rlVideoContainerEpisode.setVisibility(View.INVISIBLE);
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
            loadDataToTopElements(lastPlayedVideo);
        }
    }

    @Override
    public void onDetailPageRemoveButtonClicked(MyMedia myMedia, boolean isForceStop) {

        Fragment detailFragment = getChildFragmentManager().findFragmentById(R.id.fl_detail_page_container_episode);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.anim.slide_out_right);
        transaction.remove(detailFragment);
        transaction.commit();
        mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Acts only during local playback: it ends the player as a normal completion, then startPlayer
     * with the same index plays remotely when a cast session is connected.
     */
    public void stopPlayerStartChromeCast() {
        if(isVideoPlaying){
            ivPlayIconEpisode.setVisibility(View.VISIBLE);
            onCompleted(AppConst.VIDEO_COMPLETE);
            loadDataToTopElements(lastPlayedVideo);
            startPlayer(lastPlayedVideoIndex);
        }
    }
}
