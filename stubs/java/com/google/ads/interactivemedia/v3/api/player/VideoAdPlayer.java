// Stand-in for the IMA SDK's VideoAdPlayer (com.google.ads.interactivemedia.v3, not served): only
// the callback interface, in the no-argument form the app overrides.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        void onPlay();

        void onVolumeChanged(int percentage);

        void onPause();

        void onLoaded();

        void onResume();

        void onEnded();

        void onError();

        void onBuffering();
    }
}
