/*
 * Drives the video and audio episode pages, the item detail page and the favourites page through
 * the main screen against the stub content server, queuing one-off server answers to make lists
 * empty, short or carry chosen publish times. openFirstCategory and toggleFavourite chain the
 * category list, episode list, detail child page and local favourites store. Static playing flags
 * on the page classes tell each test when a tapped item has finished playing. Pages are also
 * recreated and turned to check that they show themselves again.
 */
package com.raldenix.mobile.home.fragments.episode;

import static com.raldenix.mobile.home.activity.MenuPagesTest.page;
import static com.raldenix.mobile.home.activity.MenuPagesTest.row;
import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static com.raldenix.mobile.home.activity.MenuPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.home.fragments.favorites.FavoritesFragment;
import com.raldenix.mobile.home.fragments.settings.SettingPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The video and audio episode pages, item detail and the favourites page (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EpisodePagesTest {
    /**
     * A successful category_search answer with an empty results array. Tests queue it as is for
     * empty lists, or replace its "[]" to queue chosen items.
     */
    private static final String NO_MEDIA = "{\"success\":true,\"message\":\"\",\"vastURL\":\"\",\"results\":[]}";

    /**
     * The detail page is a child of the current page, held in its detail container. This returns
     * null once the page is removed, which is what the waits after each remove tap look for.
     */
    private static Fragment detail(MainActivity main) {
        return page(main).getChildFragmentManager().findFragmentById(R.id.fl_detail_page_container_episode);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_media_title)).getText().toString();
    }

    /** Opens the first category of the main screen's page and returns its episode list. */
    private static RecyclerView openFirstCategory(MainActivity main) {
        // Only valid while the current page is the one with the category list, as right after
        // start.
        RecyclerView categories = page(main).getView().findViewById(R.id.rv_categories);
        row(categories, 0).findViewById(R.id.rl_root_layout_category).performClick();
        // The click switches pages asynchronously, so the test waits for the new page and its view
        // before looking up the episode list.
        AppHost.waitFor(() -> page(main) instanceof VideoEpisodeFragment && page(main).getView() != null);
        RecyclerView list = page(main).getView().findViewById(R.id.rv_list_episode);
        // The adapter is set only once the list has loaded. Reading rows before then would find no
        // adapter.
        AppHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens the row's detail page, taps favourite (checking its icon and the store), then remove. */
    private static void toggleFavourite(MainActivity main, RecyclerView list, int position, String id, boolean on) {
        row(list, position).findViewById(R.id.rl_title_container).performClick();
        AppHost.waitFor(() -> detail(main) != null && detail(main).getView() != null);
        View fav = detail(main).getView().findViewById(R.id.img_button_fav);
        // Each tap flips the item's favourite state. Callers pass on as the state it should now be
        // in.
        fav.performClick();
        // For example, the first call for m-news-2 passes true and expects the favorites_on
        // background.
        int icon = on ? R.drawable.favorites_on : R.drawable.favorites_off;
        assertEquals(icon, shadowOf(fav.getBackground()).getCreatedFromResId());
        // Checks the local database, not just the icon, so the page and the store must agree.
        assertEquals(on, new DataBaseHandler(main).isItemExist(id));
        detail(main).getView().findViewById(R.id.img_button_remove).performClick();
        // Waiting until the detail page is gone keeps the next row click from landing while the
        // old one is still attached.
        AppHost.waitFor(() -> detail(main) == null);
    }

    @Test
    public void videoPageDetailFavouritesAndFavouritesPage() {
        MainActivity main = start();
        RecyclerView list = openFirstCategory(main);
        assertEquals("News", text(main, R.id.tv_page_title));
        assertEquals("Harbor Bridge Reopens", text(main, R.id.tv_video_title_episode));
        assertFalse(text(main, R.id.tv_video_pub_date_episode).isEmpty());
        // The first category of the stub server holds three items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("City Council Budget Vote", title(row(list, 1)));

        // The detail page in the sizes used when settings saved none.
        row(list, 1).findViewById(R.id.rl_title_container).performClick();
        AppHost.waitFor(() -> detail(main) != null && detail(main).getView() != null);
        TextView summary = detail(main).getView().findViewById(R.id.tv_item_detail_description);
        assertEquals("The council passes next year's budget for parks and schools.", summary.getText().toString().trim());
        // 16 is the description size expected when no text size has been saved.
        assertEquals(16f, summary.getTextSize(), 0.01f);
        detail(main).getView().findViewById(R.id.img_button_remove).performClick();
        AppHost.waitFor(() -> detail(main) == null);

        // Adds m-news-2, m-news-1 and m-news-3, then takes m-news-3 off again, leaving two
        // favourites.
        toggleFavourite(main, list, 1, "m-news-2", true);
        toggleFavourite(main, list, 0, "m-news-1", true);
        toggleFavourite(main, list, 2, "m-news-3", true);
        toggleFavourite(main, list, 2, "m-news-3", false);

        main.findViewById(R.id.btn_favourite).performClick();
        AppHost.waitFor(() -> page(main) instanceof FavoritesFragment && page(main).getView() != null);
        RecyclerView favourites = page(main).getView().findViewById(R.id.rv_list_episode);
        assertEquals(2, favourites.getAdapter().getItemCount());
        // Row 0 is m-news-1 and row 1 is m-news-2, although m-news-2 was added first.
        assertEquals("Harbor Bridge Reopens", title(row(favourites, 0)));
        assertEquals("City Council Budget Vote", title(row(favourites, 1)));
        // The second favourite plays and stays on top; removing the first keeps the play icon on it.
        row(favourites, 1).findViewById(R.id.iv_media_thumbnail).performClick();
        // Waits until the tapped item has stopped playing before the list is changed under it.
        AppHost.waitFor(() -> !FavoritesFragment.isVideoPlaying);
        // With row 0 removed, the played item moves up to row 0.
        toggleFavourite(main, favourites, 0, "m-news-1", false);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // Taps the page's own play icon, which must now play the remaining item on top.
        page(main).getView().findViewById(R.id.iv_play_icon_episode).performClick();
        assertEquals("City Council Budget Vote", text(main, R.id.tv_video_title_episode));
        AppHost.waitFor(() -> !FavoritesFragment.isVideoPlaying);
        toggleFavourite(main, favourites, 0, "m-news-2", false);
        // With the last favourite removed, the page shows its empty text in the loading view.
        assertEquals("You have no favourites yet.", text(main, R.id.tv_loading_text));
    }

    /** A profile refresh that brings fewer items than the index played: the play icon plays the item on top. */
    @Test
    public void refreshWithFewerItemsThanThePlayedIndexPlaysTheItemOnTop() throws Exception {
        MainActivity main = start();
        RecyclerView list = openFirstCategory(main);
        // Plays the third item, index 2.
        row(list, 2).findViewById(R.id.iv_media_thumbnail).performClick();
        AppHost.waitFor(() -> !VideoEpisodeFragment.isVideoPlaying);
        // Reads the stub server's media file and keeps only its first item.
        JsonArray media = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/media.json"))), JsonArray.class);
        // The next category_search answer holds just that one item.
        AppHost.server().answerNext("category_search/", 200, NO_MEDIA.replace("[]", "[" + media.get(0) + "]"));
        main.appRefreshCallBack();
        // The list now has one row, fewer than the played index 2.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The played index no longer exists, so the play icon must fall back to the item on top.
        page(main).getView().findViewById(R.id.iv_play_icon_episode).performClick();
        assertTrue(VideoEpisodeFragment.isVideoPlaying);
        assertEquals("Harbor Bridge Reopens", text(main, R.id.tv_video_title_episode));
        AppHost.waitFor(() -> !VideoEpisodeFragment.isVideoPlaying);
    }

    /** The system recreates the podcasts page and the favourites page: each shows itself again. */
    @Test
    public void audioAndFavouritesPagesAreRecreated() {
        MainActivity main = start();
        // Row 2 of the bottom menu opens the podcasts page.
        row(main.findViewById(R.id.rv_bottom_menu), 2).performClick();
        AppHost.waitFor(() -> page(main) instanceof AudioEpisodeFragment && page(main).getView() != null);
        String title = text(main, R.id.tv_page_title);
        List<View> shown = new ArrayList<>();
        // shown collects the page views made during recreation. Entry 0 is the restored page's
        // view.
        MainActivity again = SettingPageTest.recreate(main, shown);
        assertEquals(title, ((TextView) shown.get(0).findViewById(R.id.tv_page_title)).getText().toString());

        again.findViewById(R.id.btn_favourite).performClick();
        AppHost.waitFor(() -> page(again) instanceof FavoritesFragment && page(again).getView() != null);
        String favourites = text(again, R.id.tv_page_title);
        shown.clear();
        // The returned activity is not needed here; only the restored favourites view is checked.
        SettingPageTest.recreate(again, shown);
        assertEquals(favourites, ((TextView) shown.get(0).findViewById(R.id.tv_page_title)).getText().toString());
    }

    /** Publish times given as text: with seconds and a zone, and with English names on a French device. */
    @Test
    public void textPublishTimesShowHowLongAgo() {
        MainActivity main = start();
        // 190 minutes back, which is 3 hours 10 minutes, so both rows should read 3 hours ago.
        long at = System.currentTimeMillis() - 190 * 60000L;
        // A timestamp with milliseconds and a numeric zone offset, written in a fixed GMT-05:00
        // zone.
        SimpleDateFormat zoned = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        zoned.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        // English day and month names with a zone name, written in GMT.
        SimpleDateFormat named = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        named.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Item template. The first %s makes the id (m-z, m-n); the second is the updated time.
        String item = "{\"id\":\"m-%s\",\"title\":\"T\",\"summary\":\"\",\"updated\":\"%s\","
                + "\"media\":{\"width\":\"640\",\"url\":\"{{BASE}}files/clip_a.wav\",\"duration\":\"2\",\"bitrate\":\"128\"},"
                + "\"poster_image\":{\"id\":\"p-1\",\"url\":\"{{BASE}}files/poster_1.png\"}}";
        AppHost.server().answerNext("category_search/", 200, "{\"success\":true,\"message\":\"\",\"vastURL\":\"\",\"results\":["
                + String.format(item, "z", zoned.format(at)) + "," + String.format(item, "n", named.format(at)) + "]}");
        Locale before = Locale.getDefault();
        // A French default locale checks that the English day and month names in the second item
        // are still read.
        Locale.setDefault(Locale.FRANCE);
        try {
            RecyclerView list = openFirstCategory(main);
            assertEquals("3 hours ago", ((TextView) row(list, 0).findViewById(R.id.tv_media_pub_date)).getText().toString());
            assertEquals("3 hours ago", ((TextView) row(list, 1).findViewById(R.id.tv_media_pub_date)).getText().toString());
        } finally {
            // Restores the previous default so later tests in the same JVM are not affected.
            Locale.setDefault(before);
        }
    }

    @Test
    public void emptyVideoListAndAudioPage() {
        MainActivity main = start();
        // Queued before the click so the first category loads empty.
        AppHost.server().answerNext("category_search/", 200, NO_MEDIA);
        RecyclerView categories = page(main).getView().findViewById(R.id.rv_categories);
        row(categories, 0).findViewById(R.id.rl_root_layout_category).performClick();
        AppHost.waitFor(() -> page(main) instanceof VideoEpisodeFragment && page(main).getView() != null
                && "No videos in this category.".equals(text(main, R.id.tv_loading_text)));

        // An empty audio list keeps its play-all row hidden when the screen turns.
        AppHost.server().answerNext("category_search/", 200, NO_MEDIA);
        RecyclerView menus = main.findViewById(R.id.rv_bottom_menu);
        row(menus, 2).performClick();
        AppHost.waitFor(() -> page(main) instanceof AudioEpisodeFragment && page(main).getView() != null
                && "No podcasts in this category.".equals(text(main, R.id.tv_loading_text)));
        // Kept so that, after reopening, the wait can tell a new page from this one.
        Fragment empty = page(main);
        // The play-all row must stay hidden through the orientation change.
        AppHost.turn(main, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, empty.getView().findViewById(R.id.rl_play_all).getVisibility());
        AppHost.turn(main, Configuration.ORIENTATION_PORTRAIT);

        // No answer is queued this time, so the page loads the stub server's regular podcasts.
        row(menus, 2).performClick();
        AppHost.waitFor(() -> page(main) != empty && page(main) instanceof AudioEpisodeFragment && page(main).getView() != null);
        RecyclerView list = page(main).getView().findViewById(R.id.rl_audio_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Our hosts talk about the harbor bridge.", text(main, R.id.tv_audio_description));
        row(list, 1).performClick();
        // Selection follows the tapped row, checked below by row 0 being unselected.
        AppHost.waitFor(() -> row(list, 1).findViewById(R.id.tv_audio_media_title).isSelected());
        assertFalse(row(list, 0).findViewById(R.id.tv_audio_media_title).isSelected());
        page(main).getView().findViewById(R.id.tv_play_all).performClick();
        // Play all sets the page's watch-all flag.
        assertTrue(((AudioEpisodeFragment) page(main)).isWatchAll);
    }
}
