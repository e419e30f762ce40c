/*
 * Launches the app through AppHost, takes the MainActivity that the splash screen opens, and waits
 * until its categories list has laid out at least one row. It then prints what that screen was
 * given and shows: the profile's menus, the page title and the text of each row.
 */
package com.raldenix.mobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.data.models.AppMenuItem;
import com.raldenix.mobile.data.models.AppProfile;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.root.app.AppConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: the content server, the app launched under Robolectric from SplashActivity,
 * the main screen it opens, and what that screen shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        System.out.println("Content server: " + AppHost.server().baseUrl());
        AppHost.launch();
        MainActivity main = AppHost.next(MainActivity.class);
        // Both checks are needed: the list may not exist yet when the activity is returned, and
        // rows read before layout would print nothing.
        AppHost.waitFor(() -> main.findViewById(R.id.rv_categories) != null
                && ((RecyclerView) main.findViewById(R.id.rv_categories)).getChildCount() > 0);

        // The profile is read back from the extra the activity was started with, so it is the same
        // one the screen was built from.
        AppProfile profile = (AppProfile) main.getIntent().getSerializableExtra(AppConst.MY_APP_PROFILE);
        StringBuilder menus = new StringBuilder();
        for (AppMenuItem menu : profile.getAppMenuItems()) {
            // A menu shown in settings prints as " (settings: About)", any other as " [News]".
            menus.append(menu.isShowInSettings() ? " (settings: " : " [").append(menu.getName()).append(menu.isShowInSettings() ? ")" : "]");
        }
        System.out.println("Menus:" + menus);
        System.out.println("Page title: " + ((TextView) main.findViewById(R.id.tv_page_title)).getText());
        RecyclerView list = main.findViewById(R.id.rv_categories);
        // The RecyclerView's child count covers only the rows laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + texts(list.getChildAt(i)));
        }
    }

    /**
     * Walks the view tree depth first and joins the text of each TextView whose own visibility is
     * VISIBLE, each followed by a space. A parent's visibility is not checked. A Button, being a
     * TextView, is not descended into.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
