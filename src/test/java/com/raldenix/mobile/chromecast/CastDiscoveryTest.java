package com.raldenix.mobile.chromecast;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.gms.cast.framework.StandInCastDevice;
import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.home.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discovery: the cast device's route shows the main screen's route button; losing it hides it. */
@RunWith(RobolectricTestRunner.class)
public class CastDiscoveryTest {

    @After
    public void deviceBackOn() {
        StandInCastDevice.setAvailable(true);
        // The router takes the route back now: the looper is cleared before the next test.
        AppHost.waitFor(() -> true);
    }

    @Test
    public void routeButtonFollowsTheDevice() {
        MainActivity main = CastPlaybackTest.launch(false);
        AppHost.waitFor(() -> true);
        assertEquals(View.GONE, main.mMediaRouteButton.getVisibility());

        StandInCastDevice.setAvailable(true);
        AppHost.waitFor(() -> main.mMediaRouteButton.getVisibility() == View.VISIBLE);

        StandInCastDevice.setAvailable(false);
        AppHost.waitFor(() -> main.mMediaRouteButton.getVisibility() == View.GONE);
    }
}
