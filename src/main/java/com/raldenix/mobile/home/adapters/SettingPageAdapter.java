/*
 * Each row's click listener checks the connection first. With a connection it logs an analytics
 * screen view, builds the target fragment and swaps it into the home container in a back-stacked
 * transaction. Without one it shows an OK dialog and logs the tap. The activity, fragment manager
 * and messages come from the constructor and are shared by every row's listener. The adapter
 * therefore needs a MainActivity and a fragment manager that owns home_fragment_container.
 */
package com.raldenix.mobile.home.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.analytics.GoogleAnalyticImpl;
import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.settings.SettingMenuDescription;
import com.raldenix.mobile.home.fragments.settings.SettingWebkitFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Lists the categories of one settings menu item as buttons. Tapping a button opens that
 * category's description screen, or its web page, in the home fragment container.
 */
public class SettingPageAdapter extends RecyclerView.Adapter<SettingPageAdapter.MyViewHolder> {


    private static final String TAG = "RecyclerViewSettingPage";
    private ArrayList<MiCategory> categoryList;
    private MainActivity mainActivity;
    private FragmentManager fragmentManager;
    private AppMessages appMessages;
    private UtilityClass utilityClass;
    private DialogsUtil dialogsUtil;


    /**
     * The context is cast to MainActivity here, so any other activity throws ClassCastException at
     * construction. The category list is kept as getCategories returns it, and getItemCount reads
     * its size on each call.
     */
    public SettingPageAdapter(Activity context, AppMenuItem menuItem, FragmentManager manager, AppMessages appMessages) {
        mainActivity = (MainActivity) context;
        this.categoryList = menuItem.getCategories();
        this.fragmentManager = manager;
        this.appMessages = appMessages;
        utilityClass = new UtilityClass(context);
        dialogsUtil = new DialogsUtil(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        View view = inflater.inflate(R.layout.setting_submenu_row, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final MiCategory category = categoryList.get(position);

        holder.menuButton.setText(category.getName());
        holder.menuButton.setOnClickListener(view -> {
            if (utilityClass.checkInternetConnection()) {
                // The tracked screen name is built by navigationName from the activity's current
                // menuNameForGA and the category name. A new tracker is created for each tap.
                new GoogleAnalyticImpl(mainActivity, mainActivity.myAppStaticData.getAppConfig().getPlatformName()).trackScreenView(utilityClass.navigationName(mainActivity.menuNameForGA, category.getName()));
                // A category whose html is a web address opens it as a web page.
                String html = category.getHtml();
                Fragment settingMenuFragment = html != null && html.matches("(?i)https?://.*") ? SettingWebkitFragment.newInstance(html, appMessages) : SettingMenuDescription.newInstance(category, AppConst.MAIN_ACTIVITY_INDEX_SETTING_PAGE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The new fragment slides in from the left on entry and slides out to the right
                // when popped. The replaced list gets no exit or re-entry animation.
                transaction.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right);
                // Adding to the back stack lets the back button bring this list back instead of
                // leaving the screen.
                transaction.replace(R.id.home_fragment_container, settingMenuFragment).addToBackStack(null);
                transaction.commit();
            } else {
                dialogsUtil.showDialogWithOKButton(null, AppConst.MAIN_ACTIVITY_INDEX_SETTING_SUB_PAGE, appMessages.getInternetConnectionErr());
                LogUtil.getInstance().i(TAG, "onClick: ");
            }
        });
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainContainer;
        Button menuButton;

        private MyViewHolder(View itemView) {
            super(itemView);
            mainContainer = itemView.findViewById(R.id.main_container);
            menuButton = itemView.findViewById(R.id.btn_sub_menu);
            try {
                // A failed font lookup is caught, so the holder is still built and the button
                // keeps the typeface from its layout.
                menuButton.setTypeface(new UtilityClass(mainActivity).getFontFamily(mainActivity.getString(R.string.setting_page_font_family)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
