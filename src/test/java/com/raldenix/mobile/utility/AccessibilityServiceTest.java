/*
 * Checks the accessibility service in two steps: the manifest declaration the system finds, with
 * its bind permission and XML configuration, then the service's handling of one click event. The
 * service is not bound by the system; Robolectric creates it, the test calls onAccessibilityEvent
 * itself, and it then reads what was logged through ShadowLog.
 */
package com.raldenix.mobile.utility;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.R;
import com.raldenix.mobile.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The accessibility service is declared with its configuration and logs the events it gets. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceTest {

    @Test
    public void declaredServiceLogsTheEventsItReceives() throws Exception {
        AppHost.server();
        SplashActivity splash = AppHost.launch();

        // GET_META_DATA is needed, or serviceInfo.metaData below stays null.
        List<ResolveInfo> found = splash.getPackageManager().queryIntentServices(
                new Intent("android.accessibilityservice.AccessibilityService").setPackage(splash.getPackageName()),
                PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(MyAccessibilityService.class.getName(), found.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE", found.get(0).serviceInfo.permission);
        // The system reads a service's configuration from this meta-data key, whose value is the
        // XML resource's id.
        int config = found.get(0).serviceInfo.metaData.getInt("android.accessibilityservice");
        assertEquals(R.xml.accessibility_service_config, config);
        XmlResourceParser xml = splash.getResources().getXml(config);
        // Steps past the document start to the first element, so getName gives the root tag.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("accessibility-service", xml.getName());

        TextView volume = new TextView(splash);
        volume.setText("Increase volume");
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        // The system hands the service the node of the view that sent the event.
        Shadow.<ShadowAccessibilityRecord>extract(event).setSourceNode(volume.createAccessibilityNodeInfo());
        Robolectric.buildService(MyAccessibilityService.class).create().get().onAccessibilityEvent(event);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyAccessibilityService");
        // The first message under the service's tag carries the text of the source node set above.
        assertEquals("i: onAccessibilityEvent: getText==>Increase volume", logs.get(0).msg);
        // The volume control's text also logs its node.
        assertEquals(2, logs.size());
    }
}
