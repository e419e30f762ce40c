/*
 * Exercises the search page's on-screen keyboard by resolving key views by name and sending taps,
 * presses and holds while moving the main looper clock by set amounts. It then runs searches and
 * checks the results page and the Search analytics hits. searchCounts reads the shared Tracker
 * hits, and search waits on either the loaded results page or a recorded hit. The second test
 * shows the results page again and recreates it, checking that play and search still work.
 */
package com.raldenix.mobile.home.fragments.search;

import static com.raldenix.mobile.home.activity.MenuPagesTest.page;
import static com.raldenix.mobile.home.activity.MenuPagesTest.row;
import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static com.raldenix.mobile.home.activity.MenuPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.searchresult.SearchResultFragment;
import com.raldenix.mobile.home.fragments.settings.SettingPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The search page's keyboard, its search and the results page with the analytics count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchPageTest {

    /**
     * Set by each test before any helper is used, since key and search read it.
     */
    private MainActivity main;

    /**
     * Looks up the id by name at run time, so type can build names such as btnH from a character.
     */
    private View key(String name) {
        return page(main).getView().findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Space maps to btn_space and any other character to btn plus its upper case. On the
            // symbols layout the same ids give other characters; for example, " ae" types " .2".
            key(c == ' ' ? "btn_space" : "btn" + Character.toUpperCase(c)).performClick();
        }
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs whatever falls due, such as key repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Touches at (5, 5), inside the key's bounds.
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A 60 ms press, short enough not to start a held-key repeat.
     */
    private void tap(String name) {
        touch(key(name), MotionEvent.ACTION_DOWN);
        idle(60);
        touch(key(name), MotionEvent.ACTION_UP);
    }

    private String keyword() {
        return ((EditText) key("et_search_keyword")).getText().toString();
    }

    private List<String> searchCounts() {
        List<String> counts = new ArrayList<>();
        // Copies the hits first, so iteration is not affected by hits added meanwhile. Each entry
        // reads label=value, such as Harbor bridge=2.
        for (Map<String, String> hit : new ArrayList<>(Tracker.SENT_HITS)) {
            if ("Search".equals(hit.get("&ec")))
                counts.add(hit.get("&el") + "=" + hit.get("&ev"));
        }
        return counts;
    }

    private void search(MainActivity main) {
        key("btn_search").performClick();
        // && binds tighter than ||, so this returns once the results page has loaded, or as soon
        // as any Search hit exists. After the first search that is already true.
        AppHost.waitFor(() -> page(main) instanceof SearchResultFragment && page(main).getView() != null
                && page(main).getView().findViewById(R.id.tv_loading_text).getVisibility() != View.VISIBLE
                || !searchCounts().isEmpty());
    }

    @Test
    public void keyboardTypesAndSearchShowsCountedResults() {
        // Cleared before start so only this test's hits are counted.
        Tracker.SENT_HITS.clear();
        main = start();
        main.findViewById(R.id.btn_search).performClick();
        AppHost.waitFor(() -> page(main) instanceof SearchFragment && page(main).getView() != null);
        // Each frame moves the clock on by 1 ms instead of 15, so a run of frames drawn while a
        // key is held adds next to nothing to how long it is held.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));

        // Shift once: one capital letter.
        tap("btn_shift");
        // 400 ms apart, shift taps count separately; the 60 ms gap below makes a double tap.
        idle(400);
        type("harbor");
        assertEquals("Harbor", keyword());
        // Double tap locks capitals; held backspace repeats.
        tap("btn_shift");
        idle(60);
        tap("btn_shift");
        idle(400);
        type("xy");
        assertEquals("HarborXY", keyword());
        touch(key("btn_back"), MotionEvent.ACTION_DOWN);
        // A 130 ms hold deletes two characters: HarborXY becomes Harbor.
        idle(130);
        touch(key("btn_back"), MotionEvent.ACTION_UP);
        assertEquals("Harbor", keyword());
        // One more shift tap ends the caps lock, as the lower-case bridge below shows.
        tap("btn_shift");
        idle(400);
        // Symbols and digits, then letters again.
        key("btn_numeric_symbols").performClick();
        type(" ae");
        assertEquals("Harbor .2", keyword());
        // Two backspaces remove .2, leaving "Harbor " before letters return.
        tap("btn_back");
        tap("btn_back");
        key("btn_numeric_symbols").performClick();
        type("bridge");
        assertEquals("Harbor bridge", keyword());

        search(main);
        RecyclerView list = page(main).getView().findViewById(R.id.rv_list_episode);
        assertEquals(2, list.getAdapter().getItemCount());
        // One hit for each of the profile's two tracking ids.
        assertEquals("[Harbor bridge=2, Harbor bridge=2]", searchCounts().toString());

        // Back on the search page: a held backspace stops repeating when its gesture is
        // cancelled too; an empty keyword only shows its toast.
        main.onBackPressed();
        AppHost.waitFor(() -> page(main) instanceof SearchFragment && page(main).getView() != null);
        touch(key("btn_back"), MotionEvent.ACTION_DOWN);
        idle(60);
        touch(key("btn_back"), MotionEvent.ACTION_CANCEL);
        idle(500);
        // Only one character went: the cancel stopped the repeat within the following 500 ms.
        assertEquals("Harbor bridg", keyword());
        touch(key("btn_back"), MotionEvent.ACTION_DOWN);
        // A 2 s hold deletes all 12 remaining characters.
        idle(2000);
        touch(key("btn_back"), MotionEvent.ACTION_UP);
        assertEquals("", keyword());
        key("btn_search").performClick();
        assertEquals("Please enter a search keyword.", ShadowToast.getTextOfLatestToast());
        idle(100);
        // After the toast the page stays on search; no results page is opened.
        assertTrue(page(main) instanceof SearchFragment);

        type("zz");
        search(main);
        // Two Search hits already exist, so search returns at once. Waiting for four makes sure
        // the zz hits arrived.
        AppHost.waitFor(() -> searchCounts().size() == 4);
        assertEquals("No results found.", text(main, R.id.tv_loading_text));
        // Index 3 is the last hit: zz found nothing.
        assertEquals("zz=0", searchCounts().get(3));
    }

    @Test
    public void shownAgainOrRecreatedTheResultsAndSearchPagesStillWork() throws Exception {
        main = start();
        main.findViewById(R.id.btn_search).performClick();
        AppHost.waitFor(() -> page(main) instanceof SearchFragment && page(main).getView() != null);
        type("harbor");
        search(main);
        // Item 1 plays to its end; shown again with one result, the play icon plays that one.
        row(page(main).getView().findViewById(R.id.rv_list_episode), 1).findViewById(R.id.iv_media_thumbnail).performClick();
        assertTrue(SearchResultFragment.isVideoPlaying);
        AppHost.waitFor(() -> !SearchResultFragment.isVideoPlaying);
        JsonArray media = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/media.json"))), JsonArray.class);
        // The next search answer holds only the stub server's first media item.
        AppHost.server().answerNext("search/", 200, "{\"success\":true,\"results\":[" + media.get(0) + "]}");
        main.findViewById(R.id.btn_search).performClick();
        AppHost.waitFor(() -> page(main) instanceof SearchFragment && page(main).getView() != null);
        // Back shows the results page again, which loads the single queued item.
        main.onBackPressed();
        AppHost.waitFor(() -> page(main) instanceof SearchResultFragment && page(main).getView() != null
                && ((RecyclerView) key("rv_list_episode")).getAdapter() != null);
        key("iv_play_icon_episode").performClick();
        assertTrue(SearchResultFragment.isVideoPlaying);
        assertEquals("Harbor Bridge Reopens", text(main, R.id.tv_video_title_episode));
        AppHost.waitFor(() -> !SearchResultFragment.isVideoPlaying);

        // The system recreates the results page, then Back shows the recreated search page.
        main = SettingPageTest.recreate(main, new ArrayList<>());
        main.onBackPressed();
        AppHost.waitFor(() -> page(main) instanceof SearchFragment && page(main).getView() != null);
        type("zz");
        search(main);
        AppHost.waitFor(() -> "No results found.".equals(text(main, R.id.tv_loading_text)));
    }
}
