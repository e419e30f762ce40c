// Stand-in for a cast device on the network, as the Cast framework finds one through androidx
// MediaRouter (no such device is here). It publishes one route with the cast control category
// while it is available; selecting that route starts a CastSession, unselecting it (or the
// device going away) ends it. The session's RemoteMediaClient is the device's media receiver.
// Like androidx MediaRouter it lives as long as the process; each new CastContext attaches to it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

public final class StandInCastDevice extends MediaRouteProvider {
    private static final String ROUTE_ID = "stand-in-cast-device";
    private static boolean sAvailable = true;
    private static StandInCastDevice sDevice;

    private final String mControlCategory;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SessionManager mSessionManager;

    private StandInCastDevice(Context context, String controlCategory) {
        super(context);
        mControlCategory = controlCategory;
        publish();
    }

    static void attach(Context appContext, String controlCategory, SessionManager sessionManager) {
        if (sDevice == null) {
            sDevice = new StandInCastDevice(appContext, controlCategory);
            MediaRouter.getInstance(appContext).addProvider(sDevice);
        }
        sDevice.mSessionManager = sessionManager;
    }

    /**
     * Switches the device on (its route appears) or off (its route goes, ending a session on it).
     * It is on until switched off. Call on the main thread.
     */
    public static void setAvailable(boolean available) {
        if (sAvailable != available) {
            sAvailable = available;
            if (sDevice != null) {
                sDevice.publish();
            }
        }
    }

    private void publish() {
        MediaRouteProviderDescriptor.Builder descriptor = new MediaRouteProviderDescriptor.Builder();
        if (sAvailable) {
            IntentFilter filter = new IntentFilter();
            filter.addCategory(mControlCategory);
            descriptor.addRoute(new MediaRouteDescriptor.Builder(ROUTE_ID, "Living Room TV")
                    .setDescription("Cast device (stand-in)")
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .setEnabled(true)
                    .build());
        }
        setDescriptor(descriptor.build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        SessionManager sessionManager = mSessionManager;
        return new RouteController() {
            @Override
            public void onSelect() {
                // The device answers later, as a real one would.
                mHandler.post(sessionManager::startSession);
            }

            @Override
            public void onUnselect(int reason) {
                mHandler.post(sessionManager::endSession);
            }
        };
    }
}
