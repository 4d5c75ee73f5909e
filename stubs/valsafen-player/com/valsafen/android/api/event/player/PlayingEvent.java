// Stand-in for the video player SDK's playing event (PlayerEventTypes.PLAYING): playback runs.
package com.valsafen.android.api.event.player;

public class PlayingEvent extends PlayerEvent<PlayingEvent> {
    public PlayingEvent(double currentTime) {
        super(currentTime);
    }
}
