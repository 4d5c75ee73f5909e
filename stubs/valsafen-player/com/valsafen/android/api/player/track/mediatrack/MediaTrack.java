// Stand-in for the video player SDK's media track (an audio or video track of the source).
package com.valsafen.android.api.player.track.mediatrack;

public interface MediaTrack<Q> {
    boolean isEnabled();
}
