// Stand-in for the Cast framework's OptionsProvider (play-services-cast-framework needs Google Play
// services and a cast device). The stand-in CastContext creates the app's implementation named in
// the manifest meta-data.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
