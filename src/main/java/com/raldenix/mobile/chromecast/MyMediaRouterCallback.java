/*
 * Follows Cast route discovery and selection for MainActivity. It shows the activity's media route
 * button while at least one route is known and hides it when the count drops back to zero. The
 * context must be a MainActivity because it is cast to one. The selected device is recorded on
 * selection, cleared on unselection, and only read for logging.
 */
package com.raldenix.mobile.chromecast;

import android.content.Context;
import android.view.View;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.utility.LogUtil;

public class MyMediaRouterCallback  extends MediaRouter.Callback {
    private Context context;
    public MyMediaRouterCallback(Context cxt){
        this.context=cxt;
    }

    /**
     * Running route count: only the 0→1 step shows the button and only the 1→0 step hides it.
     */
    private int mRouteCount=0;
    private CastDevice mSelectedDevice;

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
        if (++mRouteCount == 1) {
           // Show the button when a device is discovered.
            ((MainActivity)context).mMediaRouteButton.setVisibility(View.VISIBLE);


        }
    }
    @Override
    public void onRouteRemoved(final MediaRouter router, final MediaRouter.RouteInfo info) {
        LogUtil.getInstance().d("onRouteRemoved===" + mSelectedDevice);

        if (--mRouteCount == 0) {
            //When none is found
            ((MainActivity)context).mMediaRouteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
        // Reads the CastDevice from the route's extras bundle.
        mSelectedDevice = CastDevice.getFromBundle(info.getExtras());

    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        mSelectedDevice = null;

    }
}
