/*
 * Covers the settings page: the version popup on a double tap, saved text size and refresh values,
 * the feedback mail chooser, and the pages its items open. It checks the saved text size on an
 * episode's detail page. Also defines recreate, which other page tests call to have the system
 * rebuild the main screen and to catch the page views it makes. recreate hooks the new activity as
 * it is created so that fragment view callbacks see the restored pages.
 */
package com.raldenix.mobile.home.fragments.settings;

import static com.raldenix.mobile.home.activity.MenuPagesTest.page;
import static com.raldenix.mobile.home.activity.MenuPagesTest.row;
import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static com.raldenix.mobile.home.activity.MenuPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings page, its saved values, feedback, and the settings items' pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettingPageTest {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Waits for the settings page first, since callers may still be switching to it.
     */
    private static void openItem(MainActivity main, int position) {
        AppHost.waitFor(() -> page(main) instanceof SettingFragment && page(main).getView() != null);
        RecyclerView items = page(main).getView().findViewById(R.id.setting_menu_recycler);
        row(items, position).findViewById(R.id.btn_sub_menu).performClick();
    }

    @Test
    public void settingsAreSavedAndUsedAndItemsOpenTheirPages() {
        MainActivity main = start();
        main.findViewById(R.id.btn_setting).performClick();
        AppHost.waitFor(() -> page(main) instanceof SettingFragment && page(main).getView() != null);
        View root = page(main).getView();

        // A double tap on the channel shows the version popup.
        View channel = root.findViewById(R.id.channel_id_container);
        // Two down and up pairs 60 ms apart count as a double tap.
        for (int i = 0; i < 2; i++) {
            touch(channel, MotionEvent.ACTION_DOWN);
            touch(channel, MotionEvent.ACTION_UP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.findViewById(R.id.version_name)).getText().toString().endsWith("1.0"));
        popup.findViewById(R.id.btn_ok).performClick();

        // Text size: toggle off, slider to 50; refresh every 5 minutes. A 0 typed while the
        // config's refresh is under a minute (a default of 0) stays 0.
        root.findViewById(R.id.setting_page_toggle).performClick();
        SeekBar slider = root.findViewById(R.id.setting_seek_bar);
        // Turning the toggle off enables the slider.
        assertTrue(slider.isEnabled());
        slider.setProgress(50);
        EditText refresh = root.findViewById(R.id.edit_text_refresh_section);
        // Sets the config's refresh to 30 s, under a minute, so a typed 0 is kept.
        ReflectionHelpers.setField(main.myAppStaticData.getAppConfig(), "refreshTimeInSec", 30);
        refresh.setText("0");
        assertEquals("0", refresh.getText().toString());
        refresh.setText("5");
        SharedPreferences saved = main.getSharedPreferences("sharePreference", Context.MODE_PRIVATE);
        // The default of 1 makes the assertion fail if nothing was saved; 0 means off.
        assertEquals(0, saved.getInt("toggleState", 1));
        // Progress 50 is saved as 51.
        assertEquals(51, saved.getInt("textSizeName", 0));
        // The last typed value, 5, is what was saved.
        assertEquals(5, saved.getInt("refreshTime", 0));

        // Feedback opens a chooser over the mail apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@example.com", null));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Registers one app for the mailto intent, so the feedback tap has a target to offer.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        root.findViewById(R.id.btn_submit_feedback).performClick();
        // The started activity is a chooser wrapping the SENDTO intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // An item whose html is a web address opens the web page, full screen.
        openItem(main, 0);
        AppHost.waitFor(() -> page(main) instanceof SettingWebkitFragment && page(main).getView() != null);
        WebView web = page(main).getView().findViewById(R.id.web_view_page);
        assertEquals(AppHost.server().baseUrl() + "files/about.html", shadowOf(web).getLastLoadedUrl());
        // The web page is full screen, so the bottom bar is hidden until Done.
        assertEquals(View.GONE, main.bottomBarLayout.getVisibility());
        page(main).getView().findViewById(R.id.btn_done).performClick();
        AppHost.waitFor(() -> main.bottomBarLayout.getVisibility() == View.VISIBLE);
        // Done resets the static selected position to -1.
        assertEquals(-1, MainActivity.positionAdapter);

        // Another item shows its description.
        openItem(main, 1);
        AppHost.waitFor(() -> page(main) instanceof SettingMenuDescription && page(main).getView() != null);
        assertEquals("We keep no data about you.", text(main, R.id.tv_about_description).trim());
        page(main).getView().findViewById(R.id.btn_done).performClick();
        AppHost.waitFor(() -> page(main) instanceof SettingFragment);

        // The detail page uses the saved size.
        RecyclerView menus = main.findViewById(R.id.rv_bottom_menu);
        row(menus, 0).performClick();
        AppHost.waitFor(() -> page(main) != null && page(main).getView() != null
                && page(main).getView().findViewById(R.id.rv_categories) != null);
        RecyclerView categories = page(main).getView().findViewById(R.id.rv_categories);
        row(categories, 0).findViewById(R.id.rl_root_layout_category).performClick();
        AppHost.waitFor(() -> page(main) instanceof VideoEpisodeFragment && page(main).getView() != null);
        RecyclerView list = page(main).getView().findViewById(R.id.rv_list_episode);
        row(list, 0).findViewById(R.id.rl_title_container).performClick();
        AppHost.waitFor(() -> detail(main) != null && detail(main).getView() != null);
        // The title uses the saved 51; the description is 34 at the same setting.
        assertEquals(51f, ((TextView) detail(main).getView().findViewById(R.id.tv_item_detail_title)).getTextSize(), 0.01f);
        assertEquals(34f, ((TextView) detail(main).getView().findViewById(R.id.tv_item_detail_description)).getTextSize(), 0.01f);
    }

    @Test
    public void pagesKeepWhatTheyShowWhenTheSystemRecreatesThem() {
        MainActivity main = start();
        main.findViewById(R.id.btn_setting).performClick();
        openItem(main, 0);
        AppHost.waitFor(() -> page(main) instanceof SettingWebkitFragment && page(main).getView() != null);
        List<View> shown = new ArrayList<>();
        MainActivity again = recreate(main, shown);
        WebView web = shown.get(0).findViewById(R.id.web_view_page);
        assertEquals(AppHost.server().baseUrl() + "files/about.html", shadowOf(web).getLastLoadedUrl());

        again.onBackPressed();
        AppHost.waitFor(() -> page(again) instanceof SettingFragment && page(again).getView() != null);
        // After recreation and Back, the settings page shows its feedback row again.
        assertEquals(View.VISIBLE, page(again).getView().findViewById(R.id.submit_feedback_container).getVisibility());
        openItem(again, 1);
        AppHost.waitFor(() -> page(again) instanceof SettingMenuDescription && page(again).getView() != null);
        shown.clear();
        recreate(again, shown);
        TextView description = shown.get(0).findViewById(R.id.tv_about_description);
        assertEquals("We keep no data about you.", description.getText().toString().trim());
    }

    /**
     * Has the system recreate the main screen, as on a configuration change that it does not handle
     * itself, and returns the new one; shown gets each page view made for it, the restored page's first.
     */
    public static MainActivity recreate(MainActivity main, List<View> shown) {
        // Runs when the new activity is created, before its fragments are restored, so the
        // restored page's view is recorded first.
        ActivityLifecycleCallback hook = (activity, stage) -> {
            if (stage == Stage.CREATED)
                ((MainActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                                // The false flag registers non-recursively, so views of child
                                // fragments are not recorded.
                                shown.add(v);
                            }
                        }, false);
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(hook);
        // The activity's controller is read from Robolectric's shadow by reflection, since
        // recreate goes through it.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.recreate();
        // Removed so that activities created later are not hooked.
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(hook);
        // The controller now holds the new activity instance.
        return (MainActivity) controller.get();
    }

    /**
     * The detail page lives in the current page's child container and is null when closed.
     */
    private static Fragment detail(MainActivity main) {
        return page(main).getChildFragmentManager().findFragmentById(R.id.fl_detail_page_container_episode);
    }
}
