// Stand-in for the Cast framework's CastSession (play-services-cast-framework needs Google Play
// services and a cast device): the connection to the stand-in cast device while its route is
// selected.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();
    private boolean mConnected;

    public boolean isConnected() {
        return mConnected;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return mRemoteMediaClient;
    }

    void setConnected(boolean connected) {
        mConnected = connected;
    }
}
