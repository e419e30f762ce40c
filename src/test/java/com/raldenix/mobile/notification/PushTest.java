/*
 * Drives the app's Firebase messaging service with hand-built pushes under Robolectric and checks
 * both ways a push is delivered. With the main screen in front, a push raises
 * DialogsUtil.myCustomDialog. Its View button swaps the home container to the pushed category's
 * page, and its Cancel leaves the current menu in place. With the process listed as cached, the
 * push becomes one tray notification whose tap intent, replayed into SplashActivity, opens the
 * pushed audio page without a popup. Static player, cast and dialog state is reset before each
 * test, and push idles the main looper so each assertion sees the posted result.
 */
package com.raldenix.mobile.notification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.chromecast.activity.ExpandedActivity;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.episode.audio.AudioEpisodeFragment;
import com.raldenix.mobile.home.fragments.episode.video.VideoEpisodeFragment;
import com.raldenix.mobile.home.fragments.favorites.FavoritesFragment;
import com.raldenix.mobile.home.fragments.searchresult.SearchResultFragment;
import com.raldenix.mobile.home.fragments.settings.SettingMenuDescription;
import com.raldenix.mobile.splash.SplashActivity;
import com.raldenix.mobile.utility.DialogsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** A message in the foreground asks with popup 370; otherwise it goes to the tray. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a message with a notification and data, as the system hands it to the service. */
    private static void push(String catId, String mediaId, String mediaType) {
        // Keys under gcm.notification. form the RemoteMessage's notification part, whose body is
        // the text the popup shows; catId, mediaId and mediaType are plain data entries that
        // choose the page to open.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.body", "News for " + catId);
        bundle.putString("catId", catId);
        bundle.putString("mediaId", mediaId);
        bundle.putString("mediaType", mediaType);
        // A new service instance is built and created for each push, and onMessageReceived is
        // called directly instead of going through Firebase delivery.
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        // Work the service posts to the main thread, such as showing the popup, runs here, so
        // callers can assert right after push returns.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Null when nothing sits in the home container yet; callers wait on this rather than reading
     * it once.
     */
    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** Each test stands for a fresh app process: no player flag, cast screen or popup is left from another test. */
    @Before
    public void freshProcess() {
        // Static fields keep their values across tests in the same class loader, so each one is
        // cleared instead of carried over from the last run.
        VideoEpisodeFragment.isVideoPlaying = false;
        AudioEpisodeFragment.isVideoPlaying = false;
        SearchResultFragment.isVideoPlaying = false;
        FavoritesFragment.isVideoPlaying = false;
        ExpandedActivity.chromeCastScreenVisible = false;
        // Clearing the dialog lets the background test's check tell a popup raised in its own run
        // from one left by the foreground test.
        DialogsUtil.myCustomDialog = null;
    }

    @Test
    public void foregroundPushAsksFirstViewOpensCategoryCancelKeepsMenu() {
        AppHost.server();
        AppHost.launch();
        MainActivity main = AppHost.next(MainActivity.class);
        // The push must arrive after MainActivity has shown its category list, so the service
        // meets a running foreground screen.
        AppHost.waitFor(() -> main.findViewById(R.id.rv_categories) != null);

        push("c-community-info", "m-x", "video");
        Dialog popup = DialogsUtil.myCustomDialog;
        assertTrue(popup.isShowing());
        assertEquals("News for c-community-info", ((TextView) popup.findViewById(R.id.text_message)).getText().toString());
        assertEquals("Cancel", ((Button) popup.findViewById(R.id.btn_right)).getText().toString());
        Button view = popup.findViewById(R.id.btn_left);
        assertEquals("View", view.getText().toString());
        // View on the first popup opens c-community-info; positionAdapter 4 is the Community row,
        // the same row the Back check below expects.
        view.performClick();
        AppHost.waitFor(() -> page(main) instanceof SettingMenuDescription);
        assertEquals("Send us your community notes and events.",
                ((TextView) main.findViewById(R.id.tv_about_description)).getText().toString().trim());
        assertEquals(4, MainActivity.positionAdapter);

        // Cancel leaves the Community menu in place: Back highlights it and shows its page.
        push("c-pod", "m-pod-1", "audio");
        // The c-pod popup is dismissed with Cancel, so neither the page nor the selected row
        // changes.
        DialogsUtil.myCustomDialog.findViewById(R.id.btn_right).performClick();
        shadowOf(getMainLooper()).idle();
        // Back from the Community page goes through MainActivity's own handler, and the looper is
        // idled again before the title is read.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(4, MainActivity.positionAdapter);
        assertEquals("Community", ((TextView) main.findViewById(R.id.tv_page_title)).getText().toString());

        // A category in no menu only gets an OK popup.
        push("c-gone", "m-x", "video");
        // c-gone matches no menu category, so the popup has a single btnOK instead of View and
        // Cancel.
        assertTrue(DialogsUtil.myCustomDialog.isShowing());
        assertTrue(DialogsUtil.myCustomDialog.findViewById(R.id.btnOK) != null);
    }

    @Test
    public void backgroundPushGoesToTrayAndItsTapOpensThePushedCategory() {
        // The version is set before the push and put back to null in finally, so a failed
        // assertion still leaves the shared server at its default for later tests.
        AppHost.server().setMobileVersion("2.0");
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // One RunningAppProcessInfo for this package and pid, marked IMPORTANCE_CACHED,
            // replaces the shadow ActivityManager's process list, so a foreground check through
            // that list finds the app not in front.
            RunningAppProcessInfo cached = new RunningAppProcessInfo(pkg, Process.myPid(), new String[]{pkg});
            cached.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
            List<RunningAppProcessInfo> processes = Collections.singletonList(cached);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(processes);

            push("c-pod", "m-pod-1", "audio");
            NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            List<Notification> tray = shadowOf(manager).getAllNotifications();
            // Exactly one notification: the push went to the tray once and raised no second copy.
            assertEquals(1, tray.size());
            // Android 8 shows a notification only on a channel the app created.
            String channel = tray.get(0).getChannelId();
            // The failure message names the channel id that has no channel.
            assertNotNull("no channel \"" + channel + "\"", manager.getNotificationChannel(channel));
            // getSavedIntent unwraps the PendingIntent the notification fires on tap, so the test
            // can start the same Intent by hand.
            Intent tap = shadowOf(tray.get(0).contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("m-pod-1", tap.getStringExtra("mediaId"));

            // Replays the tap: SplashActivity receives the extras and hands off to MainActivity,
            // which AppHost.next picks up.
            Robolectric.buildActivity(SplashActivity.class, tap).setup();
            MainActivity main = AppHost.next(MainActivity.class);
            // Passes when no dialog exists or the one there is hidden; a tray tap must open the
            // page directly.
            assertFalse(DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog.isShowing());
            AppHost.waitFor(() -> page(main) instanceof AudioEpisodeFragment);
            // positionAdapter 2 is the bottom menu row selected along with the audio page.
            assertEquals(2, MainActivity.positionAdapter);
        } finally {
            AppHost.server().setMobileVersion(null);
        }
    }
}
