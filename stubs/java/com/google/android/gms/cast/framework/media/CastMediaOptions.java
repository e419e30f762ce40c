// Stand-in for the Cast framework's CastMediaOptions (play-services-cast-framework needs Google Play
// services and a cast device). The stand-in shows no notification, mini or expanded controller of
// its own, so the options are taken and not kept.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    private CastMediaOptions() {
    }

    public static final class Builder {

        public Builder setImagePicker(ImagePicker imagePicker) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
