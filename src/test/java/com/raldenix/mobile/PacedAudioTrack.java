package com.raldenix.mobile;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output at its real rate. Robolectric's ShadowAudioTrack counts every written
 * frame as played at once, and ExoPlayer takes its position from that head, so a clip would end
 * as soon as it is read. Here the head moves with the looper clock (AppHost.waitFor moves it)
 * while the track plays, never past what was written. Use with @Config(shadows = PacedAudioTrack.class).
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long playedMs;
    private long startedAt = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        playedMs = played();
        startedAt = -1;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedMs = 0;
        startedAt = startedAt < 0 ? -1 : SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), played() * track.getSampleRate() / 1000);
    }

    private long played() {
        return startedAt < 0 ? playedMs : playedMs + SystemClock.uptimeMillis() - startedAt;
    }
}
