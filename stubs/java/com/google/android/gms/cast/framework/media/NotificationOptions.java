// Stand-in for the Cast framework's NotificationOptions (play-services-cast-framework needs Google
// Play services and a cast device). The stand-in posts no media notification, so the options are
// taken and not kept.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {

    private NotificationOptions() {
    }

    public static final class Builder {

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
