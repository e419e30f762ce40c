/*
 * Runs the home screen. The launching intent may carry a profile and a notification. When it
 * carries no menus, the presenter loads them and returns them through onResponse, which hands them
 * to startApp. startApp moves the settings menu to the top bar, picks the start menu and builds
 * the bottom menu: a fixed row of up to five icons, or a scrolling list with arrow buttons. It
 * then loads that menu's page into the one fragment container. Presenter and adapter callbacks
 * swap category, episode, search, favourites and settings fragments into that container, while
 * startMenuIndex, positionAdapter and imgArrayView keep the bottom highlight in step. A timer
 * singleton calls appRefreshCallBack to fetch fresh data, which onResponse merges by menu id.
 * Receivers and the cast state listener are attached in onResume and detached in onPause.
 */
package com.raldenix.mobile.home.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.raldenix.mobile.R;
import com.raldenix.mobile.analytics.GoogleAnalyticImpl;
import com.raldenix.mobile.apprefresh.MyAppDataRefresh;
import com.raldenix.mobile.chromecast.ClassChromeCast;
import com.raldenix.mobile.chromecast.MyMediaRouterCallback;
import com.raldenix.mobile.chromecast.activity.ExpandedActivity;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyAppStaticData;
import com.raldenix.mobile.data.models.NotificationDataModel;
import com.raldenix.mobile.home.adapters.BottomMenuAdapter;
import com.raldenix.mobile.home.fragments.category.CategoryFragment;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.home.fragments.favorites.FavoritesFragment;
import com.raldenix.mobile.home.fragments.search.SearchFragment;
import com.raldenix.mobile.home.fragments.searchresult.SearchResultFragment;
import com.raldenix.mobile.home.fragments.settings.SettingFragment;
import com.raldenix.mobile.home.fragments.settings.SettingMenuDescription;
import com.raldenix.mobile.home.fragments.settings.SettingWebkitFragment;
import com.raldenix.mobile.root.BaseFragmentActivity;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.MenuIconNameList;
import com.raldenix.mobile.utility.RecyclerViewPositionHelper;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Receives presenter results and navigation callbacks as MainView, and the periodic refresh signal
 * as MyAppRefreshCallBack.
 */
public class MainActivity extends BaseFragmentActivity implements MainContract.MainView, MyAppDataRefresh.MyAppRefreshCallBack {
    private MainContract.MainPresenter presenter;
    public MyAppStaticData myAppStaticData;
    private FragmentManager fragmentManager;
    private LinearLayoutManager layoutManager;
    private AppProfile appProfile;
    /**
     * onBackPressed makes bottomBarLayout and rlTopBarLayout visible again on every path.
     * rlBottomMenu is looked up only when there are more than five menus, so with five or fewer it
     * stays null.
     */
    public RelativeLayout bottomBarLayout, rlBottomMenu, rlTopBarLayout;
    public ImageButton btnSearch, btnFavourite, btnSetting;
    private RecyclerView recyclerViewBottomMenu;
    private UtilityClass utilityClass;
    /**
     * The profile's menus with the settings menu taken out by getSettingMenu. Every bottom menu
     * index used in this class, including startMenuIndex and positionAdapter, points into this
     * list, and customHighLightSelectedMenuItem compares these indices with view ids.
     */
    private ArrayList<AppMenuItem> appMenuItems;
    private MenuIconNameList menuIconNameList;
    private DialogsUtil dialogsUtil;
    /**
     * Category opened last by onCategoryItemClicked; after a refresh, getSelectedCategory finds
     * its replacement by id.
     */
    private MiCategory selectedCategory;
    /**
     * One ImageView per entry of appMenuItems, at the same index. In scrolling mode they are built
     * but never added to a layout, and they still serve as highlight targets.
     */
    private ArrayList<ImageView> imgArrayView;
    public int adCounter = 0;
    /**
     * startMenuIndex is the current bottom menu; it is set from the default flag, from a
     * notification and from taps. appRefreshDurationInMilliSec is the timer period passed to
     * MyAppDataRefresh.
     */
    private int startMenuIndex = 0, appRefreshDurationInMilliSec;
    /**
     * Selected position for the scrolling menu adapter; customHighLightSelectedMenuItem sets it to
     * -1 when a top bar button is selected. It is static, so it is shared across instances of this
     * activity.
     */
    public static int positionAdapter = -1;
    private BottomMenuAdapter bottomMenuAdapter;
    /**
     * Comes from the intent or from a push broadcast. loadBottomMenu sets it to null whenever a
     * menu loads without isNotification, so a notification opens its page only once.
     */
    private NotificationDataModel notificationModel;
    private static final String TAG = "MainActivity";
    /**
     * Set to true on each back press; nothing in this class sets it back to false.
     */
    public boolean isBackKeyPressed = false;
    /**
     * These cast fields are static so code outside this activity can reach them. The cast state
     * listener refreshes mCastSession on every change. playingRemotely turns true on CONNECTED and
     * false on NOT_CONNECTED, and the logo opens ExpandedActivity only while it is true.
     */
    public static ClassChromeCast classChromeCast;
    public static CastSession mCastSession;
    private CastStateListener mCastStateListener;
    public static CastContext mCastContext;
    public static boolean playingRemotely;
    /**
     * The shared refresh singleton, assigned in startApp. The isRefresh branches of onResponse and
     * onFailure call it, so they depend on startApp having run first.
     */
    private MyAppDataRefresh myAppDataRefresh;
    private ImageView leftArrow, rightArrow;
    /**
     * Built in initMediaRouter. onResume adds the discovery callback, and onPause removes it only
     * when the activity is finishing.
     */
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private MyMediaRouterCallback mMediaRouterCallback;
    public MediaRouteButton mMediaRouteButton;
    /**
     * Created in startApp. The top bar page methods and loadBottomMenu use it to track screen
     * views.
     */
    private GoogleAnalyticImpl googleAnalytic;
    /**
     * Name of the current top level screen. onCategoryItemClicked combines it with the category
     * name for tracking.
     */
    public String menuNameForGA;
    /**
     * Settings menu removed from appMenuItems. btnSetting passes it to the presenter when tapped,
     * and it stays null when the profile has none.
     */
    private AppMenuItem settingPageMenu;

    /**
     * receives the push notification broadcast and asks the user whether to open it
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.getInstance().i("MainActivity", "onReceive: notificationModel==>" + intent.getAction());
            String msg = intent.getStringExtra("message");
            String catID = intent.getStringExtra("catId");
            String mediaId = intent.getStringExtra("mediaId");
            String mediaType = intent.getStringExtra("mediaType");
            // onResume registers this receiver for both "registrationComplete" and
            // "pushNotification", but only the latter does anything here; an intent with a null
            // action is ignored.
            if (null != intent.getAction()) {
                if (intent.getAction().equals("pushNotification")) {//if new push notification then behave according.
                    boolean isCategoryAvailable = false;
                    // A new model replaces any earlier one, so a later notification load reads
                    // these ids.
                    notificationModel = new NotificationDataModel();
                    notificationModel.setMediaType(mediaType);
                    notificationModel.setCatID(catID);
                    notificationModel.setMediaId(mediaId);
                    // Notifications without a catId show no dialog. When the category is found in
                    // some menu, notificationMenuIndex and notificationCatPosition point at it and a
                    // two-button dialog offers to open it; otherwise only an OK dialog is shown.
                    // Both use request code 370.
                    if (notificationModel.getCatID() != null) {// if catId !=null
                        try {
                            // break leaves only the inner loop, so scanning goes on through later
                            // menus; if several menus hold the catId, the last of them sets
                            // notificationMenuIndex. When appMenuItems is still null because no
                            // data has arrived yet, the exception is caught and the OK dialog is
                            // shown.
                            for (int menuIndex = 0; menuIndex < appMenuItems.size(); menuIndex++) {
                                for (int categoryIndex = 0; categoryIndex < appMenuItems.get(menuIndex).getCategories().size(); categoryIndex++) {
                                    if (notificationModel.getCatID().equals(appMenuItems.get(menuIndex).getCategories().get(categoryIndex).getId())) {
                                        notificationMenuIndex = menuIndex;
                                        notificationCatPosition = categoryIndex;
                                        isCategoryAvailable = true;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isCategoryAvailable)
                            dialogsUtil.showDialogWithTwoButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_NOTIFICATION, msg);//open specific episode based on notification data
                        else
                            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_NOTIFICATION, msg);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        dialogsUtil = new DialogsUtil(MainActivity.this);
        utilityClass = new UtilityClass(MainActivity.this);
        menuIconNameList = new MenuIconNameList(MainActivity.this);
        // Must follow the UtilityClass construction, because getData reads static data through it.
        getData();
        LogUtil.getInstance().i("MainActivity", "onCreate: notificationModel==>" + notificationModel);
        // Runs before startApp, which changes the visibility of the buttons found here. The click
        // lambdas read presenter when tapped, so creating it afterwards still works.
        findViewsById();
        presenter = new MainPresenterImpl(this);
        fragmentManager = getSupportFragmentManager();
        // load from the service when no profile was passed in
        if (appProfile == null || appProfile.getAppMenuItems() == null || appProfile.getAppMenuItems().size() == 0) {
            // isRefresh false makes onResponse call startApp with the loaded profile, so the
            // screen stays empty until that reply arrives.
            presenter.getAppData("YOUR_APP_PROFILE_ID", false);
        } else {
            startApp(appProfile);
        }

        // A resource flag decides whether favourites appear in the top bar at all.
        if (getResources().getBoolean(R.bool.is_enable_app_favorites)) {
            btnFavourite.setVisibility(View.VISIBLE);
        } else {
            btnFavourite.setVisibility(View.GONE);
        }

        initMediaRouter();

        // Runs on every cast state change while the activity is resumed. While the custom
        // dialog is showing, only mCastSession is refreshed. CONNECTED locks portrait and hands
        // the shown player fragment to the cast device. NOT_CONNECTED clears playingRemotely, and
        // other states leave it unchanged.
        mCastStateListener = newState -> {
            // onResume registers this listener only when mCastContext is non-null, so this call
            // relies on that check.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            if (DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog.isShowing()) {
                return;
            }
            if (CastState.CONNECTED == newState) {
                // Casting forces portrait, as rotationOff is also applied when menus are
                // highlighted and on some back presses.
                rotationOff();
                Fragment fragment = fragmentManager.findFragmentById(
                        R.id.home_fragment_container);
                if (fragment instanceof VideoEpisodeFragment)
                    ((VideoEpisodeFragment) fragment).stopPlayerStartChromeCast();
                else if (fragment instanceof FavoritesFragment)
                    ((FavoritesFragment) fragment).stopPlayerStartChromeCast();
                else if (fragment instanceof SearchResultFragment)
                    ((SearchResultFragment) fragment).stopPlayerStartChromeCast();
                else if (fragment instanceof AudioEpisodeFragment)
                    ((AudioEpisodeFragment) fragment).stopPlayerStartChromeCast();
                playingRemotely = true;
            } else if (newState == CastState.NOT_CONNECTED) {
                LogUtil.getInstance().e("THREAD", "======ELSE");
                playingRemotely = false;
            }
        };
    }

    /**
     * Index of the notification's category within its menu. The receiver and startApp set it, and
     * loadBottomMenu reads it when called with isNotification true.
     */
    public int notificationCatPosition;
    /**
     * Menu holding the notification's category, set by the receiver; onLeftButtonClicked loads it.
     */
    private int notificationMenuIndex;

    /**
     * this method is return the position of category from notification
     *
     * @param catItemLists selected category which contains category's list
     * @return notificationCatPosition get the position of category
     */
    public int getNotificationCatPosition(ArrayList<MiCategory> catItemLists) {
        // The local variable shadows the field of the same name, so the field is not changed here.
        // The method returns the index of the first category whose id equals the notification's
        // catId, or -1 when there is no notification, no match or an exception such as a null
        // catId. Example: catId "b" with ids [a, b, c] gives 1.
        int notificationCatPosition = -1;
        try {
            if (notificationModel != null) {
                for (int index = 0; index < catItemLists.size(); index++) {
                    if (notificationModel.getCatID().equals(catItemLists.get(index).getId())) {
                        notificationCatPosition = index;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationCatPosition;
    }

    /**
     * this method is get profile data from service or use local
     *
     * @param appProfile is the data which is get from service or used local
     */
    private void startApp(AppProfile appProfile) {
        // getSettingMenu runs first and removes the settings menu from this list, so the default
        // index and the notification search below both count menus without it.
        appMenuItems = appProfile.getAppMenuItems();
        // the setting menu is moved to the top bar
        settingPageMenu = getSettingMenu();
        if (settingPageMenu == null) {
            btnSetting.setVisibility(View.GONE);
        } else {
            btnSetting.setVisibility(View.VISIBLE);
        }
        if (appProfile.getCustomProperties().isSearchAvailable()) {
            btnSearch.setVisibility(View.VISIBLE);
        } else {
            btnSearch.setVisibility(View.GONE);
        }
        // getData normally sets this already; it is reloaded only when it is still null.
        if (myAppStaticData == null) {
            myAppStaticData = utilityClass.getAppStaticData();
        }
        startMenuIndex = getDefaultMenuIndex();
        // find the menu and category the notification points to
        boolean isNotification = false;
        // Must be built before loadBottomMenus, because loadBottomMenu tracks the screen view
        // through it.
        googleAnalytic = new GoogleAnalyticImpl(this, myAppStaticData.getAppConfig().getPlatformName());
        try {
            // Unlike the receiver, this search stops at the first menu that holds the
            // notification's category. That menu becomes the start menu and its category position
            // is stored in the field for loadBottomMenu.
            if (notificationModel != null) {
                for (int menuIndex = 0; menuIndex < appMenuItems.size(); menuIndex++) {
                    int notificationCatPosition = getNotificationCatPosition(appMenuItems.get(menuIndex).getCategories());
                    if (notificationCatPosition != -1) {
                        startMenuIndex = menuIndex;
                        this.notificationCatPosition = notificationCatPosition;
                        isNotification = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadBottomMenus(isNotification);
        // set automatic refresh for appProfile
        appRefreshDurationInMilliSec = utilityClass.updateAppRefreshDuration(myAppStaticData.getAppConfig().getRefreshTimeInSec());
        myAppDataRefresh = MyAppDataRefresh.getInstance(this);
        // The singleton may already be running from an earlier start, and in that case it is not
        // started a second time.
        if (!myAppDataRefresh.isThreadRunning())
            myAppDataRefresh.startHandler(appRefreshDurationInMilliSec);
    }

    private void getData() {
        // Both extras are optional and may be null. A null or empty profile makes onCreate fetch
        // data from the presenter.
        appProfile = (AppProfile) getIntent().getSerializableExtra("MY_APP_PROFILE");
        notificationModel = (NotificationDataModel) getIntent().getSerializableExtra("notificationData");

        myAppStaticData = utilityClass.getAppStaticData();
    }

    /**
     * method used for identify the view
     */
    private void findViewsById() {
        // All five views must exist in activity_main; the later visibility and image calls do not
        // check them for null.
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        rlTopBarLayout = findViewById(R.id.top_bar_layout);
        btnSetting = findViewById(R.id.btn_setting);
        btnSearch = findViewById(R.id.btn_search);
        btnFavourite = findViewById(R.id.btn_favourite);
        // Runs before startApp sets visibility, so it only changes top buttons that the layout
        // itself shows.
        unSelectTopMenuButton();
        btnSetting.setOnClickListener(v -> {
            // settingPageMenu is read when the button is tapped, not when the listener is set, so
            // it holds whatever startApp assigned.
            presenter.onHeaderItemClicked(v.getId(), settingPageMenu);
        });
        btnSearch.setOnClickListener(v -> {
            presenter.onHeaderItemClicked(v.getId(), null);
        });
        btnFavourite.setOnClickListener(v -> {
            presenter.onHeaderItemClicked(v.getId(), null);
        });

        // If cast setup throws, mCastContext can stay null; onResume and onPause check it for null
        // before use.
        try {
            classChromeCast = new ClassChromeCast(this);
            classChromeCast.setupCastListener();
            mCastContext = CastContext.getSharedInstance(getApplicationContext());
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.logo).setOnClickListener(v -> {
            if (playingRemotely) {
                try {
                    Intent intent = new Intent(MainActivity.this, ExpandedActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                LogUtil.getInstance().i("MainActivity", "findViewsById: ");
            }
        });
    }

    /**
     * on get data from the main presenter
     * this method is called
     *
     * @param data
     * @param isRefresh
     */
    @Override
    public void onResponse(AppProfile data, boolean isRefresh) {
        // appProfile is replaced on both paths, so later pages read the config and custom
        // properties of the latest reply.
        appProfile = data;
        LogUtil.getInstance().i("MainActivity", "onResponse: " + isRefresh);
        if (isRefresh) {
            // Merge by id, ignoring case: each current menu with a matching id in the new data is
            // replaced in place. New menus with no match are not added, and current menus missing
            // from the new data are kept. Removing a match from the new list stops it from
            // replacing a second menu.
            ArrayList<AppMenuItem> appMenuItemsNew = data.getAppMenuItems();
            // update local appMenuLists
            for (int mainMenu = 0; mainMenu < appMenuItems.size(); mainMenu++) {
                for (int innerMenu = 0; innerMenu < appMenuItemsNew.size(); innerMenu++) {
                    if (appMenuItems.get(mainMenu).getId().equalsIgnoreCase(appMenuItemsNew.get(innerMenu).getId())) {
                        appMenuItems.set(mainMenu, appMenuItemsNew.get(innerMenu));
                        appMenuItemsNew.remove(appMenuItemsNew.get(innerMenu));
                        LogUtil.getInstance().i("MainActivity", mainMenu + "==onResponse: " + "APP_REFRESH" + "=> " + appMenuItems.get(mainMenu).getName());
                    }
                }
            }
            // Only the page that is showing is updated: a category page gets the refreshed start
            // menu, and an episode page gets its category found by id. getSelectedCategory returns
            // null when that category has disappeared.
            Fragment fragment = fragmentManager.findFragmentById(
                    R.id.home_fragment_container);
            try {
                if (fragment instanceof CategoryFragment) {
                    ((CategoryFragment) fragment).updateCategory(appMenuItems.get(startMenuIndex));
                } else if (fragment instanceof VideoEpisodeFragment) {
                    ((VideoEpisodeFragment) fragment).refreshEpisodeCategory(getSelectedCategory(appMenuItems.get(startMenuIndex).getCategories()));
                } else if (fragment instanceof AudioEpisodeFragment) {
                    ((AudioEpisodeFragment) fragment).refreshEpisodeCategory(getSelectedCategory(appMenuItems.get(startMenuIndex).getCategories()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The next refresh is scheduled only after this one completes, so refresh requests
            // never overlap.
            appRefreshDurationInMilliSec = utilityClass.updateAppRefreshDuration(myAppStaticData.getAppConfig().getRefreshTimeInSec());
            myAppDataRefresh.startHandler(appRefreshDurationInMilliSec);
        } else {
            // First load: the whole menu setup in startApp runs with the fetched profile.
            startApp(data);
        }

    }

    @Override
    public void onFailure(String msg, boolean isRefresh) {
        LogUtil.getInstance().i("MainActivity", isRefresh + "==onFailure: " + msg);
        // A failed refresh still schedules the next one, as a successful one does.
        if (isRefresh)
            myAppDataRefresh.startHandler(appRefreshDurationInMilliSec);
    }

    private MiCategory getSelectedCategory(ArrayList<MiCategory> categoryItemsNew) {
        // Returns the first refreshed category whose id equals selectedCategory's id, ignoring
        // case. It returns null when none match, or when selectedCategory is null and the caught
        // exception ends the search.
        try {
            for (MiCategory miCategory : categoryItemsNew) {
                if (miCategory.getId().equalsIgnoreCase(selectedCategory.getId())) {
                    return miCategory;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * this method is get bak from the myAppDataRefresh class and from this method call service
     */
    @Override
    public void appRefreshCallBack() {
        LogUtil.getInstance().i("MainActivity", "appRefreshCallBack: ");
        // isRefresh true sends the reply to the merge branch of onResponse instead of startApp.
        presenter.getAppData("YOUR_APP_PROFILE_ID", true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Points the shared refresh singleton at this activity on every start, so its callbacks
        // reach the instance that is showing.
        MyAppDataRefresh.getInstance(this).setCallBack(this);//appdatarefresh interface
    }

    /**
     * method is identify menu is arrow or not
     *
     * @param isNotification identify click notification
     */
    private void loadBottomMenus(boolean isNotification) {
        if (appMenuItems != null) {
            final LinearLayout layout = findViewById(R.id.ll_bottom_menu_container);
            imgArrayView = new ArrayList<>();
            // Fixed mode: up to five icons are added straight into the container. Every index here
            // is at most 4, so the inner check always passes.
            if (appMenuItems.size() <= 5) {
                layout.removeAllViews();
                for (int i = 0; i < appMenuItems.size(); i++) {
                    if (i <= 4) {
                        ImageView imageView = utilityClass.getImageView(i);
                        imgArrayView.add(i, imageView);
                        layout.addView(imageView);
                        // Icon names come from menuIconNameList, and the "_off" or "_on" suffix
                        // picks the resource variant.
                        String menuName = menuIconNameList.getMenuName(appMenuItems.get(i).getName());
                        LogUtil.getInstance().i("MainActivity", i + "==loadBottomMenus: " + menuName);
                        utilityClass.setImage(imageView, menuName + "_off");
                        // The lambda needs an effectively final copy of the loop index.
                        int finalI = i;
                        imageView.setOnClickListener(v -> {//main menu listener
                            if (appMenuItems.size() <= 5)
                                startMenuIndex = finalI;
                            // As the scrolling path does, a menu tap returns to a root page.
                            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            customHighLightSelectedMenuItem(v, false);
                            loadBottomMenu(finalI, false);
                            unSelectTopMenuButton();
                        });
                    }

                }
            } else {
                // Scrolling mode for six or more menus: the list starts at the far left, so only
                // the right arrow shows at first.
                rlBottomMenu = findViewById(R.id.rl_bottom_menu_parent);
                leftArrow = findViewById(R.id.left_arrow);
                rightArrow = findViewById(R.id.right_arrow);
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setOnClickListener(v -> {
                    try {
                        // A helper is built for each tap, and the scroll is posted to the main
                        // thread's queue. The left arrow scrolls to one before the first fully
                        // visible item, and the right arrow to one after the last.
                        RecyclerViewPositionHelper recyclerViewPositionHelper = new RecyclerViewPositionHelper(recyclerViewBottomMenu);
                        new Handler().post(() -> {
                            LogUtil.getInstance().i("MainActivity", "run: startMenuIndex==>" + startMenuIndex);
                            recyclerViewBottomMenu.smoothScrollToPosition(recyclerViewPositionHelper.findFirstCompletelyVisibleItemPosition() - 1);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                rightArrow.setOnClickListener(v -> {
                    try {
                        RecyclerViewPositionHelper recyclerViewPositionHelper = new RecyclerViewPositionHelper(recyclerViewBottomMenu);
                        new Handler().post(() -> {
                            LogUtil.getInstance().i("MainActivity", "run: " + startMenuIndex);
                            recyclerViewBottomMenu.smoothScrollToPosition(recyclerViewPositionHelper.findLastCompletelyVisibleItemPosition() + 1);
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                rlBottomMenu.setVisibility(View.VISIBLE);
                // These views are only highlight targets; the adapter draws the real menu cells.
                for (int i = 0; i < appMenuItems.size(); i++) {
                    ImageView imageView = utilityClass.getImageView(i);
                    imgArrayView.add(i, imageView);
                }
                recyclerViewBottomMenu = findViewById(R.id.rv_bottom_menu);
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerViewBottomMenu.setLayoutManager(layoutManager);
                // The adapter gets the shorter screen side in pixels minus 44 dp for the arrows,
                // so the width matches portrait in either orientation. Example: 1080x1920 px at
                // density 3 gives 1080 - 132 = 948.
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    float width;
                    if (size.x < size.y) {
                        width = size.x - (44 * displayMetrics.density);// 44 dp reserved for the arrow buttons
                    } else {
                        width = size.y - (44 * displayMetrics.density);// 44 dp reserved for the arrow buttons
                    }
                    bottomMenuAdapter = new BottomMenuAdapter(appMenuItems, this, width);
                }
                recyclerViewBottomMenu.setAdapter(bottomMenuAdapter);
                bottomMenuAdapter.setClickListener(presenter);

                recyclerViewBottomMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Arrow rule, with N menus: a first fully visible item at 0 hides the left
                        // arrow, and a last fully visible item above N-2 hides the right one.
                        // Example with 8 menus: first 2 and last 6 show both; first 0 hides the
                        // left; first 3 and last 7 hide the right.
                        LogUtil.getInstance().d(TAG, "=onScrollStateChanged===" + layoutManager.findFirstCompletelyVisibleItemPosition());
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && layoutManager.findLastCompletelyVisibleItemPosition() <= appMenuItems.size() - 2) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            leftArrow.setVisibility(View.GONE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (layoutManager.findLastCompletelyVisibleItemPosition() > appMenuItems.size() - 2) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                // Scrolls the start menu into view and marks it as the adapter's selection.
                recyclerViewBottomMenu.smoothScrollToPosition(startMenuIndex);
                positionAdapter = startMenuIndex;
            }
            // Shared by both modes. startMenuIndex must be a valid index into appMenuItems and
            // imgArrayView here.
            loadBottomMenu(startMenuIndex, isNotification);
            customHighLightSelectedMenuItem(imgArrayView.get(startMenuIndex), false);
        }
    }

    /**
     * Load Category page
     *
     * @param index          click index
     * @param isNotification enable from notification or cold start
     */
    private void loadBottomMenu(int index, boolean isNotification) {
        // index must be inside appMenuItems.
        AppMenuItem menuItem = appMenuItems.get(index);
        // Without a notification the first category is used and the stored notification is
        // dropped; with one, the position found earlier is used.
        int notificationCatPosition = 0;
        if (!isNotification) {
            notificationModel = null;
        } else {
            notificationCatPosition = this.notificationCatPosition;
        }
        if (menuItem != null) {
            menuNameForGA = menuItem.getName();
            googleAnalytic.trackScreenView(menuNameForGA);
            // A menu with exactly one category that is not a settings menu either shows a category
            // page, when that category's type is "page", or opens the category directly without
            // adding to the back stack. All other menus show a category page.
            if (menuItem.getCategories().size() == 1 && !isSettingMenu(menuItem)) {//category page or category direct redirection
                if (menuItem.getCategories().get(0).getType().equalsIgnoreCase("page")) {
                    loadFragment(CategoryFragment.newInstance(menuItem, myAppStaticData, notificationModel), false);
                } else {
                    this.onCategoryItemClicked(menuItem.getCategories().get(notificationCatPosition), notificationCatPosition, false, false, notificationModel);
                }
            } else {
                loadFragment(CategoryFragment.newInstance(menuItem, myAppStaticData, notificationModel), false);
            }
        }
        if (isNotification) {
            positionAdapter = startMenuIndex;
        }
        // Highlights startMenuIndex rather than index, so callers that change the menu set
        // startMenuIndex themselves.
        customHighLightSelectedMenuItem(imgArrayView.get(startMenuIndex), false);
    }

    private void loadFragment(Fragment fragment, boolean addToBackStack) {
        // Before a replace, a showing episode page has its isWatchAll cleared. Leaving any page
        // that hosts a player sets CAN_PLAYER_START to false.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        boolean isPlayerStartPlay = false;
        if (currentFragment instanceof VideoEpisodeFragment) {
            isPlayerStartPlay = true;
            ((VideoEpisodeFragment) currentFragment).isWatchAll = false;
        } else if (currentFragment instanceof AudioEpisodeFragment) {
            isPlayerStartPlay = true;
            ((AudioEpisodeFragment) currentFragment).isWatchAll = false;
        }
        if (isPlayerStartPlay || currentFragment instanceof AudioEpisodeFragment || currentFragment instanceof FavoritesFragment || currentFragment instanceof SearchResultFragment) {
            AppConst.CAN_PLAYER_START = false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the enter and pop-exit animations are set; the exit and pop-enter slots use 0, so
        // they have no animation.
        transaction.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right);
        transaction.replace(R.id.home_fragment_container, fragment);
        // Bottom menu pages are loaded without the back stack, so they replace the root page; the
        // top bar pages and callers that pass true can be popped with back.
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * this method is call for check menu item selected or not
     *
     * @param view
     * @param isTopMenuButton true when a top bar button is selected instead of a bottom menu item
     */
    public void customHighLightSelectedMenuItem(View view, boolean isTopMenuButton) {
        try {
            for (int i = 0; i < appMenuItems.size(); i++) {
                String menuName = menuIconNameList.getMenuName(appMenuItems.get(i).getName());
                // A menu is drawn "_on" only when the view's id equals its index in appMenuItems
                // and isTopMenuButton is false; with isTopMenuButton true every menu icon is set to
                // "_off" and positionAdapter becomes -1.
                if (i == view.getId() && !isTopMenuButton) {
                    utilityClass.setImage((ImageView) view, menuName + "_on");
                    try {
                        // In scrolling mode the list also scrolls one past the chosen item, so the
                        // next item can be seen.
                        if (appMenuItems.size() > 5)
                            recyclerViewBottomMenu.smoothScrollToPosition(i + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (isTopMenuButton) {
                        positionAdapter = -1;
                    }
                    utilityClass.setImage(imgArrayView.get(i), menuName + "_off");
                }
            }
            // Java binds && tighter than ||, so this reads (positionAdapter >= 0 && more than five
            // menus) || isTopMenuButton: a top bar selection always refreshes the adapter, a bottom
            // selection only in scrolling mode.
            if (positionAdapter >= 0 && appMenuItems.size() > 5 || isTopMenuButton) {
                try {
                    bottomMenuAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Each top button is shown on only when the passed view's id equals that button's id,
            // and off otherwise.
            selectTopMenuButton(view);
            // Every highlight change locks the screen to portrait.
            rotationOff();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void unSelectTopMenuButton() {
        // Only visible buttons are changed. Each image name is built from resource strings plus
        // "off" and looked up through menuIconNameList.
        if (btnSetting.getVisibility() == View.VISIBLE) {
            utilityClass.setImage(btnSetting, menuIconNameList.getMenuName(getString(R.string.setting_menu_icon) + getString(R.string.menu_icon_variant) + "off"));
        }
        if (btnSearch.getVisibility() == View.VISIBLE) {
            utilityClass.setImage(btnSearch, menuIconNameList.getMenuName(getString(R.string.search_menu_icon) + getString(R.string.menu_icon_variant) + "off"));
        }
        if (btnFavourite.getVisibility() == View.VISIBLE) {
            utilityClass.setImage(btnFavourite, menuIconNameList.getMenuName(getString(R.string.favorite_menu_icon) + getString(R.string.menu_icon_variant) + "off"));
        }
    }


    private void selectTopMenuButton(View view) {
        // The three checks are independent; each sets that button's background to its "_on" or
        // "_off" resource.
        if (view.getId() == btnSetting.getId()) {
            btnSetting.setBackgroundResource(utilityClass.getResourceId(getString(R.string.setting_menu_icon) + getString(R.string.menu_icon_variant) + "_on"));
        } else {
            btnSetting.setBackgroundResource(utilityClass.getResourceId(getString(R.string.setting_menu_icon) + getString(R.string.menu_icon_variant) + "_off"));
        }
        if (view.getId() == btnFavourite.getId()) {
            btnFavourite.setBackgroundResource(utilityClass.getResourceId(getString(R.string.favorite_menu_icon) + getString(R.string.menu_icon_variant) + "_on"));
        } else {
            btnFavourite.setBackgroundResource(utilityClass.getResourceId(getString(R.string.favorite_menu_icon) + getString(R.string.menu_icon_variant) + "_off"));
        }
        if (view.getId() == btnSearch.getId()) {
            btnSearch.setBackgroundResource(utilityClass.getResourceId(getString(R.string.search_menu_icon) + getString(R.string.menu_icon_variant) + "_on"));
        } else {
            btnSearch.setBackgroundResource(utilityClass.getResourceId(getString(R.string.search_menu_icon) + getString(R.string.menu_icon_variant) + "_off"));
        }
    }

    /**
     * this method is call fro menu item click
     *
     * @param appMenuItem
     * @param view
     * @param adapterPosition
     */
    @Override
    public void onMenuItemClicked(AppMenuItem appMenuItem, View view, int adapterPosition) {
        // When offline, the two-button dialog uses the app menu request code, so its left button
        // reloads startMenuIndex through onLeftButtonClicked.
        if (utilityClass.checkInternetConnection()) {
            // Clears the whole back stack, so the new menu page becomes the root.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            loadBottomMenu(adapterPosition, false);
            customHighLightSelectedMenuItem(imgArrayView.get(adapterPosition), false);
            positionAdapter = adapterPosition;
            startMenuIndex = adapterPosition;
            // Scrolling mode keeps the neighbours of the tapped item visible. Example with 8 menus
            // and first fully visible 3: tapping 5 scrolls to 6, tapping 7 jumps to 7 and hides
            // the right arrow, and tapping 2 scrolls to 1.
            if (appMenuItems.size() > 5) {
                bottomMenuAdapter.notifyDataSetChanged();
                try {
                    if (adapterPosition > layoutManager.findFirstCompletelyVisibleItemPosition()) {
                        if (adapterPosition == appMenuItems.size() - 1) {
                            rightArrow.setVisibility(View.GONE);
                            recyclerViewBottomMenu.scrollToPosition(adapterPosition);
                        } else {
                            recyclerViewBottomMenu.smoothScrollToPosition(adapterPosition + 1);
                        }
                    } else {
                        if (adapterPosition == 0) {
                            leftArrow.setVisibility(View.GONE);
                            recyclerViewBottomMenu.scrollToPosition(adapterPosition);
                        } else {
                            recyclerViewBottomMenu.smoothScrollToPosition(adapterPosition - 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            dialogsUtil.showDialogWithTwoButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_APP_MENU, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }

    }

    /**
     * this method is called when user click to category
     *
     * @param category
     */
    @Override
    public void onCategoryItemClicked(MiCategory category, int categoryClickedPos, boolean autoPlay, boolean addToBackStack, NotificationDataModel notificationModel) {
        // The counter is reset on every category open, whether or not the device is online.
        AppConst.RETRY_AND_NEXT_COUNTER = 0;
        if (utilityClass.checkInternetConnection()) {
            new GoogleAnalyticImpl(this, myAppStaticData.getAppConfig().getPlatformName())
                    .trackScreenView(utilityClass.navigationName(menuNameForGA, category.getName()));
            Fragment fragment = null;
            // Kept so a later refresh can find this category again by id.
            selectedCategory = category;
            // A category without a context opens a description page. "pc" opens the audio page,
            // and any other context opens the video page. The title is added to the ad tag only
            // for "ls" when the profile flag is on.
            if (category.getContext() != null) {
                if (category.getContext().equalsIgnoreCase("pc")) {
                    fragment = AudioEpisodeFragment.newInstance(category, autoPlay, myAppStaticData, appProfile.getConfig(), notificationModel);

                } else {
                    boolean isAppendTitleWithVastTag = false;
                    if (category.getContext().equalsIgnoreCase("ls") && appProfile.getCustomProperties().getFlagForAppendTitleInVast()) {
                        isAppendTitleWithVastTag = true;
                    }
                    fragment = VideoEpisodeFragment.newInstance(category, autoPlay, myAppStaticData, appProfile.getConfig(), isAppendTitleWithVastTag, notificationModel);
                }
            } else {
                fragment = SettingMenuDescription.newInstance(category, AppConst.MAIN_ACTIVITY_INDEX);
            }
            // addToBackStack decides whether this page goes on the back stack.
            loadFragment(fragment, addToBackStack);
        } else {
            // The category request code sends the left button to onLeftButtonClicked, which
            // reloads the current menu rather than this category.
            dialogsUtil.showDialogWithTwoButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_CATEGORY, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }
    }

    /**
     * positive button click
     */
    @Override
    public void onLeftButtonClicked(int requestCode) {
        // Accepting a notification dialog opens the stored menu with isNotification true, so
        // loadBottomMenu uses notificationCatPosition. Any other request reloads the current menu.
        if (requestCode == AppConst.MAIN_ACTIVITY_INDEX_NOTIFICATION) {
            startMenuIndex = notificationMenuIndex;
            loadBottomMenu(startMenuIndex, true);
        } else {
            loadBottomMenu(startMenuIndex, false);
        }
    }

    /**
     * negative button
     */
    @Override
    public void onRightButtonClicked(int requestCode) {
        // Declining a notification only logs. For other requests, a video page that is showing
        // gets an error message, chosen by whether the device is online.
        if (requestCode == AppConst.MAIN_ACTIVITY_INDEX_NOTIFICATION) {
            LogUtil.getInstance().i(TAG, "onRightButtonClicked: notificationCatPosition==>");
        } else {

            Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
            if (fragment instanceof VideoEpisodeFragment) {
                VideoEpisodeFragment videoEpisodeFragment = (VideoEpisodeFragment) fragment;
                if (utilityClass.checkInternetConnection()) {
                    videoEpisodeFragment.onFailure(myAppStaticData.getAppMessages().getDataParseErr(), false);
                } else {
                    videoEpisodeFragment.onFailure(myAppStaticData.getAppMessages().getInternetConnectionErr(), false);
                }
            }
        }
    }

    /**
     * on search page click
     */
    @Override
    public void onSearchPage() {
        // Opens search only when it is not already showing. It highlights the top button, adds the
        // page to the back stack and tracks it under the name from custom properties.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (!(fragment instanceof SearchFragment)) {
            LogUtil.getInstance().e(TAG, "onSearchPage: " + fragmentManager.getBackStackEntryCount());
            SearchFragment searchFragment = SearchFragment.newInstance(fragmentManager, appProfile.getCustomProperties(), myAppStaticData, appProfile.getConfig());
            customHighLightSelectedMenuItem(btnSearch, true);
            loadFragment(searchFragment, true);
            menuNameForGA = appProfile.getCustomProperties().getSearchMenuName();
            googleAnalytic.trackScreenView(menuNameForGA);
        }

    }

    /**
     * on favorite page
     */
    @Override
    public void onFavoritePage() {
        // As with search, a favourites page already showing is not reopened; it is tracked as
        // "FAVORITES".
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (!(fragment instanceof FavoritesFragment)) {
            FavoritesFragment favoritesFragment = FavoritesFragment.newInstance(myAppStaticData, appProfile.getConfig());
            customHighLightSelectedMenuItem(btnFavourite, true);
            loadFragment(favoritesFragment, true);
            menuNameForGA = "FAVORITES";
            googleAnalytic.trackScreenView(menuNameForGA);
        }
    }

    /**
     * on settingPage click
     *
     * @param menuItem this is top menu of setting
     */
    @Override
    public void onSettingPage(AppMenuItem menuItem) {
        // The settings page is tracked under the settings menu's own name.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (!(fragment instanceof SettingFragment)) {
            SettingFragment settingFragment = SettingFragment.newInstance(menuItem, myAppStaticData, appProfile.getConfig());
            customHighLightSelectedMenuItem(btnSetting, true);
            loadFragment(settingFragment, true);
            menuNameForGA = menuItem.getName();
            googleAnalytic.trackScreenView(menuNameForGA);
        }

    }

    /**
     * get setting menu when setting menu item category contains page
     *
     * @return
     */
    private AppMenuItem getSettingMenu() {
        // Removes and returns only the first settings menu, or returns null when none exists.
        // Returning right after remove stops iteration before the for-each could go on over the
        // changed list.
        AppMenuItem settingMenuItem = null;
        for (AppMenuItem menuItem : appMenuItems) {
            if (isSettingMenu(menuItem)) {
                settingMenuItem = menuItem;
                appMenuItems.remove(menuItem);
                return settingMenuItem;
            }
        }

        return settingMenuItem;
    }

    private boolean isSettingMenu(AppMenuItem menuItem) {
        // True only when the menu is marked for settings and every category's type is either null
        // or "page", ignoring case; a marked menu with no categories also counts. Example: types
        // [page, null] give true, and [page, video] give false.
        boolean isSettingItem = false;
        if (menuItem.isShowInSettings()) {
            isSettingItem = true;
            for (MiCategory category : menuItem.getCategories()) {
                if (category.getType() != null && !category.getType().equalsIgnoreCase("page")) {
                    isSettingItem = false;
                    break;
                }
            }
        }
        LogUtil.getInstance().i(TAG + isSettingItem, menuItem.getName() + "isSettingMenu: " + menuItem.isShowInSettings());

        return isSettingItem;
    }

    @Override
    public void onBackPressed() {
        // On an episode page that is playing, back ends playback through its completion callback
        // and the page stays; otherwise the page is popped. In both cases the bottom highlight
        // returns to startMenuIndex.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        isBackKeyPressed = true;
        if (fragment instanceof VideoEpisodeFragment) {
            VideoEpisodeFragment videoEpisodeFragment = (VideoEpisodeFragment) fragment;
            LogUtil.getInstance().i("MainActivity", "onBackPressed: VideoEpisodeFragment " + videoEpisodeFragment.isVideoPlaying);
            positionAdapter = startMenuIndex;
            customHighLightSelectedMenuItem(imgArrayView.get(startMenuIndex), false);
            if (videoEpisodeFragment.isVideoPlaying) {
                videoEpisodeFragment.isWatchAll = false;
                videoEpisodeFragment.onCompleted(AppConst.VIDEO_COMPLETE);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof AudioEpisodeFragment) {
            positionAdapter = startMenuIndex;
            customHighLightSelectedMenuItem(imgArrayView.get(startMenuIndex), false);
            AudioEpisodeFragment audioEpisodeFragment = (AudioEpisodeFragment) fragment;
            LogUtil.getInstance().i("MainActivity", "onBackPressed: AudioEpisodeFragment " + audioEpisodeFragment.isVideoPlaying);
            if (audioEpisodeFragment.isVideoPlaying) {
                audioEpisodeFragment.isWatchAll = false;
                audioEpisodeFragment.onAudioCompleted(AppConst.AUDIO_COMPLETE);
            } else {
                super.onBackPressed();
            }

        } else if (fragment instanceof FavoritesFragment) {
            // After a pop from favourites, the highlight follows the page now in the container:
            // search pages select search, a settings page selects settings, and anything else
            // selects startMenuIndex.
            FavoritesFragment favoritesFragment = (FavoritesFragment) fragment;
            LogUtil.getInstance().i("MainActivity", "onBackPressed: FavoritesFragment " + favoritesFragment.isVideoPlaying);
            customHighLightSelectedMenuItem(btnFavourite, true);
            if (favoritesFragment.isVideoPlaying) {
                favoritesFragment.onCompleted(AppConst.VIDEO_COMPLETE);
            } else {
                super.onBackPressed();
                Fragment shownFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
                if (shownFragment instanceof SearchFragment || shownFragment instanceof SearchResultFragment) {
                    customHighLightSelectedMenuItem(btnSearch, true);
                } else if (shownFragment instanceof SettingFragment) {
                    customHighLightSelectedMenuItem(btnSetting, true);
                } else {
                    positionAdapter = startMenuIndex;
                    customHighLightSelectedMenuItem(imgArrayView.get(startMenuIndex), false);
                }

                LogUtil.getInstance().i("MainActivity", "onBackPressed: FavoritesFragment ==>" + shownFragment);
            }
        } else if (fragment instanceof SearchResultFragment) {
            SearchResultFragment searchResultFragment = (SearchResultFragment) fragment;
            LogUtil.getInstance().i("MainActivity", "onBackPressed: SearchResultFragment " + searchResultFragment.isVideoPlaying);
            customHighLightSelectedMenuItem(btnSearch, true);
            if (searchResultFragment.isVideoPlaying) {
                searchResultFragment.onCompleted(AppConst.VIDEO_COMPLETE);
            } else {
                super.onBackPressed();
            }
        } else {
            // Call code 350 marks a description page opened from settings, so back keeps the
            // setting button selected, as it does from a settings web page.
            if (fragment instanceof SettingMenuDescription && ((SettingMenuDescription) fragment).callFrom == AppConst.MAIN_ACTIVITY_INDEX_SETTING_PAGE || fragment instanceof SettingWebkitFragment) {
                customHighLightSelectedMenuItem(btnSetting, true);
            } else {
                positionAdapter = startMenuIndex;
                customHighLightSelectedMenuItem(imgArrayView.get(startMenuIndex), false);
            }

            // These flags are static on each fragment class, so they are cleared here without any
            // instance.
            VideoEpisodeFragment.isVideoPlaying = false;
            AudioEpisodeFragment.isVideoPlaying = false;
            FavoritesFragment.isVideoPlaying = false;
            SearchResultFragment.isVideoPlaying = false;
            rotationOff();
            super.onBackPressed();
        }
        // Runs after every back press, including those that only stop playback; after 230 ms both
        // bars are shown again.
        new Handler().postDelayed(() -> {
            bottomBarLayout.setVisibility(View.VISIBLE);
            rlTopBarLayout.setVisibility(View.VISIBLE);
        }, 230);
    }


    /**
     * get default menu index
     */
    private int getDefaultMenuIndex() {
        // Returns the index of the first menu flagged as default, or 0 when none is flagged.
        // Example: flags [false, false, true] give 2; all false leave the count at size, and 0 is
        // returned.
        int index = 0;
        boolean isDefault = false;

        for (AppMenuItem menuItem : appMenuItems) {
            isDefault = menuItem.getIsDefault();
            if (isDefault) {
                break;
            }
            index++;
        }
        return isDefault ? index : 0;
    }

    /**
     * enable rotation
     */
    public void rotationOn() {
        // Unspecified lets the system pick the orientation from the sensor and settings.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * lock to portrait
     */
    public void rotationOff() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * registers the notification receivers, restores a muted media volume and starts cast discovery
     */
    @Override
    protected void onResume() {
        super.onResume();
        // One receiver serves both actions; the single unregister in onPause removes both
        // registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        try {
            // A muted music stream is turned up to the system stream's maximum, halved with
            // integer division when that maximum exceeds 10. Example: max 15 gives 7, and max 7
            // stays 7.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                if (maxVolume > 10) {
                    maxVolume = maxVolume / 2;
                }
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                }
            }
        } catch (Exception ignored) {

        }
        // Only recomputes the period; the timer is not restarted here.
        appRefreshDurationInMilliSec = utilityClass.updateAppRefreshDuration(myAppStaticData.getAppConfig().getRefreshTimeInSec());
        if (mMediaRouter != null) {
            // Discovery is requested while the activity is in the foreground, so the route button
            // can find cast devices.
            mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
                    MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
        try {
            if (mCastContext != null)
                mCastContext.addCastStateListener(mCastStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused text field's on-screen rectangle, the field loses
        // focus and the keyboard is hidden. The event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initMediaRouter() {
        try {
            // The selector matches receivers of the default cast media receiver app. Errors are
            // caught, so mMediaRouter may stay null, which onResume checks.
            mMediaRouter = MediaRouter.getInstance(getApplicationContext());
            mMediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent
                            .categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                    .build();
            mMediaRouterCallback = new MyMediaRouterCallback(this);
            mMediaRouteButton = findViewById(R.id.media_route_button);
            mMediaRouteButton.setRouteSelector(mMediaRouteSelector);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        // Unregistering once removes the receiver from both filters added in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // onResume adds the cast state listener again.
        if (mCastContext != null)
            mCastContext.removeCastStateListener(mCastStateListener);
        if (isFinishing()) {
            // End media router discovery
            mMediaRouter.removeCallback(mMediaRouterCallback);
        }

        super.onPause();
    }

}
