/*
 * Covers two ways the launch job's client-IP lookup can fail, each ending in the Retry/Exit popup.
 * One test points the app at a local port with nothing listening; the other keeps the server up
 * but sends the lookup to a path it does not answer. Both poll for the popup through DialogsUtil's
 * static dialog field. The first then checks that Exit finishes the splash, and the second that
 * Retry carries on to MainActivity.
 */
package com.raldenix.mobile.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.UtilityClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The launch job's error paths: the client-IP lookup cannot connect, or answers with an error. */
@RunWith(RobolectricTestRunner.class)
public class SplashErrorTest {

    @Test
    public void closedPortShowsRetryExitPopupAndExitFinishes() throws Exception {
        int closedPort;
        // Port 0 makes the system choose a free port; the socket is closed before the app
        // connects, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppHost.pointAt("http://127.0.0.1:" + closedPort + "/");

        SplashActivity splash = AppHost.launch();
        AppHost.waitFor(() -> DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog.isShowing());

        TextView message = DialogsUtil.myCustomDialog.findViewById(R.id.text_message);
        Button retry = DialogsUtil.myCustomDialog.findViewById(R.id.btn_left);
        Button exit = DialogsUtil.myCustomDialog.findViewById(R.id.btn_right);
        // The connection failure shows the app's data-parse message, taken from its own static
        // data instead of a literal.
        String expected = new UtilityClass(splash).getAppStaticData().getAppMessages().getDataParseErr();
        assertEquals(expected, message.getText().toString());
        assertEquals("Retry", retry.getText().toString());
        assertEquals("Exit", exit.getText().toString());

        exit.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ipLookupErrorShowsRetryExitPopupAndRetryGoesOn() {
        String base = AppHost.server().baseUrl();
        System.setProperty("api.client.ip.url", base + "no_such_service/");
        AppHost.launch();
        AppHost.waitFor(() -> DialogsUtil.myCustomDialog != null && DialogsUtil.myCustomDialog.isShowing());

        AppHost.server();
        DialogsUtil.myCustomDialog.findViewById(R.id.btn_left).performClick();
        assertNotNull(AppHost.next(MainActivity.class));
    }
}
