package com.raldenix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.raldenix.mobile.server.ContentServer;
import com.raldenix.mobile.splash.SplashActivity;
import com.raldenix.mobile.utility.DialogsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: one content server for the run, the app's address settings
 * pointed at it, and the steps that Android itself would take (running the main looper, starting
 * the activities that the app asks for).
 */
public final class AppHost {
    private static ContentServer server;

    private AppHost() {
    }

    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                server = ContentServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        pointAt(server.baseUrl());
        return server;
    }

    public static void pointAt(String base) {
        System.setProperty("api.base.url", base);
        System.setProperty("api.client.ip.url", base + "client_ip_info/");
        System.setProperty("api.dai.stream.prefix", base + "ssai/event/");
    }

    /**
     * Runs the main looper, its clock moving with short real sleeps between (ExoPlayer's thread and
     * the app's timers move only with it), until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Turns the screen as the system tells an activity that handles orientation changes itself. */
    public static void turn(Activity activity, int orientation) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        activity.onConfigurationChanged(config);
    }

    /** Starts the app as the launcher would; a popup left by an earlier launch is forgotten. */
    public static SplashActivity launch() {
        DialogsUtil.myCustomDialog = null;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Starts the activity that the app last asked for, once it has asked. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (!type.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("started " + intent[0].getComponent());
        }
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }
}
