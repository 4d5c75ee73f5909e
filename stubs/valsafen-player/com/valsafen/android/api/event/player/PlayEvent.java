// Stand-in for the video player SDK's play event (PlayerEventTypes.PLAY): playback was asked to start.
package com.valsafen.android.api.event.player;

public class PlayEvent extends PlayerEvent<PlayEvent> {
    public PlayEvent(double currentTime) {
        super(currentTime);
    }
}
