package com.raldenix.mobile.analytics;

import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static com.raldenix.mobile.player.video.VideoPlayerTest.episodePage;
import static com.raldenix.mobile.player.video.VideoPlayerTest.event;
import static com.raldenix.mobile.player.video.VideoPlayerTest.hit;
import static com.raldenix.mobile.player.video.VideoPlayerTest.player;
import static com.raldenix.mobile.player.video.VideoPlayerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.analytics.Tracker;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.PacedAudioTrack;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The players' events in Google Analytics and comScore, on a 15 s show played at its real rate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlayerAnalyticsTest {
    private static final String SPRING = "Garden Show: Spring", AUTUMN = "Garden Show: Autumn";

    @Test
    public void showSendsEachEventAsTheTicksShowTheOverlayInItsWindow() {
        MainActivity main = start();
        Tracker.SENT_HITS.clear();
        ReducedRequirementsStreamingAnalytics.PARTS.clear();
        // Community, then Shows' watch all: Spring (15 s) with Autumn next.
        tapRow(main, R.id.rv_bottom_menu, 4, View.NO_ID);
        tapRow(main, R.id.rv_categories, 1, R.id.btn_watch_all);
        VideoEpisodeFragment page = episodePage(main);
        AppHost.waitFor(() -> hit("Play", SPRING));
        int adCounter = main.adCounter;
        View root = player(page).getView();
        PlayerView view = root.findViewById(R.id.player_view);
        Player exo = view.getPlayer();

        // The player's own controls pause and resume it.
        AppHost.waitFor(() -> exo.getCurrentPosition() > 1000);
        view.findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause).performClick();
        AppHost.waitFor(() -> hit("Pause", SPRING));
        view.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play).performClick();
        AppHost.waitFor(() -> hit("Resume", SPRING));

        // The overlay shows 10 s before the end for 5 s: at whole seconds 6 to 9 of 15.
        View overlay = root.findViewById(R.id.ll_next_video_overlay_container);
        AppHost.waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        long shownAt = exo.getCurrentPosition() / 1000;
        assertTrue("shown at " + shownAt, shownAt >= 6 && shownAt <= 9);
        AppHost.waitFor(() -> overlay.getVisibility() != View.VISIBLE);
        assertTrue(exo.getCurrentPosition() >= 10000);

        AppHost.waitFor(() -> event("Complete", SPRING) != null);
        // Whole-second ticks reach each milestone; ready gave the true duration.
        for (int percent = 25; percent <= 75; percent += 25) {
            // Each milestone's value is the whole second it was reached at.
            int second = Integer.parseInt(event(percent + "%", SPRING).get("&ev"));
            assertTrue(percent + "% at " + second, second * 100 >= percent * 15 && second * 100 < percent * 15 + 300);
        }
        assertEquals("15", event("Complete", SPRING).get("&cd6"));
        assertEquals("15.0", event("Complete", SPRING).get("&cm1"));
        // Past media_playing_state_in_sec (10) the play counts toward the next ad.
        assertEquals(adCounter + 1, main.adCounter);

        // Watch all goes on to Autumn; Back sends Stop.
        AppHost.waitFor(() -> hit("Play", AUTUMN));
        main.onBackPressed();
        AppHost.waitFor(() -> event("Stop", AUTUMN) != null);

        List<String> parts = new ArrayList<>();
        for (ReducedRequirementsStreamingAnalytics.Part part : ReducedRequirementsStreamingAnalytics.PARTS) {
            parts.add(part.method + (part.metadata == null ? "" : " " + part.metadata.get("ns_st_ep") + " " + part.metadata.get("ns_st_cl")));
        }
        // Pause stops the content part and Resume opens another; Back leaves Autumn's open.
        assertEquals(List.of("playVideoContentPart " + SPRING + " 15000", "stop", "playVideoContentPart " + SPRING + " 15000",
                "stop", "playVideoContentPart " + AUTUMN + " 2000"), parts);
    }

    @Test
    public void profileWithoutGaIdsOrC2SendsNothing() {
        // profile-b has no GA ids and no comScore C2; a push starts its news item.
        AppHost.server().serveProfile("profile-b");
        try {
            Tracker.SENT_HITS.clear();
            ReducedRequirementsStreamingAnalytics.PARTS.clear();
            Intent push = new Intent(Intent.ACTION_MAIN).putExtra(AppConst.PUSH_DATA_CAT_ID, "c-news")
                    .putExtra(AppConst.PUSH_DATA_MEDIA_ID, "m-news-1").putExtra(AppConst.PUSH_DATA_MEDIA_TYPE, "video");
            Robolectric.buildActivity(SplashActivity.class, push).setup();
            VideoEpisodeFragment page = episodePage(AppHost.next(MainActivity.class));
            AppHost.waitFor(() -> player(page) != null && player(page).getView() != null);
            Player exo = ((PlayerView) player(page).getView().findViewById(R.id.player_view)).getPlayer();
            AppHost.waitFor(() -> exo.getCurrentPosition() > 1000);
            AppHost.waitFor(() -> player(page) == null);
            assertEquals(List.of(), new ArrayList<>(Tracker.SENT_HITS));
            assertEquals(List.of(), new ArrayList<>(ReducedRequirementsStreamingAnalytics.PARTS));
        } finally {
            AppHost.server().serveProfile(null);
        }
    }
}
