/*
 * Drives MainActivity under Robolectric against the content server: start launches the app and
 * waits for the first page, and page, text and row read what the home container shows. Each test
 * taps menus, rows or buttons, then waits on the page type, a view or a text that the tap should
 * bring. The refresh tests queue a changed profile with answerNext and move the main looper clock
 * with idleFor, so the timed profile refresh fires without real waiting. Tests that serve
 * profile-b restore the default in finally, so later tests get the usual profile.
 */
package com.raldenix.mobile.home.activity;

import static com.raldenix.mobile.player.video.VideoPlayerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.apprefresh.MyAppDataRefresh;
import com.raldenix.mobile.home.fragments.category.CategoryFragment;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.home.fragments.favorites.FavoritesFragment;
import com.raldenix.mobile.home.fragments.settings.SettingMenuDescription;
import com.raldenix.mobile.server.ContentServer;
import com.raldenix.mobile.utility.MenuIconNameList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The bottom menu, the category page, opening a category, the timed refresh. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /**
     * Returns only once the home container holds a fragment with a view, so callers can read
     * page(main).getView() at once.
     */
    public static MainActivity start() {
        AppHost.server();
        AppHost.launch();
        MainActivity main = AppHost.next(MainActivity.class);
        AppHost.waitFor(() -> page(main) != null && page(main).getView() != null);
        return main;
    }

    /**
     * The fragment now in the home container, or null before one is added.
     */
    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /**
     * Searches only the current page's view, so callers must first wait for that page and its
     * view.
     */
    public static String text(MainActivity main, int id) {
        return ((TextView) page(main).getView().findViewById(id)).getText().toString();
    }

    /**
     * Waits because rows are bound on a later layout pass; before that the holder for the position
     * is null.
     */
    public static View row(RecyclerView list, int position) {
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The art an icon shows (Glide's placeholder, right after it was set) is the menu's _on one. */
    private static boolean iconOn(MainActivity main, ImageView icon, String menu) {
        // Robolectric records the resource a drawable was built from. It is compared with the
        // menu's icon name plus "_on", looked up as a drawable in the app's package.
        int created = shadowOf(icon.getDrawable()).getCreatedFromResId();
        String name = new MenuIconNameList(main).getMenuName(menu);
        return created == main.getResources().getIdentifier(name + "_on", "drawable", main.getPackageName());
    }

    @Test
    public void scrollingMenuCategoryPageAndCategoriesOpenTheirPages() {
        MainActivity main = start();
        RecyclerView menus = main.findViewById(R.id.rv_bottom_menu);
        // The default profile has six bottom menus. The right arrow alone shows at position 0,
        // both show after one step, and the right one hides at the end.
        assertEquals(6, menus.getAdapter().getItemCount());
        assertEquals(0, MainActivity.positionAdapter);
        View left = main.findViewById(R.id.left_arrow);
        View right = main.findViewById(R.id.right_arrow);
        assertTrue(left.getVisibility() != View.VISIBLE && right.getVisibility() == View.VISIBLE);
        right.performClick();
        AppHost.waitFor(() -> left.getVisibility() == View.VISIBLE && right.getVisibility() == View.VISIBLE);
        right.performClick();
        AppHost.waitFor(() -> right.getVisibility() != View.VISIBLE);

        // Top Stories: two vod rows, 16:9, label and watch-all shown.
        RecyclerView categories = page(main).getView().findViewById(R.id.rv_categories);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("News", ((TextView) row(categories, 0).findViewById(R.id.tv_title_category)).getText().toString());
        assertEquals(View.VISIBLE, row(categories, 1).findViewById(R.id.btn_watch_all).getVisibility());

        // Weather: one page category, its label hidden and no button.
        row(menus, 3).performClick();
        // The page shown before is also a CategoryFragment, so the title is what tells the new
        // Weather page apart.
        AppHost.waitFor(() -> page(main) instanceof CategoryFragment && "Weather".equals(text(main, R.id.tv_page_title)));
        // The static position follows the tapped menu row, here row 3.
        assertEquals(3, MainActivity.positionAdapter);
        RecyclerView weather = page(main).getView().findViewById(R.id.rv_categories);
        assertEquals(View.INVISIBLE, row(weather, 0).findViewById(R.id.tv_title_category).getVisibility());
        assertEquals(View.INVISIBLE, row(weather, 0).findViewById(R.id.btn_watch_all).getVisibility());

        // Podcasts: its single pc category opens the audio episode page.
        row(menus, 2).performClick();
        AppHost.waitFor(() -> page(main) instanceof AudioEpisodeFragment);

        // Community: a null context opens the description page, another the video page.
        row(menus, 4).performClick();
        // The view is waited for too, because the next line reads its list.
        AppHost.waitFor(() -> page(main) instanceof CategoryFragment && page(main).getView() != null);
        RecyclerView community = page(main).getView().findViewById(R.id.rv_categories);
        // Community's first category has a null context, so it opens the description page.
        row(community, 0).findViewById(R.id.rl_root_layout_category).performClick();
        AppHost.waitFor(() -> page(main) instanceof SettingMenuDescription && page(main).getView() != null);
        assertEquals("Send us your community notes and events.", text(main, R.id.tv_about_description).trim());
        page(main).getView().findViewById(R.id.btn_done).performClick();
        AppHost.waitFor(() -> page(main) instanceof CategoryFragment && page(main).getView() != null);
        // The list is looked up again because the returning page may have a new view, and the old
        // reference would be stale.
        RecyclerView again = page(main).getView().findViewById(R.id.rv_categories);
        row(again, 1).findViewById(R.id.btn_watch_all).performClick();
        AppHost.waitFor(() -> page(main) instanceof VideoEpisodeFragment);
        assertTrue(((VideoEpisodeFragment) page(main)).isWatchAll);
    }

    /**
     * With profile-b the scrolling menu is hidden and three fixed icons stand in for it.
     * Favourites pushes one back stack entry, and a fixed icon tap pops it back to zero.
     */
    @Test
    public void fixedMenuTapClearsTheBackStack() {
        ContentServer server = AppHost.server();
        server.serveProfile("profile-b");
        try {
            MainActivity main = start();
            assertEquals(View.GONE, main.findViewById(R.id.rl_bottom_menu_parent).getVisibility());
            LinearLayout icons = main.findViewById(R.id.ll_bottom_menu_container);
            assertEquals(3, icons.getChildCount());
            main.findViewById(R.id.btn_favourite).performClick();
            // Checked right after the click, while the icon still shows Glide's placeholder.
            assertFalse(iconOn(main, (ImageView) icons.getChildAt(0), "Latest News"));
            AppHost.waitFor(() -> page(main) instanceof FavoritesFragment);
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            icons.getChildAt(1).performClick();
            assertTrue(iconOn(main, (ImageView) icons.getChildAt(1), "Watch Live"));
            assertFalse(iconOn(main, (ImageView) icons.getChildAt(0), "Latest News"));
            AppHost.waitFor(() -> page(main) instanceof VideoEpisodeFragment && page(main).getView() != null);
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
            // The live category's media as live cards.
            RecyclerView list = page(main).getView().findViewById(R.id.rv_list_episode);
            AppHost.waitFor(() -> list.getAdapter() != null);
            // An episode row with a category title view is the live card layout.
            assertTrue(row(list, 0).findViewById(R.id.tv_title_category) != null);
        } finally {
            // Restores the default profile even if an assertion fails.
            server.serveProfile(null);
        }
    }

    @Test
    public void menuWithoutCategoriesShowsItsMessageUntilARefreshFillsIt() throws Exception {
        // Without this, a timer left running by another test could skip or shift the refresh timed
        // here.
        freshRefreshTimer();
        // Refreshes every saved minute.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharePreference", Context.MODE_PRIVATE)
                .edit().putInt("refreshTime", 1).commit();
        JsonObject profile = profile(AppHost.server());
        // Empties the first menu's categories, so its page shows the no-categories message.
        profile.getAsJsonArray("items").get(0).getAsJsonObject().add("items", new JsonArray());
        // Only the next profile request gets this body, so the later refresh receives the served
        // profile with its categories.
        AppHost.server().answerNext("profile_config/", 200, profile.toString());
        MainActivity main = start();
        assertTrue(page(main) instanceof CategoryFragment);
        assertEquals("No categories in this menu.", text(main, R.id.tv_loading_text));

        // The refresh brings the categories: they replace the message, also once the page comes
        // back from a category it opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.waitFor(() -> ((RecyclerView) page(main).getView().findViewById(R.id.rv_categories)).getAdapter() != null);
        assertEquals(View.GONE, page(main).getView().findViewById(R.id.tv_loading_text).getVisibility());
        tapRow(main, R.id.rv_categories, 0, R.id.rl_root_layout_category);
        AppHost.waitFor(() -> main.findViewById(R.id.rv_list_episode) != null
                && ((RecyclerView) main.findViewById(R.id.rv_list_episode)).getAdapter() != null);
        // Back checks that the message stays hidden on the rebuilt category page too.
        main.onBackPressed();
        AppHost.waitFor(() -> page(main) instanceof CategoryFragment && page(main).getView() != null);
        assertEquals(View.GONE, page(main).getView().findViewById(R.id.tv_loading_text).getVisibility());
        tapRow(main, R.id.rv_categories, 0, R.id.rl_root_layout_category);
        AppHost.waitFor(() -> page(main) instanceof VideoEpisodeFragment && page(main).getView() != null);

        // A refresh that makes News live redraws its rows as live cards.
        profile = profile(AppHost.server());
        // Changes the first category of the first menu to a live context.
        profile.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject()
                .addProperty("context", "ls");
        AppHost.server().answerNext("profile_config/", 200, profile.toString());
        RecyclerView list = page(main).getView().findViewById(R.id.rv_list_episode);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // The next one-minute refresh picks up the queued live profile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.waitFor(() -> row(list, 0).findViewById(R.id.tv_title_category) != null);
    }

    /** Another test's activity may have left the shared refresh timer marked as running. */
    private static void freshRefreshTimer() throws Exception {
        Field single = MyAppDataRefresh.class.getDeclaredField("myAppDataRefresh");
        single.setAccessible(true);
        single.set(null, null);
    }

    @Test
    public void refreshFollowsConfiguredSecondsThenSavedMinutes() throws Exception {
        // The first refresh comes after the configured 900 s, so at 890 s the title still reads
        // News.
        freshRefreshTimer();
        MainActivity main = start();
        RecyclerView categories = page(main).getView().findViewById(R.id.rv_categories);
        TextView first = row(categories, 0).findViewById(R.id.tv_title_category);

        JsonObject profile = profile(AppHost.server());
        JsonObject news = profile.getAsJsonArray("items").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject();
        news.addProperty("name", "News 2");
        AppHost.server().answerNext("profile_config/", 200, profile.toString());
        // messages.json's 900 s, not 900 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(890));
        assertEquals("News", first.getText().toString());
        // Saved before the 900 s tick, so the interval after that refresh is one minute. Then 890
        // + 11 = 901 s crosses the first tick.
        main.getSharedPreferences("sharePreference", Context.MODE_PRIVATE).edit().putInt("refreshTime", 1).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AppHost.waitFor(() -> "News 2".equals(((TextView) row(categories, 0).findViewById(R.id.tv_title_category)).getText().toString()));

        // The saved minute is the next interval.
        news.addProperty("name", "News 3");
        AppHost.server().answerNext("profile_config/", 200, profile.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.waitFor(() -> "News 3".equals(((TextView) row(categories, 0).findViewById(R.id.tv_title_category)).getText().toString()));

        // A failed refresh still schedules the next one, which brings the served profile.
        AppHost.server().answerNext("profile_config/", 500, "");
        // The 500 answer is queued, and the next minute's refresh fails on it.
        MyAppDataRefresh timer = MyAppDataRefresh.getInstance(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Even after the failure the timer still runs, and the following minute's refresh gets the
        // served profile, back to "News".
        AppHost.waitFor(timer::isThreadRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.waitFor(() -> "News".equals(((TextView) row(categories, 0).findViewById(R.id.tv_title_category)).getText().toString()));
    }

    private static JsonObject profile(ContentServer server) throws Exception {
        // Parses the first profile of the stub data afresh on each call, so each test edits its
        // own copy.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data/profiles.json")), "UTF-8");
        return new Gson().fromJson(data, JsonArray.class).get(0).getAsJsonObject();
    }
}
