// Stand-in for the Cast framework's ExpandedControllerActivity (play-services-cast-framework needs
// Google Play services and a cast device): a plain screen with no controls of its own.
package com.google.android.gms.cast.framework.media.widget;

import android.app.Activity;

public class ExpandedControllerActivity extends Activity {
}
