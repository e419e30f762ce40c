package com.raldenix.mobile.chromecast;

import static com.raldenix.mobile.player.video.VideoPlayerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.StandInCastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.PacedAudioTrack;
import com.raldenix.mobile.R;
import com.raldenix.mobile.chromecast.activity.ExpandedActivity;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * Casting from the main screen to the stand-in device, run from the start against the content server.
 * The clips play at their real rate, so a local play is still on when the device connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class CastPlaybackTest {

    @Test
    public void connectingWhileAVideoPlaysCastsItAndLaterTapsAndWatchAll() {
        MainActivity main = launch();
        tapRow(main, R.id.rv_categories, 0, R.id.rl_root_layout_category);
        tapRow(main, R.id.rv_list_episode, 0, R.id.iv_media_thumbnail);
        AppHost.waitFor(() -> VideoEpisodeFragment.isVideoPlaying && main.findViewById(R.id.player_view) != null);

        connect(main);
        AppHost.waitFor(() -> MainActivity.playingRemotely && queue() != null);
        assertFalse(VideoEpisodeFragment.isVideoPlaying);
        assertNull(main.findViewById(R.id.player_view));
        // The ad that ParseVWAdUrl read from the server's VAST goes before the item.
        assertQueue("stream.mp4", "clip_a.wav");
        assertEquals("video/mp4", client().getCurrentItem().getMedia().getContentType());

        // The first status update opens the expanded controller; its flag is true while shown.
        ActivityController<ExpandedActivity> expanded = started(ExpandedActivity.class);
        assertTrue(ExpandedActivity.chromeCastScreenVisible);
        expanded.pause();
        assertFalse(ExpandedActivity.chromeCastScreenVisible);
        main.findViewById(R.id.logo).performClick();
        started(ExpandedActivity.class);

        // A tap while connected casts the item instead of playing it; a pretty-printed VAST
        // puts the ad's address on a line of its own.
        AppHost.server().answerNext("files/vast.xml", 200, "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>\n"
                + "  <MediaFile type=\"video/mp4\">\n    " + AppHost.server().baseUrl() + "files/stream.mp4\n  </MediaFile>\n"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        tapRow(main, R.id.rv_list_episode, 1, R.id.iv_media_thumbnail);
        AppHost.waitFor(() -> queue().size() == 2 && queue().get(1).getMedia().getContentId().endsWith("clip_b.wav"));
        assertQueue("stream.mp4", "clip_b.wav");
        assertNull(main.findViewById(R.id.player_view));

        // Watch-all: batches of two videos per ad, the next batch 9 s later.
        main.findViewById(R.id.image_button_watch_all).performClick();
        AppHost.waitFor(() -> queue().size() == 3);
        assertQueue("stream.mp4", "clip_a.wav", "clip_b.wav");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.waitFor(() -> queue().size() == 5);
        assertQueue("stream.mp4", "clip_a.wav", "clip_b.wav", "stream.mp4", "clip_a.wav");
        for (MediaQueueItem item : queue()) {
            assertEquals("video/mp4", item.getMedia().getContentType());
        }
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the episode list below the audio player
    public void connectingWhileAnAudioItemPlaysCastsItAsAudio() {
        MainActivity main = launch();
        // Podcasts: its one category opens at once.
        tapRow(main, R.id.rv_bottom_menu, 2, View.NO_ID);
        tapRow(main, R.id.rl_audio_list, 0, R.id.tv_audio_media_title);
        AppHost.waitFor(() -> AudioEpisodeFragment.isVideoPlaying && main.findViewById(R.id.player_view) != null);

        connect(main);
        AppHost.waitFor(() -> MainActivity.playingRemotely && queue() != null);
        assertNull(main.findViewById(R.id.player_view));
        assertQueue("stream.mp4", "talk.wav");
        assertEquals("audio/mpeg", queue().get(1).getMedia().getContentType());

        // Play-all when the VAST gives no ads: the list's items still go as audio.
        AppHost.server().answerNext("files/vast.xml", 404, "");
        main.findViewById(R.id.tv_play_all).performClick();
        AppHost.waitFor(() -> queue().get(0).getMedia().getContentId().endsWith("talk.wav"));
        assertEquals(2, queue().size());
        for (MediaQueueItem item : queue()) {
            assertEquals("audio/mpeg", item.getMedia().getContentType());
        }
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the episode list below the audio player
    public void connectingDuringWatchAllCastsFromTheItemThatPlays() {
        MainActivity main = launch();
        tapRow(main, R.id.rv_categories, 0, R.id.btn_watch_all);
        AppHost.waitFor(() -> VideoEpisodeFragment.isVideoPlaying && main.findViewById(R.id.player_view) != null);
        connect(main);
        AppHost.waitFor(() -> MainActivity.playingRemotely && queue() != null);
        assertEquals("Harbor Bridge Reopens", ((TextView) main.findViewById(R.id.tv_video_title_episode)).getText().toString());
        disconnect();

        tapRow(main, R.id.rv_bottom_menu, 2, View.NO_ID);
        AppHost.waitFor(() -> main.findViewById(R.id.rl_audio_list) != null && main.findViewById(R.id.rl_play_all).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_play_all).performClick();
        AppHost.waitFor(() -> AudioEpisodeFragment.isVideoPlaying && main.findViewById(R.id.player_view) != null);
        connect(main);
        AppHost.waitFor(() -> MainActivity.playingRemotely && queue() != null);
        RecyclerView talks = main.findViewById(R.id.rl_audio_list);
        assertTrue(talks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_audio_media_title).isSelected());
    }

    @Test
    public void disconnectingClearsPlayingRemotely() {
        MainActivity main = launch();
        // Shown again after another screen, the main screen hears each cast state once.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        connect(main);
        AppHost.waitFor(() -> MainActivity.playingRemotely);
        ShadowLog.clear();
        MediaRouter.getInstance(main).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        AppHost.waitFor(() -> !MainActivity.playingRemotely);
        assertNull(MainActivity.mCastSession);
        assertEquals(1, ShadowLog.getLogsForTag("THREAD").size());
    }

    @After
    public void disconnect() {
        MediaRouter.getInstance(RuntimeEnvironment.getApplication()).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        StandInCastDevice.setAvailable(true);
        // The open main screen hears the session end, so later tests play locally again.
        AppHost.waitFor(() -> !MainActivity.playingRemotely);
    }

    static MainActivity launch() {
        return launch(true);
    }

    static MainActivity launch(boolean deviceOn) {
        AppHost.server();
        // Robolectric clears the framework media router's statics after each test, while androidx
        // MediaRouter, one per process, keeps its routes there: asking for the service sets them up.
        RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_ROUTER_SERVICE);
        StandInCastDevice.setAvailable(deviceOn);
        AppHost.launch();
        return AppHost.next(MainActivity.class);
    }

    /** Selects the cast device's route as the route button's chooser would. */
    static void connect(Activity activity) {
        MediaRouter router = MediaRouter.getInstance(activity);
        String category = CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);
        MediaRouter.RouteInfo[] route = new MediaRouter.RouteInfo[1];
        AppHost.waitFor(() -> {
            for (MediaRouter.RouteInfo info : router.getRoutes()) {
                if (info.supportsControlCategory(category)) {
                    route[0] = info;
                }
            }
            return route[0] != null;
        });
        route[0].select();
    }

    static <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent[] intent = new Intent[1];
        AppHost.waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup();
    }

    static RemoteMediaClient client() {
        return MainActivity.mCastSession.getRemoteMediaClient();
    }

    static List<MediaQueueItem> queue() {
        return client().getMediaStatus() == null ? null : client().getMediaStatus().getQueueItems();
    }

    static void assertQueue(String... files) {
        List<MediaQueueItem> items = queue();
        assertEquals(files.length, items.size());
        for (int i = 0; i < files.length; i++) {
            assertTrue(items.get(i).getMedia().getContentId(), items.get(i).getMedia().getContentId().endsWith("files/" + files[i]));
        }
    }
}
