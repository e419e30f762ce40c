/*
 * Launches the app against the test content server and reads the popups the splash step raises. A
 * profile answer of an empty JSON array brings a Retry/Exit popup, whose Retry goes on to
 * MainActivity. A newer mobile version brings an update popup, and the SharedPreferences counter
 * under VERSION_COUNTER_KEY decides on which later launches it shows again. launchForVersionPopup
 * returns as soon as a popup shows or an activity is started, so each launch ends in one of the
 * two.
 */
package com.raldenix.mobile.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.server.ContentServer;
import com.raldenix.mobile.utility.DialogsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch's popups: a server answer that is not a profile, and a newer app version. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPopupTest {

    private static String popupText() {
        AppHost.waitFor(() -> DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog.isShowing());
        return ((TextView) DialogsUtil.myCustomDialog.findViewById(R.id.text_message)).getText().toString();
    }

    /** Launches and returns the version popup's text, or null when the main screen opened without it. */
    private static String launchForVersionPopup() {
        AppHost.launch();
        Intent[] next = new Intent[1];
        // The assignment inside the condition records the started Intent; while it stays null,
        // only a showing popup can end the wait.
        AppHost.waitFor(() -> (DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog.isShowing())
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] != null) {
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            // Null means the launch went straight to MainActivity with no popup.
            return null;
        }
        return popupText();
    }

    private static int counter() {
        // -1 means the key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConst.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(AppConst.VERSION_COUNTER_KEY, -1);
    }

    @Test
    public void notAProfileGivesRetryExitAndRetryGoesOn() {
        ContentServer server = AppHost.server();
        // The next profile_config/ request gets an empty array instead of a profile object.
        server.answerNext("profile_config/", 200, "[]");
        AppHost.launch();
        popupText();
        Button retry = DialogsUtil.myCustomDialog.findViewById(R.id.btn_left);
        assertEquals("Retry", retry.getText().toString());
        assertEquals("Exit", ((Button) DialogsUtil.myCustomDialog.findViewById(R.id.btn_right)).getText().toString());

        // Retry sends the request again, and this time the server's default answer lets the launch
        // reach MainActivity.
        retry.performClick();
        assertNotNull(AppHost.next(MainActivity.class));
    }

    @Test
    public void newerVersionPopupFollowsTheCounter() {
        ContentServer server = AppHost.server();
        server.setMobileVersion("1.1");
        try {
            String message = launchForVersionPopup();
            assertEquals("A new version of Raldenix is available. Please update.", message);
            // The launch that shows the popup stores 1.
            assertEquals(1, counter());
            ((Button) DialogsUtil.myCustomDialog.findViewById(R.id.btnOK)).performClick();
            assertNotNull(AppHost.next(MainActivity.class));

            // version_popup_counter is 3: the next launches count up, the one at 3 shows it again.
            assertNull(launchForVersionPopup());
            assertEquals(2, counter());
            assertNull(launchForVersionPopup());
            assertEquals(3, counter());
            // Trace: 1 after the popup, then 2 and 3 on two quiet launches, then the stored 3
            // shows the popup and resets the counter to 1.
            assertNotNull(launchForVersionPopup());
            assertEquals(1, counter());

            server.setMobileVersion("1.0");
            // With version 1.0 no popup shows and the counter is written as 0.
            assertNull(launchForVersionPopup());
            assertEquals(0, counter());
        } finally {
            // Reset in finally so other tests launch with the server's default version, even after
            // a failed assertion.
            server.setMobileVersion(null);
        }
    }
}
