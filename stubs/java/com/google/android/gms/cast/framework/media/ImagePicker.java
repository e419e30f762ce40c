// Stand-in for the Cast framework's ImagePicker (play-services-cast-framework needs Google Play
// services and a cast device). The stand-in draws no cast UI, so it never asks for an image.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public abstract class ImagePicker {
    public abstract WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints);
}
