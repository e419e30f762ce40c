// Stand-in for the Cast framework's CastState (play-services-cast-framework needs Google Play
// services and a cast device): the states the stand-in CastContext reports.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTED = 4;

    private CastState() {
    }
}
