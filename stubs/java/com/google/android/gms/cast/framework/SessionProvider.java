// Stand-in for the Cast framework's SessionProvider (play-services-cast-framework needs Google Play
// services and a cast device). The stand-in runs cast sessions only, so no provider is ever used.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
