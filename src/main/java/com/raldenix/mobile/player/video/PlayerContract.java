/*
 * Callback a player uses to report that a video ended, with a code.
 */
package com.raldenix.mobile.player.video;

public class PlayerContract {
    public interface OnContentVideoCompletionListener {
        void onCompleted(int messageCode);
    }
}
