// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.RemoteMediaClient: the
// stand-in receiver's player. It keeps the MediaInfo and load options (with their custom data) it
// was given, tracks play/pause/position, and reports each change to its callbacks on the main
// looper, as status updates from a receiver arrive.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    private static final int IDLE = 1, PLAYING = 2, PAUSED = 3, BUFFERING = 4;

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaInfo mediaInfo;
    private MediaLoadOptions loadOptions;
    private int state = IDLE;
    private long position;
    private long positionAt;

    public void registerCallback(Callback callback) { callbacks.add(callback); }
    public void unregisterCallback(Callback callback) { callbacks.remove(callback); }

    /**
     * Here load, play, pause, seek and stop return nothing, while in the Cast SDK each returns a
     * PendingResult for the request.
     */
    public synchronized void load(MediaInfo info, MediaLoadOptions options) {
        if (info == null) throw new IllegalArgumentException("mediaInfo must not be null");
        mediaInfo = info;
        loadOptions = options != null ? options : new MediaLoadOptions.Builder().build();
        setPosition(loadOptions.getPlayPosition());
        state = BUFFERING;
        final boolean autoplay = loadOptions.getAutoplay();
        main.post(() -> {
            synchronized (this) {
                if (state == BUFFERING) { setPosition(position); state = autoplay ? PLAYING : PAUSED; }
            }
            statusUpdated();
        });
    }

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public MediaLoadOptions getMediaLoadOptions() { return loadOptions; }

    public synchronized void play() { if (mediaInfo != null) { setPosition(getApproximateStreamPosition()); state = PLAYING; post(); } }
    public synchronized void pause() { if (mediaInfo != null) { setPosition(getApproximateStreamPosition()); state = PAUSED; post(); } }
    /** Ignored while nothing is loaded. */
    public synchronized void seek(long positionMs) { if (mediaInfo != null) { setPosition(Math.max(0, positionMs)); post(); } }
    public synchronized void stop() { if (state != IDLE) { setPosition(getApproximateStreamPosition()); state = IDLE; post(); } }

    public synchronized boolean isPlaying() { return state == PLAYING; }
    public synchronized boolean isPaused() { return state == PAUSED; }
    public synchronized boolean isBuffering() { return state == BUFFERING; }
    public boolean isLiveStream() { return mediaInfo != null && mediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE; }

    /** The position in ms, advancing with the clock while playing. */
    public synchronized long getApproximateStreamPosition() {
        return state == PLAYING ? position + SystemClock.elapsedRealtime() - positionAt : position;
    }

    private void setPosition(long ms) { position = ms; positionAt = SystemClock.elapsedRealtime(); }

    private void post() { main.post(this::statusUpdated); }

    private void statusUpdated() {
        for (Callback c : callbacks) c.onStatusUpdated();
    }

    /**
     * Only onStatusUpdated is ever called here; the Cast SDK's Callback also has
     * onMetadataUpdated, onQueueStatusUpdated and other methods, which this stub never calls.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {}
    }
}
