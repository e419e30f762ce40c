/*
 * Plays video episodes through the DAI player, the IMA ads loader and a push notification against
 * the stub content server. Assertions rely on what the app records: Tracker's sent hits, comScore
 * streaming parts and ImaAdsLoader log lines. Each test clears that shared state before acting.
 * Shared helpers supply taps, the current episode page and its player.
 */
package com.raldenix.mobile.home.fragments.episode.video;

import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static org.junit.Assert.assertEquals;
import static com.raldenix.mobile.player.video.VideoPlayerTest.episodePage;
import static com.raldenix.mobile.player.video.VideoPlayerTest.event;
import static com.raldenix.mobile.player.video.VideoPlayerTest.hit;
import static com.raldenix.mobile.player.video.VideoPlayerTest.player;
import static com.raldenix.mobile.player.video.VideoPlayerTest.recreateEpisodePlayer;
import static com.raldenix.mobile.player.video.VideoPlayerTest.tapRow;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.analytics.Tracker;
import com.google.android.exoplayer2.ui.PlayerView;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.PacedAudioTrack;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.player.video.dai.DAIPlayerFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The DAI, VAST title and push jobs of the video episode page, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class EpisodePlayTest {

    @Test
    public void daiMediaPlaysTheFallbackStreamWhenTheAdServerRefuses() {
        MainActivity main = start();
        // Both recorders are static lists, so they are cleared to count only this test's hits and
        // parts.
        Tracker.SENT_HITS.clear();
        ReducedRequirementsStreamingAnalytics.PARTS.clear();
        tapRow(main, R.id.rv_categories, 1, R.id.rl_root_layout_category);
        VideoEpisodeFragment page = episodePage(main);
        tapRow(main, R.id.rv_list_episode, 1, R.id.iv_media_thumbnail);

        // The player is a child that appears asynchronously after the thumbnail tap.
        AppHost.waitFor(() -> player(page) instanceof DAIPlayerFragment && player(page).getView() != null);
        PlayerView playerView = player(page).getView().findViewById(R.id.player_view);
        AppHost.waitFor(() -> playerView.getVisibility() == View.VISIBLE);
        Player player = playerView.getPlayer();
        // The master playlist under the stub server's ssai path, which this test's name describes
        // as the fallback stream used when the ad server refuses.
        assertEquals(AppHost.server().baseUrl() + "ssai/event/dai-key-1/master.m3u8",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The stream lasts about 2 s; 100 ms of tolerance absorbs rounding.
        assertEquals(2000, player.getDuration(), 100);
        // The first ready opens the content part in comScore.
        assertEquals("playVideoContentPart", ReducedRequirementsStreamingAnalytics.PARTS.get(0).method);
        assertEquals("City Marathon Stream", ReducedRequirementsStreamingAnalytics.PARTS.get(0).metadata.get("ns_st_ep"));

        // Played to its end and closed: one Complete per tracking id, and the part stops once.
        AppHost.waitFor(() -> player(page) == null);
        Map<String, Integer> completes = new HashMap<>();
        // Iterates while holding the list's monitor, so other code locking the same list cannot
        // add hits mid-loop.
        synchronized (Tracker.SENT_HITS) {
            for (Map<String, String> hit : Tracker.SENT_HITS) {
                if ("Complete".equals(hit.get("&ea")) && "City Marathon Stream".equals(hit.get("&el"))) {
                    // Counts Complete hits per tracking id, which tells a duplicate for one id
                    // apart from one hit per id.
                    completes.merge(hit.get("&tid"), 1, Integer::sum);
                }
            }
        }
        // Two ids, each with one Complete. HashMap order does not matter because both counts are
        // 1.
        assertEquals(List.of(1, 1), List.copyOf(completes.values()));
        // Complete reports the stream's 2 s as its total.
        assertEquals("2", event("Complete", "City Marathon Stream").get("&cd6"));
        List<String> methods = new ArrayList<>();
        for (ReducedRequirementsStreamingAnalytics.Part part : ReducedRequirementsStreamingAnalytics.PARTS) {
            methods.add(part.method);
        }
        // Exactly one content part was opened and one stop sent; a second stop would add a third
        // entry.
        assertEquals(List.of("playVideoContentPart", "stop"), methods);
    }

    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void recreatedPlayerPlaysTheDaiStreamAgain() {
        // Uses the same two indices and title as the DAI test above, with the audio track shadow
        // in place.
        recreateEpisodePlayer(start(), 1, 1, "City Marathon Stream");
    }

    @Test
    public void liveVastTagWithoutQueryGetsTheTitleOncePerPlay() throws Exception {
        AppHost.server();
        String profile;
        // Fetches the profile the app will fetch, so it can be queued back with one change.
        try (InputStream in = new URL(AppHost.server().baseUrl() + "profile_config/?id=YOUR_APP_PROFILE_ID").openStream()) {
            profile = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The next profile_config answer carries a live VAST tag with no query string, so the
        // title must be added as the first parameter.
        AppHost.server().answerNext("profile_config/", 200, profile.replace("vast.xml?cat=live&correlator=", "vast.xml"));
        AppHost.launch();
        MainActivity main = AppHost.next(MainActivity.class);
        // Clears earlier logs, so the ImaAdsLoader count starts at zero for these plays.
        ShadowLog.clear();

        tapRow(main, R.id.rv_bottom_menu, 1, View.NO_ID);
        VideoEpisodeFragment page = episodePage(main);
        for (int play = 1; play <= 2; play++) {
            tapRow(main, R.id.rv_list_episode, 0, R.id.rl_root_layout_category);
            // A final copy of the loop counter for the lambda.
            int plays = play;
            // Each play must log exactly one more ad-tag line than before.
            AppHost.waitFor(() -> ShadowLog.getLogsForTag("ImaAdsLoader").size() == plays);
            if (VideoEpisodeFragment.isVideoPlaying) {
                // If the video is still playing after the ad request, Back closes the player so
                // the next play starts fresh.
                main.onBackPressed();
            }
            AppHost.waitFor(() -> player(page) == null);
        }
        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImaAdsLoader")) {
            tags.add(item.msg);
        }
        String tag = "no ads for " + AppHost.server().baseUrl() + "files/vast.xml?title=Channel+One+Live";
        // Both plays asked for the same tag with one title parameter, so the second play did not
        // append the title again.
        assertEquals(List.of(tag, tag), tags);
    }

    @Test
    public void pushedMediaIdStartsThatItemOnItsPage() {
        AppHost.server();
        // Push extras for category, media id and media type, as a notification open would deliver.
        Intent push = new Intent(Intent.ACTION_MAIN)
                .putExtra(AppConst.PUSH_DATA_CAT_ID, "c-sports")
                .putExtra(AppConst.PUSH_DATA_MEDIA_ID, "m-sports-1")
                .putExtra(AppConst.PUSH_DATA_MEDIA_TYPE, "video");
        // The splash screen handles the push and starts the main screen, taken next.
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        MainActivity main = AppHost.next(MainActivity.class);

        VideoEpisodeFragment page = episodePage(main);
        // A Play hit for the pushed item shows its playback began without any tap.
        AppHost.waitFor(() -> hit("Play", "Regional Rowing Final"));
        TextView title = page.getView().findViewById(R.id.tv_video_title_episode);
        assertEquals("Regional Rowing Final", title.getText().toString());
    }
}
