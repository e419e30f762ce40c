/*
 * Plays video episodes in Robolectric against the test content server and checks playback through
 * the Google Analytics hits and comScore parts the app records. The helpers are public and static
 * so the audio test reuses them. tapRow waits for a list row and taps it, episodePage and player
 * find the current fragments, and hit and event search Tracker.SENT_HITS by action and label.
 * recreatePlayer swaps a playing player fragment for one rebuilt from its arguments and saved
 * state, then waits for a new Play hit. The tests cover watch all to the end, Back during a start,
 * timers across pause and resume, and the Retry/Next then Retry/Cancel popups for unplayable
 * media.
 */
package com.raldenix.mobile.player.video;

import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.PacedAudioTrack;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.utility.DialogsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The video player job: Top Stories, News, watch all, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Taps the view idInRow (View.NO_ID: the row itself) of the row at position once the list shows it. */
    public static void tapRow(MainActivity main, int listId, int position, int idInRow) {
        // A one-slot array lets the lambda store the list it finds, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // Waits until the list is attached, has an adapter and holds more than position items; for
        // position 2 that means at least 3.
        AppHost.waitFor(() -> (list[0] = main.findViewById(listId)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() > position);
        // Rows off screen have no view holder, so the list scrolls there and then waits for a
        // layout pass to bind the row.
        list[0].scrollToPosition(position);
        AppHost.waitFor(() -> list[0].findViewHolderForAdapterPosition(position) != null);
        View row = list[0].findViewHolderForAdapterPosition(position).itemView;
        (idInRow == View.NO_ID ? row : row.findViewById(idInRow)).performClick();
    }

    public static VideoEpisodeFragment episodePage(MainActivity main) {
        // Waits for the swap to VideoEpisodeFragment, then reads the container a second time for
        // the typed result.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof VideoEpisodeFragment);
        return (VideoEpisodeFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    public static Fragment player(VideoEpisodeFragment page) {
        // Null once playback has ended and the player fragment has been removed, which the tests
        // wait for.
        return page.getChildFragmentManager().findFragmentById(R.id.fl_video_fragment_container);
    }

    public static boolean hit(String action, String label) {
        return event(action, label) != null;
    }

    public static Map<String, String> event(String action, String label) {
        // Holds the list's monitor for the whole scan, so writers that lock the same list cannot
        // change it mid-loop.
        synchronized (Tracker.SENT_HITS) {
            for (Map<String, String> hit : Tracker.SENT_HITS) {
                // &ea and &el are the Google Analytics event action and event label parameters;
                // the first hit that matches both is returned.
                if (action.equals(hit.get("&ea")) && label.equals(hit.get("&el"))) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Call right after the tap that starts title. Once title plays, recreates the page's player
     * as the system does (empty constructor, its arguments, its saved state); the new one plays
     * title again.
     */
    public static void recreatePlayer(Fragment page, int containerId, String title) {
        // The first clear drops hits from earlier steps, so the Play waited for is the one started
        // by the caller's tap.
        Tracker.SENT_HITS.clear();
        AppHost.waitFor(() -> hit("Play", title));
        // Cleared again so the final wait only passes on a Play sent by the restored player.
        Tracker.SENT_HITS.clear();
        FragmentManager manager = page.getChildFragmentManager();
        Fragment old = manager.findFragmentById(containerId);
        // The fragment factory builds the same class through its empty constructor, as the system
        // does when it restores a fragment.
        Fragment restored = manager.getFragmentFactory().instantiate(page.getActivity().getClassLoader(), old.getClass().getName());
        restored.setArguments(old.getArguments());
        // Saved state is taken from the old fragment while it is still added, and set before the
        // new one is attached.
        restored.setInitialSavedState(manager.saveFragmentInstanceState(old));
        // commitNow runs the replace synchronously, so the old player is torn down before the wait
        // starts.
        manager.beginTransaction().replace(containerId, restored).commitNow();
        AppHost.waitFor(() -> hit("Play", title));
    }

    /** Opens the category at categoryRow, plays its episode at row and recreates that player. */
    public static void recreateEpisodePlayer(MainActivity main, int categoryRow, int row, String title) {
        // rl_root_layout_category opens the category row; the thumbnail in an episode row starts
        // that episode.
        tapRow(main, R.id.rv_categories, categoryRow, R.id.rl_root_layout_category);
        VideoEpisodeFragment page = episodePage(main);
        tapRow(main, R.id.rv_list_episode, row, R.id.iv_media_thumbnail);
        recreatePlayer(page, R.id.fl_video_fragment_container, title);
    }

    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void recreatedPlayerPlaysTheItemAgain() {
        recreateEpisodePlayer(start(), 0, 0, "Harbor Bridge Reopens");
    }

    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void pausedAndResumedPlayerKeepsOnePerSecondTimer() {
        MainActivity main = start();
        Tracker.SENT_HITS.clear();
        // Bottom menu row 4, then the Watch all button in the second category row, starts that
        // category's list.
        tapRow(main, R.id.rv_bottom_menu, 4, View.NO_ID);
        tapRow(main, R.id.rv_categories, 1, R.id.btn_watch_all);
        VideoEpisodeFragment page = episodePage(main);
        AppHost.waitFor(() -> hit("Play", "Garden Show: Spring"));
        // Baseline count of active timer threads while one video plays.
        long ticking = tickingTimers();
        // The player pauses and resumes, as when the app goes to the background and back.
        Fragment player = player(page);
        // Capping the player at STARTED drives it through onPause, and raising the cap to RESUMED
        // brings onResume; both commits run at once.
        page.getChildFragmentManager().beginTransaction().setMaxLifecycle(player, Lifecycle.State.STARTED).commitNow();
        page.getChildFragmentManager().beginTransaction().setMaxLifecycle(player, Lifecycle.State.RESUMED).commitNow();
        // Passes once active timers are back at or under the baseline, so a resume that leaves the
        // paused timer running alongside a new one keeps the wait from passing.
        AppHost.waitFor(() -> tickingTimers() <= ticking);
    }

    /** Timer threads with a task to run, as each player's per-second ticks are. */
    private static long tickingTimers() {
        // java.util.Timer names its threads Timer-N and leaves an idle one in WAITING; a thread
        // with a scheduled task shows as TIMED_WAITING or RUNNABLE and is counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && thread.getState() != Thread.State.WAITING).count();
    }

    @Test
    public void watchAllPlaysEachNewsItemToTheEndAndBackStopsPlayback() {
        MainActivity main = start();
        Tracker.SENT_HITS.clear();
        ReducedRequirementsStreamingAnalytics.PARTS.clear();

        // The 2 s clips play faster than real time here, so the test reads what each play left.
        tapRow(main, R.id.rv_categories, 0, R.id.btn_watch_all);
        VideoEpisodeFragment page = episodePage(main);
        String[] titles = {"Harbor Bridge Reopens", "City Council Budget Vote", "School Garden Project"};
        // The third title's Complete hit marks the end of the whole list, and every earlier hit is
        // recorded before it.
        AppHost.waitFor(() -> event("Complete", titles[2]) != null);
        for (String title : titles) {
            assertTrue(hit("Play", title));
            // Ready gave the true duration: 2 s.
            assertEquals("2", event("Complete", title).get("&cd6"));
        }
        // The first comScore part is the content part of the first title, and the second is a
        // stop.
        assertEquals("playVideoContentPart", ReducedRequirementsStreamingAnalytics.PARTS.get(0).method);
        assertEquals(titles[0], ReducedRequirementsStreamingAnalytics.PARTS.get(0).metadata.get("ns_st_ep"));
        assertEquals("stop", ReducedRequirementsStreamingAnalytics.PARTS.get(1).method);
        // After the last item ends, the player fragment is removed while the page keeps the last
        // title on screen.
        AppHost.waitFor(() -> player(page) == null);
        assertEquals(titles[2], ((TextView) page.getView().findViewById(R.id.tv_video_title_episode)).getText().toString());

        // Back while a play starts stops it and stays on the page.
        page.getView().findViewById(R.id.iv_play_icon_episode).performClick();
        // The flag turns true right on the tap, before playback is ready, so the Back below lands
        // during the start.
        assertTrue(VideoEpisodeFragment.isVideoPlaying);
        main.onBackPressed();
        AppHost.waitFor(() -> !VideoEpisodeFragment.isVideoPlaying && player(page) == null);
        // Back stopped the play and was used up by the page instead of leaving it.
        assertEquals(page, main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container));
    }

    @Test
    public void unplayableMediaOffersRetryAndNextUntilTheCounterThenRetryAndCancel() {
        MainActivity main = start();
        // A body that is no media: ExoPlayer cannot play it and does not retry it.
        AppHost.server().answerNext("files/clip_a.wav", 200, "no media");
        tapRow(main, R.id.rv_categories, 0, R.id.btn_watch_all);
        VideoEpisodeFragment page = episodePage(main);

        // retry_next_popup_counter is 2: two Retry/Next popups, then Retry/Cancel.
        String[] rights = {main.getString(R.string.next), main.getString(R.string.next), main.getString(R.string.cancel)};
        // Holds the last dialog seen, so each round waits for a new dialog rather than matching
        // the one just handled.
        Dialog[] shown = new Dialog[1];
        for (String right : rights) {
            // The rounds expect Next, Next, then Cancel on the right button.
            AppHost.waitFor(() -> DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog != shown[0]
                    && DialogsUtil.myCustomDialog.isShowing());
            shown[0] = DialogsUtil.myCustomDialog;
            Button rightButton = DialogsUtil.myCustomDialog.findViewById(R.id.btn_right);
            assertEquals(right, rightButton.getText().toString());
            if (!right.equals(main.getString(R.string.cancel))) {
                // Another bad body is queued before Retry, so the retried load fails again and the
                // counter moves on.
                AppHost.server().answerNext("files/clip_a.wav", 200, "no media");
                DialogsUtil.myCustomDialog.findViewById(R.id.btn_left).performClick();
            }
        }
        // Cancel on the third popup ends the attempts, and the page shows its play icon again for
        // a manual start.
        DialogsUtil.myCustomDialog.findViewById(R.id.btn_right).performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_play_icon_episode).getVisibility());
    }
}
