// Stand-in for the Cast framework's ImageHints (play-services-cast-framework needs Google Play
// services and a cast device): the kind of cast UI element an image is picked for.
package com.google.android.gms.cast.framework.media;

public class ImageHints {
    private final int mType;

    public ImageHints(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
