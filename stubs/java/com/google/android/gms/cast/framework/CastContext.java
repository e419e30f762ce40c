// Stand-in for the Cast framework's CastContext (play-services-cast-framework needs Google Play
// services and a cast device). As the framework does, it creates the app's OptionsProvider named
// by the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME_KEY and reads its CastOptions; it then puts
// the stand-in cast device on androidx MediaRouter, offering routes of the control category for
// the options' receiver application.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.CastMediaControlIntent;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext sInstance;

    private final Context mAppContext;
    private final SessionManager mSessionManager = new SessionManager();

    private CastContext(Context appContext, CastOptions castOptions) {
        mAppContext = appContext;
        StandInCastDevice.attach(appContext,
                CastMediaControlIntent.categoryForCast(castOptions.getReceiverApplicationId()), mSessionManager);
    }

    /**
     * One per application, as the framework keeps one per process; a host that runs several
     * applications in turn gets a new one for each, and the device then serves the new one.
     */
    public static CastContext getSharedInstance(Context context) throws IllegalStateException {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new CastContext(appContext, readCastOptions(appContext));
        }
        return sInstance;
    }

    private static CastOptions readCastOptions(Context appContext) {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (className == null) {
                throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider"
                        + " must be provided as a metadata in the AndroidManifest.xml with key "
                        + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
            }
            OptionsProvider provider = (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(appContext);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public void addCastStateListener(CastStateListener listener) {
        mSessionManager.addCastStateListener(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        mSessionManager.removeCastStateListener(listener);
    }
}
