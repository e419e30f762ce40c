package com.raldenix.mobile.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import com.raldenix.mobile.AppHost;
import com.raldenix.mobile.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/** The main screen's handler saves an uncaught exception's trace and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionOnAnotherThreadIsSavedAndEndsTheProcess() throws Exception {
        AppHost.server();
        AppHost.launch();
        MainActivity main = AppHost.next(MainActivity.class);

        // The handler kills the process (ShadowProcess records it) and then calls System.exit;
        // the host turns the exit into an exception so the test JVM lives on (Java 17).
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            });
            worker.start();
            worker.join();
        } finally {
            System.setSecurityManager(null);
        }

        String trace = main.getSharedPreferences("sharePreference", Context.MODE_PRIVATE)
                .getString("exceptionName", "");
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: worker failed"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, exitStatus[0]);
    }
}
