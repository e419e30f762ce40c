package com.raldenix.mobile.chromecast.activity;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full-screen controller of what plays on the cast device.
 */
public class ExpandedActivity extends ExpandedControllerActivity {
    /**
     * True while this screen is shown; incoming pushes then go to the tray.
     */
    public static boolean chromeCastScreenVisible = false;

    @Override
    protected void onResume() {
        super.onResume();
        chromeCastScreenVisible = true;
    }

    @Override
    protected void onPause() {
        chromeCastScreenVisible = false;
        super.onPause();
    }
}
