/*
 * Runs one full launch under Robolectric against the local server: SplashActivity is launched and
 * the MainActivity it opens is taken. Three results are then checked in turn: the client IP stored
 * in the local database, the bottom menu built from the fetched menus, and the default page's
 * title. The waits poll for views that the main screen fills in after it exists.
 */
package com.raldenix.mobile.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.data.local.DataBaseHandler;
import com.raldenix.mobile.data.remote.ClientIpInfo;
import com.raldenix.mobile.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch job, from SplashActivity to the main screen, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchStoresLocationFetchesProfileAndOpensDefaultMenu() {
        AppHost.server();
        SplashActivity splash = AppHost.launch();
        MainActivity main = AppHost.next(MainActivity.class);

        ClientIpInfo location = new DataBaseHandler(splash).getLocationServiceInfo();
        assertNotNull(location);
        assertEquals("127.0.0.1", location.getIpAddress());

        // Seven menus less the settings one: the scrolling bottom menu.
        RecyclerView menus = main.findViewById(R.id.rv_bottom_menu);
        // The adapter is set only once the menu data is in; reading its count earlier would throw
        // on a null adapter.
        AppHost.waitFor(() -> menus.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_bottom_menu_parent).getVisibility());
        assertEquals(6, menus.getAdapter().getItemCount());
        AppHost.waitFor(() -> main.findViewById(R.id.rv_categories) != null);
        TextView title = main.findViewById(R.id.tv_page_title);
        assertEquals("Top Stories", title.getText().toString());
    }
}
