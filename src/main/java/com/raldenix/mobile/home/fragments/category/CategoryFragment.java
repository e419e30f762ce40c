/*
 * Shows one menu item's categories in a vertical list under the menu name, or a message naming the
 * menu when there are none. A tap travels from the adapter to a FragmentPresenterImpl and back
 * into onCategoryItemClicked here. That method checks the connection and passes the category to
 * the host activity, or shows an OK dialog that also reports through the presenter. The activity's
 * bottom bar hides while the list scrolls and returns when scrolling stops. When the fragment was
 * opened from a notification whose category is in the list, building the list opens that category
 * at once.
 */
package com.raldenix.mobile.home.fragments.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyAppStaticData;
import com.raldenix.mobile.data.models.NotificationDataModel;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.adapters.CategoryAdaptor;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

public class CategoryFragment extends Fragment implements FragmentContract.FragmentView {
    private static final String TAG = "CategoryFragment";
    private FragmentContract.FragmentPresenter presenter;
    private FragmentContract.OnCategoryItemClicked itemClicked;
    private MyAppStaticData myAppStaticData;
    private UtilityClass utilityClass;
    private MainActivity mainActivity;
    private CategoryAdaptor categoryAdaptor;
    /**
     * False after each onResume until the first onScrolled call sets it. Only later onScrolled
     * calls can hide the bottom bar.
     */
    private boolean scroll;
    private Animation upSlide, downSlide;
    private AppMenuItem appMenuItem;
    private RecyclerView recyclerView;
    private TextView tvPageTitle, msgTextView;
    private DialogsUtil dialogsUtil;
    private NotificationDataModel notificationDataModel = null;

    public CategoryFragment() {
    }

    /**
     * The three values travel as serializable arguments under Data1 to Data3, the keys that
     * onCreateView reads and updateCategory rewrites. The notification model may be null.
     */
    public static CategoryFragment newInstance(AppMenuItem appMenuItem, MyAppStaticData myAppStaticData, NotificationDataModel model) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("Data1", appMenuItem);
        args.putSerializable("Data2", myAppStaticData);
        args.putSerializable("Data3", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainActivity, utilityClass and dialogsUtil are set only when the host is a MainActivity,
        // and itemClicked only when the host implements OnCategoryItemClicked. The view and click
        // code use them without checks, so the host must be both.
        try {
            if (getActivity() instanceof MainActivity) {
                mainActivity = (MainActivity) getActivity();
                utilityClass = new UtilityClass(getActivity());
                dialogsUtil = new DialogsUtil(getActivity());
                mainActivity.rotationOff();
            }
            if (getActivity() instanceof FragmentContract.OnCategoryItemClicked) {
                itemClicked = (FragmentContract.OnCategoryItemClicked) getActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // Arguments are read again each time the view is created; updateCategory keeps the menu
        // item there, so a view made again from the back stack shows the latest categories.
        if (getArguments() != null) {
            appMenuItem = (AppMenuItem) getArguments().getSerializable("Data1");
            myAppStaticData = (MyAppStaticData) getArguments().getSerializable("Data2");
            notificationDataModel = (NotificationDataModel) getArguments().getSerializable("Data3");
        }
        // A new presenter is made for each view and is shared by the adapter and the offline
        // dialog, both of which reach back into this fragment through it.
        presenter = new FragmentPresenterImpl(this);
        initInitializer(view);
        tvPageTitle.setText(appMenuItem.getName());
        // A null or empty category list shows the message instead of the list, and the adapter is
        // cleared so updateCategory knows the list still has to be built. The
        // [CATSET_MENU_NAME_MOB] marker is replaced by the menu name: a template "Nothing in
        // [CATSET_MENU_NAME_MOB]" with the name "Movies" reads "Nothing in Movies".
        if (appMenuItem.getCategories() == null || appMenuItem.getCategories().size() == 0) {
            categoryAdaptor = null;
            msgTextView.setVisibility(View.VISIBLE);
            msgTextView.setText(utilityClass.replaceAllOccurrences(myAppStaticData.getAppMessages().getEmptyCatSetListMob(),"[CATSET_MENU_NAME_MOB]",appMenuItem.getName()));

        } else {
            msgTextView.setVisibility(View.GONE);
            initializeRecyclerView();
        }
        return view;
    }

    private void initInitializer(View view) {
        upSlide = AnimationUtils.loadAnimation(getContext(), R.anim.up_slide);
        downSlide = AnimationUtils.loadAnimation(getContext(), R.anim.down_slide);
        recyclerView = view.findViewById(R.id.rv_categories);
        tvPageTitle = view.findViewById(R.id.tv_page_title);
        msgTextView = view.findViewById(R.id.tv_loading_text);
    }

    private void initializeRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, data replaced through updateCategories is redrawn without change
        // animations.
        recyclerView.setItemAnimator(null);
        categoryAdaptor = new CategoryAdaptor(getContext(), appMenuItem);
        categoryAdaptor.setCategoryItemClicked(presenter);
        recyclerView.setAdapter(categoryAdaptor);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with zero deltas after a layout. Letting the
                // first call only set the flag keeps the bar from sliding away when the list
                // merely appears. The bar is hidden only while it is shown.
                if (!scroll) scroll = true;
                else if (mainActivity.bottomBarLayout.isShown() && scroll) {
                    mainActivity.bottomBarLayout.clearAnimation();
                    mainActivity.bottomBarLayout.startAnimation(downSlide);
                    mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                LogUtil.getInstance().i("Scroll", "++++++++On scrolled changed++++++++++" + utilityClass);
                // Whenever scrolling stops, the bar slides back up and is made visible, so a hide
                // from onScrolled lasts only while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mainActivity.bottomBarLayout.clearAnimation();
                    mainActivity.bottomBarLayout.startAnimation(upSlide);
                    mainActivity.bottomBarLayout.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(CategoryFragment.this.recyclerView, newState);
            }
        });

        try {
            // A position of -1 means the notification's category is not in this list. Otherwise,
            // when the fragment was opened from a notification, that category opens at once as a
            // tap that is not watch-all, with the same connection check. Any exception here is
            // caught, so the list is still shown.
            int position = mainActivity.getNotificationCatPosition(appMenuItem.getCategories());
            if (notificationDataModel != null && position != -1) {
                onCategoryItemClicked(appMenuItem.getCategories().get(position), position, false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        scroll = false;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onOkButtonClicked() {
        LogUtil.getInstance().i(TAG, "onOkButtonClicked: ");
    }


    @Override
    public void onCategoryItemClicked(MiCategory miCategory, int adapterPosition, boolean isWatchAll) {
        // The received flag goes into the interface's isWatchAll slot, and
        // addToBackStack is always true.
        if (utilityClass.checkInternetConnection()) {
            itemClicked.onCategoryItemClicked(miCategory, adapterPosition, isWatchAll, true,notificationDataModel);
        } else {
            // The presenter is the dialog's listener, so its OK press returns through
            // dialogOKButtonPressed to onOkButtonClicked, which only logs.
            dialogsUtil.showDialogWithOKButton(presenter, AppConst.MAIN_ACTIVITY_INDEX_CATEGORY, myAppStaticData.getAppMessages().getInternetConnectionErr());
        }

    }

    /**
     * If the list was never built because the first data was empty, it is built now in place of
     * the message, once there are categories. Otherwise only the adapter's data is replaced.
     */
    public void updateCategory(AppMenuItem appMenuItem) {
        this.appMenuItem = appMenuItem;
        // getArguments must be non-null, which holds for fragments made by newInstance.
        getArguments().putSerializable("Data1", appMenuItem);
        if (categoryAdaptor != null) {
            categoryAdaptor.updateCategories(appMenuItem);
        }else if (appMenuItem.getCategories() != null && appMenuItem.getCategories().size() > 0) {
            msgTextView.setVisibility(View.GONE);
            initializeRecyclerView();
        }

    }
}
