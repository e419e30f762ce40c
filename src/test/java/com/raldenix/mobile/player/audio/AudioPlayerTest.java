package com.raldenix.mobile.player.audio;

import static com.raldenix.mobile.home.activity.MenuPagesTest.start;
import static com.raldenix.mobile.player.video.VideoPlayerTest.hit;
import static com.raldenix.mobile.player.video.VideoPlayerTest.recreatePlayer;
import static com.raldenix.mobile.player.video.VideoPlayerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.analytics.Tracker;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.PacedAudioTrack;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The audio player job: Podcasts, play all, the player's controls, at the clips' real rate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class AudioPlayerTest {

    @Test
    public void playAllPlaysEachTalkWithPauseMuteAndSeekInSeconds() {
        MainActivity main = start();
        Tracker.SENT_HITS.clear();
        ReducedRequirementsStreamingAnalytics.PARTS.clear();
        AudioEpisodeFragment page = playAll(main);
        AppHost.waitFor(() -> hit("Play", "Morning Talk Episode 1"));
        View player = page.getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
        SimpleExoPlayer exo = (SimpleExoPlayer) ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        SeekBar bar = player.findViewById(R.id.sb_audio_episode);

        // Ready sets the seek bar to the 3 s of the talk; each tick shows the times.
        assertTrue(bar.isEnabled());
        assertEquals(3, bar.getMax());
        AppHost.waitFor(() -> bar.getProgress() == 1);
        assertEquals("0:01 SECOND", ((TextView) player.findViewById(R.id.tv_audio_current_duration)).getText().toString());
        assertEquals("0:03 SECONDS", ((TextView) player.findViewById(R.id.tv_audio_total_duration)).getText().toString());

        player.findViewById(R.id.iv_volume_icon).performClick();
        assertEquals(0f, exo.getVolume(), 0f);
        player.findViewById(R.id.iv_volume_icon).performClick();
        assertEquals(1f, exo.getVolume(), 0f);

        // Pause holds the position until play is tapped again.
        player.findViewById(R.id.iv_play_pause).performClick();
        assertFalse(exo.getPlayWhenReady());
        // The tag served no ad, so the first ready opened the content part that the pause stops.
        assertEquals("playAudioContentPart", ReducedRequirementsStreamingAnalytics.PARTS.get(0).method);
        long held = exo.getCurrentPosition(), until = SystemClock.uptimeMillis() + 1000;
        AppHost.waitFor(() -> SystemClock.uptimeMillis() > until);
        assertEquals(held, exo.getCurrentPosition(), 50);
        player.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(exo.getPlayWhenReady());

        // A step of the seek bar is a second; the seek buffers, then the talk resumes there.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(2000, exo.getCurrentPosition());
        AppHost.waitFor(() -> hit("Buffer", "Morning Talk Episode 1"));

        // At the end, play all goes on to the second talk.
        AppHost.waitFor(() -> hit("Play", "Morning Talk Episode 2"));
        assertTrue(hit("Complete", "Morning Talk Episode 1"));

        // Once the last talk ends nothing plays: a turned screen keeps the list and the bars.
        AppHost.waitFor(() -> hit("Complete", "Morning Talk Episode 2"));
        AppHost.turn(main, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rl_list_container_episode_audio).getVisibility());
        assertEquals(View.VISIBLE, main.bottomBarLayout.getVisibility());
    }

    @Test
    public void recreatedPlayerPlaysTheTalkAgain() {
        MainActivity main = start();
        recreatePlayer(playAll(main), R.id.fragment_container, "Morning Talk Episode 1");
    }

    private static AudioEpisodeFragment playAll(MainActivity main) {
        tapRow(main, R.id.rv_bottom_menu, 2, View.NO_ID);
        AppHost.waitFor(() -> page(main) != null && page(main).getView().findViewById(R.id.rl_play_all).getVisibility() == View.VISIBLE);
        page(main).getView().findViewById(R.id.tv_play_all).performClick();
        return page(main);
    }

    private static AudioEpisodeFragment page(MainActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        return page instanceof AudioEpisodeFragment && page.getView() != null ? (AudioEpisodeFragment) page : null;
    }
}
